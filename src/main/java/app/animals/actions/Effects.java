/*
 * Factories for short visual and sound effects built from scene2d actions: tile lift and drop
 * toggles, rotation wobbles, vertical bobbing and one-shot sounds. The toggles and sound actions
 * finish on their first act, so they slot into sequences without adding time.
 */
package app.animals.actions;

import app.animals.sounds.GameAssets;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Effects {
    /*
     *  Shake an actor
     */
    public static Action shake(float liftDelay, float dropDelay) {
        // The lift toggle lifts a LetterTile after the first delay and the drop toggle drops it
        // after the second.
        return Actions.sequence (
                Actions.delay(liftDelay, liftToggle()),
                Actions.delay(dropDelay, dropToggle())
            );
    }

    /* Continuous shake */
    public static Action shakeForever(float liftDelay) {
        // The sequence holds only the delayed lift toggle.
        return Actions.sequence(
                Actions.delay(liftDelay,liftToggle())
           );
    }

    /*
     *  Play the sound of a letter
     */
    public static Action typeKey(char letter) {
        // The letter picks which sound descriptor GameAssets supplies; playback happens when the
        // action first acts.
        PlaySoundAction action = Actions.action(PlaySoundAction.class);
        action.setSound(GameAssets.getLetterSound(letter));
        return action;
    }

    /*
     *  Play a sound once
     */
    public static Action playSound(AssetDescriptor<Sound> sound) {
        PlaySoundAction action = Actions.action(PlaySoundAction.class);
        action.setSound(sound);
        return action;
    }

    /*
     *  Shake an object, then let it settle
     */
    public static Action shakeAndSettle(float duration) {
        // Each wobble cycle rotates -3, +6, -3 degrees over 0.04 s, ending at the start angle. The
        // repeat count truncates, so duration 0.5 gives 12 cycles (0.48 s) while the scale grows
        // by 0.3 over the full 0.5 s; the last step shrinks it back by 0.3 in 0.1 s.
        return Actions.sequence (
            Actions.parallel(
                Actions.scaleBy(0.3f,0,duration),
                Actions.repeat( (int)(duration/0.04f),
                    Actions.sequence(
                        Actions.rotateBy(-3,0.01f),
                        Actions.rotateBy(6,0.02f),
                        Actions.rotateBy(-3,0.01f)
                    )
                 )
            ),
            Actions.scaleBy(-0.3f, 0, 0.1f)
        );
    }

    public static Action bobUpDown(float duration) {
        // Moves down 40 then back up 40, so the net offset is zero after twice the duration.
        return Actions.sequence(Actions.moveBy(0,-40,duration),
                Actions.moveBy(0,40,duration));
    }

    public static Action wobble(float duration, float angle) {
        // Same 0.04 s cycle as shakeAndSettle with a caller-chosen angle; a duration under 0.04
        // gives zero repeats.
        return Actions.repeat((int)(duration/0.04f),
                Actions.sequence(
                        Actions.rotateBy(-1*angle,0.01f),
                        Actions.rotateBy(2*angle,0.02f),
                        Actions.rotateBy(-1*angle,0.01f)
                )
        );
    }

    public static SwitchAction liftToggle() {
        SwitchAction toggle = Actions.action(SwitchAction.class);
        toggle.enableLift();
        return toggle;
    }

    public static SwitchAction dropToggle() {
        SwitchAction toggle = Actions.action(SwitchAction.class);
        toggle.disableLift();
        return toggle;
    }

}
