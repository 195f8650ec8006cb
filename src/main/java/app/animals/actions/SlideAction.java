package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Moves once by speed times delta, then finishes; repeat loops such as untilOffScreen make it
 * continuous.
 */
public class SlideAction extends Action {
    private float speed;

    @Override
    public boolean act(float delta) {
        float s = speed*delta;
        actor.moveBy(s, 0);
        return true;
    }

    public void setSpeed(float x) {
        speed = x;
    }

}
