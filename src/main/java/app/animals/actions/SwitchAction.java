package app.animals.actions;

import app.animals.actors.LetterTile;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SwitchAction extends Action {
    boolean reverse = false;
    @Override
    public boolean act(float delta) {
        Actor actor = this.actor;
        // Only LetterTile actors are affected; any other actor finishes with no effect.
        if (actor instanceof LetterTile) {
            // Reverse lifts the tile and forward drops it, so shake pairs them to lift and then
            // drop.
            if (reverse) {
                ((LetterTile) actor).lift();
            } else {
                ((LetterTile) actor).drop();
            }
        }
        return true;
    }

    public void enableReverse() {
        reverse = true;
    }
    public void disableReverse() {
        reverse = false;
    }


}
