/*
 * Maps a spoken animal name to a scene2d animation for the word board's hint actor. chooseAction
 * compares the name case-insensitively against fixed names and calls one of four builders. Most of
 * the names that have a branch get a hop, spin or wobble. A small set get no animation, and any
 * name not listed falls back to a hop-spin with a three-second pause. Every hop built here returns
 * the actor to its starting height.
 */
package app.animals;

import app.animals.actions.Effects;
import app.animals.actors.AnimatedActor;
import app.animals.actors.DraggableLetter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AnimalActions {

    /**
     * Only the board's hintActor is read. Its height sets the hop size for hopAction and
     * hopSpinAction, so it must be laid out before this is called.
     */
    protected static Action chooseAction(String animal, WordBoard wordBoard, DraggableLetter letterTile) {

        AnimatedActor animatedActor = wordBoard.hintActor;

        // Each test uses compareToIgnoreCase, so "alligator" and "Alligator" take the same branch.
        // The first match wins.
        if (animal.compareToIgnoreCase("ALLIGATOR") == 0) {
            return hopAction(animatedActor);
        }
        if (animal.compareToIgnoreCase("BUNNY") == 0) {
            return bunnyAction();
        }
        if (animal.compareToIgnoreCase("ELEPHANT") == 0) {
            return hopAction(animatedActor);
        }
        if (animal.compareToIgnoreCase("GRASSHOPPER") == 0) {
            return hopSpinAction(animatedActor, 2f);
        }
        if (animal.compareToIgnoreCase("RATTLESNAKE") == 0) {
            return hopSpinAction(animatedActor, 3f);
        }
        if (animal.compareToIgnoreCase("TURKEY") == 0) {
            return hopSpinAction(animatedActor, 3f);
        }
        if (animal.compareToIgnoreCase("UNICORN") == 0) {
            return bunnyAction();
        }

        if (animal.compareToIgnoreCase("DRAGON") == 0) {
            return dragonAction();
        }

        // These animals have no action
        if (animal.compareToIgnoreCase("FAIRY") == 0) {
            // A null return means no animation for this name, so callers must check for null
            // before running the action.
            return null;
        }
        if (animal.compareToIgnoreCase("JELLYFISH") == 0) {
            return null;
        }
        if (animal.compareToIgnoreCase("IGLOO") == 0) {
            return null;
        }
        if (animal.compareToIgnoreCase("NINJA") == 0) {
            return null;
        }
        if (animal.compareToIgnoreCase("QUEEN") == 0) {
            return null;
        }
        if (animal.compareToIgnoreCase("CLOWN") == 0) {
            return null;
        }
        if (animal.compareToIgnoreCase("SHARK") == 0) {
            return null;
        }
        // Any name with no branch lands here: a hop-spin with a three-second wait, the same as
        // RATTLESNAKE and TURKEY.
        return hopSpinAction(animatedActor, 3f);

    }

    private static Action bunnyAction() {
        // getHeight returns an int, so the division is integer division: a screen 800 high gives a
        // hop of 266, not 266.67.
        float hopHeight = Gdx.graphics.getHeight() / 3;
        // The actor makes one full turn on the way up and another as it falls, so it ends the same
        // way up. The elastic fall lands exactly back at the start height.
        return Actions.sequence(
                Actions.parallel(Actions.moveBy(0, hopHeight, 0.3f), Actions.rotateBy(360, 0.3f)),
                Actions.delay(1),
                Actions.parallel(Actions.moveBy(0, -hopHeight, 2f, Interpolation.elastic), Actions.rotateBy(360, 0.3f)));
    }

    private static Action dragonAction() {
        return Effects.wobble(0.4f, 3f);

    }

    private static Action hopAction(Actor animatedActor) {
        // The hop is 1.2 times the actor's own height: an actor 100 high rises 120 in 0.5 s, waits
        // 2 s, then falls 120 with an elastic ease.
        float hopHeight = animatedActor.getHeight() * 1.2f;
        return Actions.sequence(Actions.moveBy(0, hopHeight, 0.5f),
                Actions.delay(2f),
                Actions.moveBy(0, -hopHeight, 2f, Interpolation.elastic));
    }

    private static Action hopSpinAction(Actor animatedActor, float wait) {
        float hopHeight = animatedActor.getHeight() * 1.2f;
        // The 90 degree turn on the way up is undone by the -90 on the way down, so rotation and
        // height both end where they started. The wait parameter sets the pause at the top.
        return Actions.sequence(Actions.parallel(Actions.moveBy(0, hopHeight, 0.5f), Actions.rotateBy(90, 0.5f)),
                Actions.delay(wait),
                Actions.parallel(Actions.moveBy(0, -hopHeight, 2f, Interpolation.elastic), Actions.rotateBy(-90, 0.5f)));
    }


}
