/*
 * Replaces the splash screen's SpriteBatch with a recorder that notes, at each begin(), the
 * GameAssets load progress and which progress squares were drawn untinted, then runs the game
 * until the start screen shows. The harness subclass records the load progress whenever the splash
 * screen posts a runnable, which is how the screen switch is asked for. The test checks that the
 * drums track starts and that every frame lights squares 0 through progress/10. It also checks
 * that the switch is asked for only at 100% and that later splash frames leave the start screen in
 * place.
 */
package app.screens;

import app.animals.GameHarness;
import app.animals.RecordingAudio;
import app.animals.SoundManager;
import app.animals.sounds.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SplashScreenTest {

    /** Draws like SpriteBatch and notes, per frame, the load progress and which squares were lit. */
    static class BarRecorder extends SpriteBatch {
        final Set<Texture> squares;
        final List<Integer> progress = new ArrayList<>();
        final List<boolean[]> lit = new ArrayList<>();
        /**
         * Packed white, the colour of a draw with no tint.
         */
        private final float untinted = Color.WHITE.toFloatBits();
        /**
         * The place in this frame's row for the next square drawn; it is reset at each begin.
         */
        private int square;

        BarRecorder(Texture[] squares) {
            this.squares = new HashSet<>(Arrays.asList(squares));
        }

        @Override
        public void begin() {
            super.begin();
            // Each begin starts a new frame: one progress value and one row of unlit squares.
            progress.add(GameAssets.getLoadProgress());
            lit.add(new boolean[squares.size()]);
            square = 0;
        }

        @Override
        public void draw(Texture texture, float[] vertices, int offset, int count) {
            if (squares.contains(texture)) {
                // In SpriteBatch's vertex layout, index 2 of a vertex holds its packed colour, so
                // an exact match with white means the square was drawn lit; the nth square drawn
                // in a frame fills slot n.
                lit.get(lit.size() - 1)[square++] = vertices[offset + 2] == untinted;
            }
            super.draw(texture, vertices, offset, count);
        }
    }

    @Test
    public void startsMusicShowsLoadProgressAndSwitchesOnceWhenLoaded() throws Exception {
        List<Integer> progressWhenSwitchAsked = new ArrayList<>();
        GameHarness h = new GameHarness() {
            @Override
            public void postRunnable(Runnable runnable) {
                // Only runnables posted while the splash is showing count as switch requests.
                if (game.getScreen() instanceof SplashScreen) {
                    progressWhenSwitchAsked.add(GameAssets.getLoadProgress());
                }
                super.postRunnable(runnable);
            }
        };
        RecordingAudio audio = new RecordingAudio();
        Gdx.audio = audio;
        SoundManager.setMusicVolume(0.5f);
        // Counted before start so that exactly one new track can be expected.
        int tracksBefore = audio.music.size();

        h.start();
        SplashScreen splash = (SplashScreen) h.game.getScreen();
        assertEquals(tracksBefore + 1, audio.music.size());
        assertEquals("music/drums.ogg", audio.last().path);
        assertTrue(audio.last().playing);

        // The recorder watches the splash's own square textures, and the splash's batch is
        // disposed and replaced with it.
        BarRecorder bar = new BarRecorder((Texture[]) field("progressFrames").get(splash));
        ((SpriteBatch) field("batch").get(splash)).dispose();
        field("batch").set(splash, bar);
        StartScreen start = h.advanceTo(StartScreen.class);

        assertFalse(progressWhenSwitchAsked.isEmpty());
        // Every switch request must have come at 100%.
        for (int p : progressWhenSwitchAsked) {
            assertEquals(100, p);
        }
        Set<Integer> partial = new TreeSet<>();
        for (int f = 0; f < bar.progress.size(); f++) {
            int progress = bar.progress.get(f);
            boolean[] lit = bar.lit.get(f);
            assertEquals(10, lit.length);
            for (int i = 0; i < lit.length; i++) {
                // Square i is lit when progress/10 >= i; at 35% the quotient is 3, so squares 0 to
                // 3 are lit and 4 to 9 are dark, and at 0% square 0 alone is lit.
                assertEquals("frame " + f + " at " + progress + "%, square " + i, progress / 10 >= i, lit[i]);
            }
            if (progress > 0 && progress < 100) partial.add(progress);
        }
        // More than one distinct value strictly between 0 and 100 must be seen.
        assertTrue("the bar should pass through partial progress: " + partial, partial.size() > 1);

        // Loading stays done, so later splash frames must not ask for the switch again.
        splash.render(1 / 60f);
        splash.render(1 / 60f);
        h.frame(1 / 60f);
        // After the extra frames the game still shows the same start screen.
        assertSame(start, h.game.getScreen());
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = SplashScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
