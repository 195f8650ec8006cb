package app.animals.actions;

import app.animals.actors.LetterTile;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SwitchAction extends Action {
    boolean lift = false;
    @Override
    public boolean act(float delta) {
        Actor actor = this.actor;
        // Only LetterTile actors are affected; any other actor finishes with no effect.
        if (actor instanceof LetterTile) {
            // Shake pairs a lift toggle with a drop toggle to lift the tile and then drop it.
            if (lift) {
                ((LetterTile) actor).lift();
            } else {
                ((LetterTile) actor).drop();
            }
        }
        return true;
    }

    public void enableLift() {
        lift = true;
    }
    public void disableLift() {
        lift = false;
    }


}
