package app.animals;

import app.animals.actors.DraggableLetter;
import app.screens.LevelScreen;
import app.screens.StartScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Drives a board's stage directly with fixed steps, without rendering frames through the harness.
 */
public class AnimalActionsTest {

    @Test
    public void stillAnimalsGiveNoReactionOthersHopTheLetterByTheAnimalsHeight() {
        GameHarness h = new GameHarness().start();
        StartScreen start = h.advanceTo(StartScreen.class);
        // The LevelScreen is never made current; only its stage is acted on.
        WordBoard board = new WordBoard("ALLIGATOR", new LevelScreen("ALLIGATOR", start, h.game));
        DraggableLetter letter = board.letters.first();
        // Mixed letter cases give the same answer as upper case.
        for (String still : new String[]{"FAIRY", "jellyfish", "Igloo", "NINJA", "QUEEN", "CLOWN", "SHARK"}) {
            assertNull(still, AnimalActions.chooseAction(still, board, letter));
        }
        // low enough that the hop stays on screen
        letter.setPosition(letter.getX(), 0);
        // The expected hop height: an animal 100 high lifts the letter to 120.
        float hop = 1.2f * board.hintActor.getHeight();

        // a listed hopper holds the letter up at 1.2 times the animal's height, without a turn,
        // then lets it down where it was
        letter.addAction(AnimalActions.chooseAction("alligator", board, letter));
        // 1.5 s falls in the middle of the hop, and the check allows 1 px.
        act(board, 1.5f);
        assertEquals(hop, letter.getY(), 1);
        assertEquals(0, letter.getRotation(), 0);
        act(board, 3);
        assertEquals(0, letter.getY(), 1);

        // an animal not listed gets the hop with a quarter turn, and the letter ends upright
        letter.addAction(AnimalActions.chooseAction("ZEBRA", board, letter));
        act(board, 1.5f);
        assertEquals(hop, letter.getY(), 1);
        assertEquals(90, letter.getRotation(), 1);
        // The turning hop needs longer than the plain one to land and come upright again.
        act(board, 4.5f);
        assertEquals(0, letter.getY(), 1);
        assertEquals(0, letter.getRotation(), 1);
    }

    static void act(WordBoard board, float seconds) {
        // Summing 1/60 in a float can add one extra step.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            board.level.getStage().act(1 / 60f);
        }
    }
}
