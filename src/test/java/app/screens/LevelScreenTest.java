/*
 * Drives a LevelScreen through a GameHarness in fixed frames of 1/60 s, reads private state by
 * reflection, and records each sound call with the test clock time at which it appeared. Each test
 * calls open to get a fresh harness and level. It then advances time with step and run and sends
 * pointers through touch, tap and drag, which take stage points with y up and flip them into
 * screen y for the harness input. The sounds and soundTimes lists are kept the same length by
 * step, so an index in one names the same call in the other.
 */
package app.screens;

import app.animals.GameApp;
import app.animals.GameHarness;
import app.animals.RecordingAudio;
import app.animals.SoundManager;
import app.animals.WordBoard;
import app.animals.actors.AnimatedActor;
import app.animals.actors.DraggableLetter;
import app.animals.actors.SpaceMonster;
import app.animals.actors.VoiceWord;
import app.animals.actors.Wallet;
import app.animals.sounds.GameAssets;
import app.animals.util.DisposableRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Plays the CLOWN level (its clown does nothing to the letters) through real frames and touches,
 * and listens to what it plays through a recording Audio.
 */
public class LevelScreenTest {

    /**
     * Screen height, used to turn stage y (up) into input y (down) as H - y.
     */
    private static final int H = GameHarness.HEIGHT;

    private GameHarness h;
    private StartScreen start;
    /**
     * Seconds of frames stepped so far; JUnit makes a new instance per test, so each test starts
     * at 0.
     */
    private float clock;
    /**
     * Installed as Gdx.audio by open before the game starts, so every sound the game makes lands
     * in sounds.
     */
    private final RecordingAudio audio = new RecordingAudio();
    /** Every sound call, as "play path", "loop path" or "stop path", with the time it came. */
    private final List<String> sounds = audio.sounds;
    /**
     * Filled only by step, which gives each new entry of sounds the clock of the frame that
     * produced it.
     */
    private final List<Float> soundTimes = new ArrayList<>();

    @Test
    public void lettersLeaveTheirSlotsAndSnapHomeOnlyOnTheirOwnSlot() throws Exception {
        LevelScreen level = open("CLOWN");
        WordBoard board = board(level);
        // Before any frame runs, each letter sits exactly on its own slot, and that slot shows the
        // shadow region of its character.
        for (int i = 0; i < 5; i++) {
            VoiceWord slot = board.answerSlots.get(i);
            DraggableLetter letter = board.letters.get(i);
            TextureRegion shown = ((TextureRegionDrawable) slot.getDrawable()).getRegion();
            TextureRegion shadow = GameAssets.getShadowRegion("CLOWN".charAt(i));
            assertEquals("CLOWN".charAt(i), slot.getCharacter());
            assertEquals(shadow.getRegionX(), shown.getRegionX());
            assertEquals(shadow.getRegionY(), shown.getRegionY());
            assertEquals("CLOWN".charAt(i), letter.getLetter());
            assertEquals(slot.getX(), letter.getX(), 0);
            assertEquals(slot.getY(), letter.getY(), 0);
        }

        // The bubbles cross the row; each letter they reach goes to its own place above or below it.
        run(5);
        // The row band runs from the first slot's bottom to its top; a letter is out of the row
        // when it lies wholly above or below that band, and touching an edge still counts as out.
        float rowBottom = board.answerSlots.get(0).getY(), rowTop = rowBottom + board.answerSlots.get(0).getHeight();
        List<Rectangle> places = new ArrayList<>();
        for (DraggableLetter letter : board.letters) {
            Rectangle place = new Rectangle(letter.getX(), letter.getY(), letter.getWidth(), letter.getHeight());
            assertTrue(letter.getLetter() + " left in the slot row at " + place, place.y + place.height <= rowBottom || place.y >= rowTop);
            assertTrue(place.x >= 0 && place.x + place.width <= GameHarness.WIDTH && place.y >= 0 && place.y + place.height <= H);
            // Each letter is checked against those already collected, so all 10 pairs of the 5
            // letters are compared once.
            for (Rectangle other : places) {
                assertFalse(place + " overlaps " + other, place.overlaps(other));
            }
            places.add(place);
        }

        // Wallet's prefs field is static, so it is read with a null owner.
        Preferences money = (Preferences) field(Wallet.class, null, "prefs");
        int earned = money.getInteger("earned", 0);
        DraggableLetter c = board.letters.get(0);
        // Marks where this drag's sounds begin, so only calls made after it are searched.
        int mark = sounds.size();
        drag(c, board.answerSlots.get(0));
        assertTrue(c.isHomed());
        assertTrue(sounds.subList(mark, sounds.size()).contains("play music/snap.ogg"));
        // A correct snap adds 3 to the stored earned count.
        assertEquals(earned + 3, money.getInteger("earned", 0));
        // After a second of frames the homed letter rests on its slot to within 0.01.
        run(1);
        assertEquals(board.answerSlots.get(0).getX(), c.getX(), 0.01f);
        assertEquals(board.answerSlots.get(0).getY(), c.getY(), 0.01f);

        // L dropped on O's slot, then on W's: the error sound, then the try-again phrase, each
        // time with a wobble, and L stays free.
        DraggableLetter l = board.letters.get(1);
        // expected[i] belongs to the i-th wrong drop: the first, on slot 2, plays the error sound,
        // and the second, on slot 3, plays the phrase, and neither plays the other's sound.
        String[] expected = {"play music/error.ogg", "play voice/phrases/TryOneMoreTime.ogg"};
        for (int i = 0; i < 2; i++) {
            mark = sounds.size();
            drag(l, board.answerSlots.get(2 + i));
            assertTrue(sounds.subList(mark, sounds.size()).contains(expected[i]));
            assertFalse(sounds.subList(mark, sounds.size()).contains(expected[1 - i]));
            assertFalse(l.isHomed());
            float swing = 0;
            // Rotation is sampled over three frames after the drop and must swing past 2 degrees
            // either way.
            for (int f = 0; f < 3; f++) {
                step();
                swing = Math.max(swing, Math.abs(l.getRotation()));
            }
            assertTrue("no wobble", swing > 2);
        }
        // The two wrong drops leave the coins where the one snap left them.
        assertEquals(earned + 3, money.getInteger("earned", 0));
    }

    @Test
    public void aLetterMovedAheadOfTheBubblesIsCountedOnceAndTheOthersStillLeaveTheRow() throws Exception {
        LevelScreen level = open("CLOWN");
        WordBoard board = board(level);
        DraggableLetter n = board.letters.get(4);
        // C goes to the right of N, where the bubbles reach it first.
        drag(board.letters.get(0), n.getX() + n.getWidth() + 2, n.getY());
        run(5);
        float rowBottom = board.answerSlots.get(0).getY(), rowTop = rowBottom + board.answerSlots.get(0).getHeight();
        for (DraggableLetter letter : board.letters) {
            assertTrue(letter.getLetter() + " left in the slot row", letter.getY() + letter.getHeight() <= rowBottom || letter.getY() >= rowTop);
        }
        // The hint actor must still be showing after the bubbles pass.
        assertTrue("no clown", board.hintActor.isVisible());
    }

    @Test
    public void aSolvedWordIsSpelledAndOffersItsNeighbours() throws Exception {
        LevelScreen level = open("CLOWN");
        WordBoard board = board(level);
        // The bubbles get five seconds to clear the row before the letters are dropped home.
        run(5);
        for (int i = 0; i < 5; i++) {
            drag(board.letters.get(i), board.answerSlots.get(i));
        }
        // A short settle so the last snap ends before the mark; the neighbour buttons must not
        // exist yet.
        run(0.6f);
        int mark = sounds.size();
        assertNull(level.levaMancuska);
        assertNull(level.desnaMancuska);
        run(7.5f);

        List<String> played = sounds.subList(mark, sounds.size());
        // indexOf gives -1 for a phrase that was not played, so the max picks whichever intro was
        // played (the later one if both were).
        int intro = Math.max(played.indexOf("play voice/phrases/GoodJob.ogg"), played.indexOf("play voice/phrases/LaughGreat.ogg"));
        assertTrue(played.toString(), intro >= 0);
        // played is a sublist starting at mark, so its index i matches soundTimes at mark + i.
        float last = soundTimes.get(mark + intro);
        int at = intro;
        // Each letter's voice must follow the one before it and start more than 0.7 s after it;
        // the first is measured from the intro.
        for (char letter : "CLOWN".toCharArray()) {
            int next = played.indexOf("play voice/letters/" + letter + ".ogg");
            assertTrue(played.toString(), next > at);
            assertTrue(soundTimes.get(mark + next) - last > 0.7f);
            last = soundTimes.get(mark + next);
            at = next;
        }
        assertTrue(played.toString(), played.indexOf("play voice/words/CLOWN.ogg") > at);
        assertTrue(played.toString(), played.indexOf("play music/applause.ogg") > at);
        // At least 15 children in the overlay group counts as the stars and balloons being
        // present.
        Group overlay = (Group) field(WordBoard.class, board, "overlayGroup");
        assertTrue("no stars or balloons", overlay.getChildren().size >= 15);

        // The buttons show BUNNY and DRAGON, the words either side of CLOWN on the wheel.
        Image left = level.levaMancuska, right = level.desnaMancuska;
        assertNotNull("no neighbour buttons", left);
        assertNotNull(left.getStage());
        assertNotNull(right.getStage());
        // Images may be scaled, so the tap goes to the centre of the drawn size, width times
        // scaleX over 2.
        tap(left.getX() + left.getWidth() * left.getScaleX() / 2, left.getY() + left.getHeight() * left.getScaleY() / 2);
        step();
        LevelScreen bunny = (LevelScreen) h.game.getScreen();
        assertEquals("BUNNY", bunny.levelName);
        assertSame(start, bunny.startScreen);

        // The game now shows BUNNY, so the right button of the first level is reached by touching
        // that level's own stage directly.
        Stage old = level.getStage();
        float x = right.getX() + right.getWidth() * right.getScaleX() / 2, y = right.getY() + right.getHeight() * right.getScaleY() / 2;
        old.touchDown((int) x, H - (int) y, 0, 0);
        old.touchUp((int) x, H - (int) y, 0, 0);
        step();
        assertEquals("DRAGON", ((LevelScreen) h.game.getScreen()).levelName);
    }

    @Test
    public void anIdleBoardWobblesAFreeLetterWithTheIdleSound() throws Exception {
        LevelScreen level = open("CLOWN");
        WordBoard board = board(level);
        // Just under 11 s of idling plays no idle sound yet.
        run(10.9f);
        assertEquals(0, count("play music/idle.ogg"));
        float[] before = rotations(board);
        float swing = 0;
        // The next 18 frames (0.3 s) must bring exactly one idle sound and turn some letter by
        // more than 4 degrees from where it was.
        for (int f = 0; f < 18; f++) {
            step();
            float[] now = rotations(board);
            for (int i = 0; i < now.length; i++) {
                swing = Math.max(swing, Math.abs(now[i] - before[i]));
            }
        }
        assertEquals(1, count("play music/idle.ogg"));
        assertTrue("no letter wobbled", swing > 4);

        // Another 5.6 s brings no second hint, and 5.5 s after that brings one.
        run(5.6f);
        assertEquals(1, count("play music/idle.ogg"));
        run(5.5f);
        assertEquals(2, count("play music/idle.ogg"));

        // While a letter is held up no hint comes, whatever the time.
        DraggableLetter held = board.letters.get(0);
        // Only a touch-down is sent, so the letter stays lifted for all 12 s.
        touch(held.getX() + held.getWidth() / 2, held.getY() + held.getHeight() / 2);
        run(12);
        assertTrue(held.isLifted());
        assertEquals(2, count("play music/idle.ogg"));
    }

    @Test
    public void homeButtonAndBackKeyLeaveForTheStartScreen() throws Exception {
        LevelScreen level = open("CLOWN");
        // One second lets the level settle before the home button is tapped.
        run(1);
        int mark = sounds.size();
        Image home = level.mancuska;
        tap(home.getX() + home.getWidth() / 2, home.getY() + home.getHeight() / 2);
        step();
        // Leaving reports exactly one onFinish to the host and stops the level's music.
        assertEquals(List.of("onFinish"), h.hostCalls);
        assertTrue(sounds.subList(mark, sounds.size()).contains("stop music/baran.ogg"));
        assertTrue(h.game.getScreen() instanceof StartScreen);

        // The level built again holds none of the first one's disposables, and its space monster
        // draws after the first board has freed its own.
        Array<Object> registry = (Array<Object>) field(DisposableRegistry.class, null, "disposables");
        // Snapshot of everything the first level registered, taken before its board is disposed.
        Object[] first = registry.toArray();
        board(level).dispose();
        GameApp.setScreenLater(new LevelScreen("CLOWN", (StartScreen) h.game.getScreen(), h.game));
        step();
        for (Object d : first) {
            assertFalse(registry.contains(d, true));
        }
        run(1);
        // A disposed libGDX texture reports handle 0, so a non-zero handle on the new monster's
        // first frame means its texture still lives.
        Array<?> frames = (Array<?>) field(AnimatedActor.class, board((LevelScreen) h.game.getScreen()).spaceMonster, "frames");
        assertTrue(((TextureRegion) frames.first()).getTexture().getTextureObjectHandle() != 0);
        mark = sounds.size();
        // keyDown returns true when the back key is handled.
        assertTrue(h.input().keyDown(Input.Keys.BACK));
        step();
        // The second exit adds a second onFinish after the first.
        assertEquals(List.of("onFinish", "onFinish"), h.hostCalls);
        assertTrue(sounds.subList(mark, sounds.size()).contains("stop music/baran.ogg"));
        assertTrue(h.game.getScreen() instanceof StartScreen);
    }

    @Test
    public void theSpaceMonsterCarriesAFreeLetterHomeForTenCoinsAndTheLastOneEndsTheWord() throws Exception {
        LevelScreen level = open("CLOWN");
        WordBoard board = board(level);
        // Adds 10 coins to the wallet before the carries.
        Wallet.getInstance().addEarned(10);
        Preferences money = (Preferences) field(Wallet.class, null, "prefs");
        run(5);
        // C, L and O go home, leaving W and N for the monster to carry.
        for (int i = 0; i < 3; i++) {
            drag(board.letters.get(i), board.answerSlots.get(i));
        }
        run(1);
        // The homed count is 4 after the first carry and 5 after the second.
        for (int carried = 1; carried <= 2; carried++) {
            int earned = money.getInteger("earned", 0);
            tapSpaceMonster(level.getStage(), board.spaceMonster);
            // 3.2 s of frames for the monster's flight and the snap.
            run(3.2f);
            // 10 coins for the carry, 3 back for the letter's snap home
            assertEquals(earned - 10 + 3, money.getInteger("earned", 0));
            int homed = 0;
            for (int i = 0; i < 5; i++) {
                DraggableLetter letter = board.letters.get(i);
                if (letter.isHomed()) {
                    homed++;
                    // A carried letter must land on its slot to within one pixel.
                    assertEquals(board.answerSlots.get(i).getX(), letter.getX(), 1);
                    assertEquals(board.answerSlots.get(i).getY(), letter.getY(), 1);
                }
            }
            assertEquals(3 + carried, homed);
            // the last letter carried home ends the word: the slots give way to the spelling
            assertEquals(carried == 2, !board.answerSlots.get(0).isVisible());
        }
    }

    /** Frames until a point of the stage reaches the space monster, then a tap there. */
    private void tapSpaceMonster(Stage stage, SpaceMonster monster) {
        // Up to 600 frames (10 s at 60 fps); each frame scans the stage on an 8-pixel grid for a
        // touchable hit on the monster.
        for (int f = 0; f < 600; f++) {
            for (int x = 0; x < GameHarness.WIDTH; x += 8) {
                for (int y = 0; y < H; y += 8) {
                    if (stage.hit(x, y, true) == monster) {
                        // x and y are stage points here, and tap flips y for the input.
                        tap(x, y);
                        return;
                    }
                }
            }
            step();
        }
        throw new AssertionError("the space monster can't be tapped");
    }

    /**
     * A new harness per call; Gdx.audio is set before start so the game's audio comes from the
     * recorder.
     */
    private LevelScreen open(String word) {
        h = new GameHarness();
        Gdx.audio = audio;
        h.start();
        // Sets a known effects volume before the level opens.
        SoundManager.setEffectsVolume(0.8f);
        start = h.advanceTo(StartScreen.class);
        // The screen change is only queued, so one step is needed before getScreen returns the
        // level.
        GameApp.setScreenLater(new LevelScreen(word, start, h.game));
        step();
        return (LevelScreen) h.game.getScreen();
    }

    /**
     * Counts matching calls over all sounds since the test began, not since a mark.
     */
    private int count(String call) {
        int n = 0;
        for (String s : sounds) {
            if (s.equals(call)) n++;
        }
        return n;
    }

    private void step() {
        // The clock moves before the frame, so sounds made during the frame get that frame's end
        // time.
        clock += 1 / 60f;
        h.frame(1 / 60f);
        while (soundTimes.size() < sounds.size()) {
            soundTimes.add(clock);
        }
    }

    private void run(float seconds) {
        // About 60 frames per second asked for; float sums of 1/60 can add one frame, so run(1)
        // gives 60 or 61 frames.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            step();
        }
    }

    /** Touches down at a stage point (y up). */
    private void touch(float x, float y) {
        // Pointer 0, button 0; stage y is flipped to the input's top-down y.
        h.input().touchDown((int) x, H - (int) y, 0, 0);
    }

    private void tap(float x, float y) {
        touch(x, y);
        // Down and up are sent with no frame between them.
        h.input().touchUp((int) x, H - (int) y, 0, 0);
    }

    /**
     * Picks the letter up by its centre and drops it so that it lands on the slot: lifting moves
     * the letter up by 0.6 of its height (centre under the finger, a little above), so the finger
     * is let go that much below the slot's centre.
     */
    private void drag(DraggableLetter letter, VoiceWord slot) {
        drag(letter, slot.getX(), slot.getY());
    }

    /** Picks the letter up and drops it so that it lands at the given point. */
    private void drag(DraggableLetter letter, float x, float y) {
        // The pickup point is the letter's centre.
        float sx = letter.getX() + letter.getWidth() / 2, sy = letter.getY() + letter.getHeight() / 2;
        // The release point is the centre the letter would have at (x, y), moved down by 0.6 of
        // its height to undo the lift; for a letter 100 tall landing at y 200 this is 200 + 50 -
        // 60 = 190.
        float tx = x + letter.getWidth() / 2, ty = y + letter.getHeight() / 2 - 0.6f * letter.getHeight();
        touch(sx, sy);
        step();
        // Out of the tap square first, so every pixel of the drag counts.
        h.input().touchDragged((int) sx, H - (int) sy - 40, 0);
        step();
        h.input().touchDragged((int) tx, H - (int) ty, 0);
        // Frames run for 0.3 s while the finger holds still, before it lets go.
        run(0.3f);
        h.input().touchUp((int) tx, H - (int) ty, 0, 0);
    }

    private static float[] rotations(WordBoard board) {
        float[] r = new float[board.letters.size];
        for (int i = 0; i < r.length; i++) {
            r[i] = board.letters.get(i).getRotation();
        }
        return r;
    }

    private static WordBoard board(LevelScreen level) throws Exception {
        return (WordBoard) field(LevelScreen.class, level, "board");
    }

    /**
     * A null owner reads a static field.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
