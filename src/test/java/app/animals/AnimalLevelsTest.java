/*
 * Runs each word's level on a headless GameHarness in 1/60 s frames and checks, word by word, that
 * its animal starts hidden, shows within 1200 frames, can be tapped, and makes a free letter busy
 * exactly when the word is not in STILL. A second test taps the ninja and measures the furthest
 * any letter moves. The helpers find actors by walking the stage's root: the animal among its
 * direct children, letters among the children of its groups. waitUntilTappable steps frames until
 * a hit test at the actor's middle returns the actor, and tap turns that stage point into screen
 * coordinates.
 */
package app.animals;

import app.animals.actors.AnimatedActor;
import app.animals.actors.DraggableLetter;
import app.animals.actors.SpaceMonster;
import app.screens.LevelScreen;
import app.screens.StartScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AnimalLevelsTest {
    /**
     * One word per letter, A to Z; each level is built from the same start screen and replaces the
     * one before it.
     */
    static final String[] WORDS = {"ALLIGATOR", "BUNNY", "CLOWN", "DRAGON", "ELEPHANT", "FAIRY", "GRASSHOPPER",
            "HAMSTER", "IGLOO", "JELLYFISH", "KANGAROO", "LOBSTER", "MOUSE", "NINJA", "OCTOPUS", "PIG", "QUEEN",
            "RATTLESNAKE", "SHARK", "TURKEY", "UNICORN", "VEGETABLES", "WHALE", "XRAY", "YAK", "ZEBRA"};
    /** The animals AnimalActions gives no reaction to a letter. */
    static final List<String> STILL = Arrays.asList("CLOWN", "FAIRY", "IGLOO", "JELLYFISH", "NINJA", "QUEEN", "SHARK");

    @Test
    public void everyWordsAnimalShowsRunsItsShowWhenTappedAndReactsToALetter() {
        GameHarness h = new GameHarness().start();
        StartScreen start = h.advanceTo(StartScreen.class);
        for (String word : WORDS) {
            // The cast on the next line expects the new level to be the current screen after this
            // single frame.
            GameApp.setScreenLater(new LevelScreen(word, start, h.game));
            h.frame(1 / 60f);
            Stage stage = ((LevelScreen) h.game.getScreen()).getStage();
            AnimatedActor animal = hintActor(stage);
            assertFalse(word + " starts hidden", animal.isVisible());
            // At most 1200 frames, which is 20 s of game time at 1/60 s a frame.
            for (int i = 0; i < 1200 && !animal.isVisible(); i++) {
                h.frame(1 / 60f);
            }
            assertTrue(word + " shows once the letters are placed", animal.isVisible());
            // the board takes letters' touches 2 s after the last letter is placed
            h.advance(2);
            Vector2 middle = waitUntilTappable(h, stage, animal);
            assertNotNull(word + " comes where it can be tapped", middle);

            tap(h, middle);
            DraggableLetter letter = freeLetter(stage);
            letter.setPosition(middle.x - letter.getWidth() / 2, middle.y - letter.getHeight() / 2);
            h.frame(1 / 60f);
            // The check comes one frame after the drop, so a reacting animal must mark the letter
            // busy on its first contact.
            assertEquals(word + " reacts to a letter touching it", !STILL.contains(word), letter.isBusy());
            // Over 7 s (420 frames) this keeps the letter's widest scale and the animal's highest
            // y, so the two checks below see peaks that a single frame would miss.
            float widest = 0, highest = 0;
            for (float t = 0; t < 7; t += 1 / 60f) {
                h.frame(1 / 60f);
                widest = Math.max(widest, letter.getScaleX());
                highest = Math.max(highest, animal.getY());
            }
            // A show lasts only as long as the animal's hit animation: the alligator's pulse comes
            // a second after the tap, and the octopus rises through its own click.
            if (word.equals("ALLIGATOR")) assertTrue("the alligator's pulse reaches the letters", widest > 1.05f);
            // HEIGHT / 3 is 180, so the octopus must climb above a third of the 540-high screen.
            if (word.equals("OCTOPUS")) assertTrue("the octopus rises", highest > GameHarness.HEIGHT / 3f);
        }
    }

    @Test
    public void ninjasStrikePushesTheLetterItLandsBeside() {
        GameHarness h = new GameHarness().start();
        StartScreen start = h.advanceTo(StartScreen.class);
        GameApp.setScreenLater(new LevelScreen("NINJA", start, h.game));
        h.frame(1 / 60f);
        Stage stage = ((LevelScreen) h.game.getScreen()).getStage();
        AnimatedActor ninja = hintActor(stage);
        for (int i = 0; i < 1200 && !ninja.isVisible(); i++) {
            h.frame(1 / 60f);
        }
        // Only 1 s here rather than the 2 s above; this test taps the animal, not a letter.
        h.advance(1);
        Array<DraggableLetter> letters = letters(stage);
        // Starting x of each letter, in the order letters() returns them, so index i matches the
        // same letter in the loop below.
        float[] startX = new float[letters.size];
        for (int i = 0; i < letters.size; i++) {
            startX[i] = letters.get(i).getX();
        }
        tap(h, waitUntilTappable(h, stage, ninja));
        float pushed = 0;
        for (int f = 0; f < 120; f++) {
            h.frame(1 / 60f);
            for (int i = 0; i < letters.size; i++) {
                // Largest absolute x change of any letter over the 120 frames (2 s) after the tap.
                pushed = Math.max(pushed, Math.abs(letters.get(i).getX() - startX[i]));
            }
        }
        assertTrue("a letter was pushed " + pushed, pushed > 20);
    }

    /** The word's animal: the first animated actor on the stage that is not the space monster. */
    static AnimatedActor hintActor(Stage stage) {
        // Only direct children of the root are checked, in child order; null if none matches.
        for (Actor a : stage.getRoot().getChildren()) {
            if (a instanceof AnimatedActor && !(a instanceof SpaceMonster)) return (AnimatedActor) a;
        }
        return null;
    }

    static Array<DraggableLetter> letters(Stage stage) {
        Array<DraggableLetter> out = new Array<>();
        for (Actor a : stage.getRoot().getChildren()) {
            // Goes one level down: letters placed straight on the root or nested deeper are not
            // collected.
            if (a instanceof Group) {
                for (Actor c : ((Group) a).getChildren()) {
                    if (c instanceof DraggableLetter) out.add((DraggableLetter) c);
                }
            }
        }
        return out;
    }

    static DraggableLetter freeLetter(Stage stage) {
        for (DraggableLetter l : letters(stage)) {
            // A free letter is neither homed nor lifted; the first one in letters() order is
            // returned, or null.
            if (!l.isHomed() && !l.isLifted()) return l;
        }
        return null;
    }

    /** Frames until a touch at the actor's middle reaches it; its stage position, or null. */
    static Vector2 waitUntilTappable(GameHarness h, Stage stage, Actor actor) {
        for (int i = 0; i < 1200; i++) {
            // Recomputed each frame, because the animal may still be moving into view.
            Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // The middle must lie strictly inside the 960x540 screen, and the touchable hit test
            // must return the actor itself rather than a child or something drawn over it.
            if (p.x > 0 && p.x < GameHarness.WIDTH && p.y > 0 && p.y < GameHarness.HEIGHT
                    && stage.hit(p.x, p.y, true) == actor) {
                return p;
            }
            h.frame(1 / 60f);
        }
        return null;
    }

    static void tap(GameHarness h, Vector2 p) {
        // Stage y grows upward and touch y downward, so y is flipped: stage (480, 100) becomes
        // screen (480, 440).
        int x = (int) p.x, y = GameHarness.HEIGHT - (int) p.y;
        // Pointer 0, button 0; down and up land at the same point with no frame between them.
        h.input().touchDown(x, y, 0, 0);
        h.input().touchUp(x, y, 0, 0);
    }
}
