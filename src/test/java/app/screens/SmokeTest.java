package app.screens;

import app.animals.GameHarness;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SmokeTest {
    @Test
    public void startsToStartScreen() {
        GameHarness h = new GameHarness().start();
        StartScreen s = h.advanceTo(StartScreen.class);
        h.advance(5);
        assertTrue(h.game.getScreen() instanceof StartScreen);
    }
}
