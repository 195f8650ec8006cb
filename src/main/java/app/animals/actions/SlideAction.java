package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Moves its actor by speed times delta horizontally and reports done after each step, so a wrapper
 * must restart it; negative speed moves left.
 */
public class SlideAction extends Action {
    private float speed;

    @Override
    public boolean act(float delta) {
        actor.moveBy(speed*delta, 0);
        return true;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

}
