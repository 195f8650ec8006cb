/*
 * Plays a dust bubble's exit: the actor runs MoveActions.slideAndBounce toward the upper left
 * inside MoveActions.untilOffScreen, then lets its dust finish, waits ten seconds and removes
 * itself from the stage.
 */
package app.animals.actors;

import app.animals.actions.MoveActions;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class SlideOutActor extends DustBubble {

    public SlideOutActor(float x, float y, Array<Sprite> frames) {
        super(x, y, frames);
    }

    private Action slideAction(float dx, float dy) {

        return MoveActions.slideAndBounce(dx, dy, 0.4f, 0.3f, 0.2f);
    }

    @Override
    protected Action createDustAction() {
        // Offsets use integer division, so on an 840 by 1000 screen the slide is -120 across and
        // 100 up.
        return Actions.sequence(
                MoveActions.untilOffScreen(slideAction(-Gdx.graphics.getWidth() / 7, Gdx.graphics.getHeight() / 10)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dust.allowCompletion();
                    }
                }), Actions.delay(10), Actions.removeActor());
    }
}
