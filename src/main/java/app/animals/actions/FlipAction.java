/*
 * Mirrors its actor horizontally by negating scale X and finishes in the same frame, so two flips
 * restore the original facing.
 */
package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FlipAction extends Action {
    @Override
    public boolean act(float delta) {
        Actor actor = getActor();

        actor.setScaleX(-1 * actor.getScaleX());
        return true;
    }
}
