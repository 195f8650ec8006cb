package app.animals;

import app.animals.actors.DraggableLetter;
import app.screens.LevelScreen;
import app.screens.StartScreen;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HerdActionsTest {

    /** A board for ALLIGATOR (A L L I G A T O R), its letters still on their own pens. */
    static WordBoard alligatorBoard() {
        GameHarness h = new GameHarness().start();
        StartScreen start = h.advanceTo(StartScreen.class);
        return new WordBoard("ALLIGATOR", new LevelScreen("ALLIGATOR", start, h.game));
    }

    static void act(WordBoard board, float seconds) {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            board.level.getStage().act(1 / 60f);
        }
    }

    @Test
    public void picksSkipPlacedAndLiftedLettersAndRepeatedLettersFillTheirPensInOrder() {
        WordBoard board = alligatorBoard();
        HerdActions herd = board.herdActions;
        Array<DraggableLetter> letters = board.letters;
        // Places A, G, A, T, O and R, leaving both L's and the I.
        for (int i : new int[]{0, 4, 5, 6, 7, 8}) {
            board.controller.onLetterTapped(letters.get(i));
            assertTrue(letters.get(i).isHomed());
        }
        letters.get(3).lift();
        // Fifty tries, so a pick that lands outside the two L's would very likely show up.
        for (int i = 0; i < 50; i++) {
            DraggableLetter pick = herd.pickRandomFree();
            assertTrue(pick == letters.get(1) || pick == letters.get(2));
        }

        // the second L goes to the first L pen while that is free, then to the next one
        assertSame(board.answerSlots.get(1), herd.findPen(letters.get(2)));
        board.controller.onLetterTapped(letters.get(1));
        assertSame(board.answerSlots.get(2), herd.findPen(letters.get(2)));

        // jumping to its pen carries the letter there and places it
        DraggableLetter l = letters.get(2);
        // Moved well off its pen so the jump has a distance to cover.
        l.setPosition(20, 20);
        // The action runs on the animal but moves the letter.
        board.hintActor.addAction(herd.jumpToPen(l));
        act(board, 2.5f);
        assertTrue(l.isHomed());
        assertFalse(l.isLifted());
        assertEquals(board.answerSlots.get(2).getX(), l.getX(), 1);
        assertEquals(board.answerSlots.get(2).getY(), l.getY(), 1);

        // only the lifted I is left, so there is nothing to pick
        assertNull(herd.pickRandomFree());
    }

    @Test
    public void anAnimalsShowMovesTheFreeLettersOnly() {
        WordBoard board = alligatorBoard();
        Array<DraggableLetter> letters = board.letters;
        // Places A, L, L and I; letters 4 to 8 stay free.
        for (int i = 0; i < 4; i++) {
            board.controller.onLetterTapped(letters.get(i));
        }
        // the alligator's show: after a second its sound and a pulse through the herd
        board.hintActor.show();
        // Just past the pulse, which starts one second after show.
        act(board, 1.3f);
        for (int i = 0; i < letters.size; i++) {
            if (i < 4) {
                // Placed letters must keep a scale of exactly 1.
                assertEquals("placed " + i, 1, letters.get(i).getScaleX(), 0);
            } else {
                assertTrue("free " + i, letters.get(i).getScaleX() > 1.05f);
            }
        }
        // the wobble takes a frame per turn, so it outlasts its nominal 0.8 s
        act(board, 2);
        for (DraggableLetter l : letters) {
            // Every letter, placed or free, ends back at scale 1 once the wobble is over.
            assertEquals(1, l.getScaleX(), 0.001f);
        }
    }
}
