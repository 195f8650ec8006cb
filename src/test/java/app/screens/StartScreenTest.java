package app.screens;

import app.animals.GameHarness;
import app.animals.RecordingAudio;
import app.animals.NamedInstance;
import app.animals.SoundManager;
import app.animals.actors.AnimatedActor;
import app.animals.actors.PointerHands;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start screen's jobs, driven by touches through the input processor the screen sets (stage,
 * then its GestureDetector, then the touch-up adapter). Touch coordinates are screen pixels with y
 * from the top of the 960x540 screen.
 */
public class StartScreenTest {

    private static final int W = GameHarness.WIDTH;
    private static final int H = GameHarness.HEIGHT;

    private final RecordingAudio audio = new RecordingAudio();
    private GameHarness h;

    /** Starts the game, waits for the start screen and lets its glass open so it takes input. */
    private StartScreen startScreen() {
        h = new GameHarness();
        // Set before start so every sound goes through the recorder.
        Gdx.audio = audio;
        // Effect volumes are static and another test may have muted them.
        SoundManager.setEffectsVolume(0.8f);
        h.start();
        StartScreen screen = h.advanceTo(StartScreen.class);
        h.advance(1);
        return screen;
    }

    private void tap(int x, int y) {
        h.input().touchDown(x, y, 0, 0);
        h.input().touchUp(x, y, 0, 0);
    }

    private static float cardX(StartScreen screen, String name) {
        for (NamedInstance card : screen.letterWheel.getInstances()) {
            // A card's x translation is 0 when it sits in the centre.
            if (card.getName().equals(name)) return card.transform.getTranslation(new Vector3()).x;
        }
        throw new AssertionError(name);
    }

    @Test
    public void wheelPansFlingsRecentresAndOpensTheCentreCardsLevel() {
        StartScreen screen = startScreen();
        InputProcessor in = h.input();
        assertEquals(0f, cardX(screen, "ALLIGATOR"), 0f);

        // A slow pan in the centre (no time passes, so the release flings at zero speed): 200 px
        // to the left turns the wheel by 200/960/10.
        in.touchDown(600, 270, 0, 0);
        // Ten drags of 20 px from 600 to 400, 200 px in all.
        for (int x = 580; x >= 400; x -= 20) in.touchDragged(x, 270, 0);
        in.touchUp(400, 270, 0, 0);
        h.advance(0.5f);
        // -200/960/10, about -0.0208.
        assertEquals(-200f / W / 10, cardX(screen, "ALLIGATOR"), 1e-4f);

        // A touch-up that neither the stage nor the gestures take re-centres the nearest card.
        tap(840, 340);
        h.advance(1.5f);
        assertEquals(0f, cardX(screen, "ALLIGATOR"), 1e-4f);

        // A quick pan of 1800 px/s flings the wheel on by 0.36, and it comes to rest centred on the
        // card nearest to where the spin ends.
        in.touchDown(600, 270, 0, 0);
        for (int x = 580; x >= 400; x -= 20) {
            // Event time is in nanoseconds: 10 ms per drag plus 10 ms to the release gives 200 px
            // in 110 ms, about 1800 px/s.
            h.eventTime += 10_000_000L;
            in.touchDragged(x, 270, 0);
        }
        h.eventTime += 10_000_000L;
        in.touchUp(400, 270, 0, 0);
        h.advance(0.5f);
        // Half a second later the wheel has gone well past the pan's turn.
        assertTrue(cardX(screen, "ALLIGATOR") < -0.15f);
        h.advance(2);
        assertEquals("BUNNY", screen.letterWheel.getCenterName());
        assertEquals(0f, cardX(screen, "BUNNY"), 1e-4f);

        tap(480, 270);
        // The level opens on the next frame.
        h.frame(1 / 60f);
        assertTrue(h.game.getScreen() instanceof LevelScreen);
        assertEquals("BUNNY", ((LevelScreen) h.game.getScreen()).levelName);
    }

    @Test
    public void touchingALetterOnTheBoardTurnsTheWheelToItAndMovesTheLight() {
        StartScreen screen = startScreen();
        // new.json places A, D and E at x 0.14, 0.38 and 0.46 of the width and 0.86 of the height
        // (the placeholder board ekran.png is square, so the board is the screen).
        float letterY = 0.86f * H;
        assertEquals("ALLIGATOR", screen.letterWheel.getCenterName());
        assertEquals(0.14f * W, screen.centroid.x, 0.01f);
        assertEquals(letterY, screen.centroid.y, 0.01f);

        // Only this tap's sounds are checked.
        audio.sounds.clear();
        tap((int) (0.38f * W), H - (int) letterY);
        h.advance(1);
        assertEquals("DRAGON", screen.letterWheel.getCenterName());
        assertEquals(0f, cardX(screen, "DRAGON"), 1e-4f);
        assertEquals(0.38f * W, screen.centroid.x, 0.01f);
        assertEquals(letterY, screen.centroid.y, 0.01f);
        assertTrue(audio.sounds.toString(), audio.sounds.contains("play music/cyk.ogg"));

        // The letters stay where the layout puts them: the next letter, then the first one again.
        tap((int) (0.46f * W), H - (int) letterY);
        h.advance(1);
        assertEquals("ELEPHANT", screen.letterWheel.getCenterName());
        assertEquals(0.46f * W, screen.centroid.x, 0.01f);
        tap((int) (0.38f * W), H - (int) letterY);
        h.advance(1);
        assertEquals("DRAGON", screen.letterWheel.getCenterName());
        assertEquals(0.38f * W, screen.centroid.x, 0.01f);
    }

    @Test
    public void tappingAStarBurstsTheParticlesAtItWithTheFairySound() {
        StartScreen screen = startScreen();
        // The second star of the group.
        Image star = (Image) screen.starGroup.getChildren().get(1);
        ParticleEmitter emitter = screen.starsEffect.getEmitters().first();
        assertEquals(0, emitter.getActiveCount());

        audio.sounds.clear();
        // 5 px in from the star's bottom-left corner, with y flipped.
        tap((int) star.getX() + 5, H - (int) star.getY() - 5);
        h.frame(1 / 60f);
        assertTrue(emitter.getActiveCount() > 0);
        assertTrue(emitter.getX() >= star.getX() && emitter.getX() <= star.getX() + star.getWidth());
        assertTrue(emitter.getY() >= star.getY() && emitter.getY() <= star.getY() + star.getHeight());
        // Exactly one sound plays.
        assertEquals("[play music/fairy.ogg]", audio.sounds.toString());
    }

    @Test
    public void firstRunShowsTheTourAndTheInfoButtonReplaysIt() throws Exception {
        h = new GameHarness();
        // The "Help" preferences are held in a static field, so an earlier start screen in this
        // JVM may already have cleared the flag.
        Field field = StartScreen.class.getDeclaredField("prefs");
        field.setAccessible(true);
        ((Preferences) field.get(null)).putBoolean("first", true);
        h.start();
        StartScreen screen = h.advanceTo(StartScreen.class);

        // Within 10 s the first run's tour shows swipe hands.
        PointerHands swipe = advanceToHands(screen, null, 10);
        assertNotNull("no hands on the first run", swipe);
        AnimatedActor monster = monster(screen);
        assertEquals(0.79f * W, monster.getX(), 0.5f);
        assertEquals(0.5f * H, monster.getY(), 0.5f);
        assertEquals(1f, monster.getColor().a, 0f);
        // The next hands must be new ones, not the swipe hands again.
        assertNotNull("no pressing hands at the monster", advanceToHands(screen, swipe, 4));

        // The next run has the monster but no tour, until the info button is pressed.
        h = new GameHarness().start();
        screen = h.advanceTo(StartScreen.class);
        // the new start screen frees the hands' pictures
        for (String hand : new String[]{"firstHand", "secondHand"}) {
            field = PointerHands.class.getDeclaredField(hand);
            field.setAccessible(true);
            Image image = (Image) field.get(swipe);
            // Handle 0: the texture has been freed.
            assertEquals(0, ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureObjectHandle());
        }
        assertNull(advanceToHands(screen, null, 12));
        assertEquals(0.79f * W, monster(screen).getX(), 0.5f);
        // new.json's Info: the button is 67x67 with its top at 0.16 of the height, near x 0.94.
        tap(902, H - 53);
        assertNotNull("info button shows no hands", advanceToHands(screen, null, 1));
    }

    /** Renders frames until a PointerHands other than the given one is on the stage. */
    private PointerHands advanceToHands(StartScreen screen, PointerHands other, float seconds) {
        for (float t = 0; t < seconds; t += 1 / 60f) {
            h.frame(1 / 60f);
            for (Actor actor : screen.stage.getActors()) {
                // The given hands are skipped so only new ones count.
                if (actor instanceof PointerHands && actor != other) return (PointerHands) actor;
            }
        }
        return null;
    }

    private static AnimatedActor monster(StartScreen screen) {
        for (Actor actor : screen.stage.getActors()) {
            if (actor instanceof AnimatedActor) return (AnimatedActor) actor;
        }
        throw new AssertionError("no monster");
    }

    @Test
    public void moreAppsButtonOpensMoreGames() {
        startScreen();
        // The button is 108x54 (a tenth of the screen height tall), a fifth of its width from the
        // bottom-left corner.
        h.input().touchDown(75, H - 48, 0, 0);
        // Touch down alone calls nothing; only the release opens more games.
        assertTrue(h.hostCalls.isEmpty());
        h.input().touchUp(75, H - 48, 0, 0);
        assertEquals("[openMoreGames]", h.hostCalls.toString());
    }
}
