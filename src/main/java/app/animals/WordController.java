/*
 * Drives the gameplay of one WordBoard, both per frame and on taps. update runs an idle timer that
 * wobbles a random free letter and then tests each letter against the hint actor's rotated and
 * scaled bounds to start an animal action on it. A tap tries to snap the letter into a matching
 * unplayed slot, and a failed try plays one of two error sounds in turn. After every tap, a solved
 * board triggers a chain of timed actions: the intro sound, left-to-right typing, the word's
 * voice, shaking, a random celebration overlay with applause, and the level's word buttons.
 */
package app.animals;

import app.animals.actions.Effects;
import app.animals.actors.DraggableLetter;
import app.animals.actors.ImageRain;
import app.animals.actors.StarField;
import app.animals.actors.VoiceWord;
import app.animals.sounds.GameAssets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Comparator;
import java.util.Random;

public class WordController {
    /**
     * Rebuilt on every checkDropTargets call while the hint actor is visible; otherwise it keeps
     * its last value.
     */
    public Polygon hitArea;
    int wrongCount = 0;
    /**
     * The first idle hint comes after 11 seconds of updates, and each later one after 6 to 11
     * whole seconds.
     */
    float hintTimer = 11;
    private WordBoard board;

    public WordController(WordBoard board) {
        this.board = board;
    }

    /**
     * One shared generator for the intro sound, the celebration choice and the hint interval; the
     * loop below draws 19 values (bounds 1 through 19) after seeding.
     */
    static Random random;

    static {
        random = new Random();
        random.setSeed(System.currentTimeMillis());
        // Discard a few values after seeding
        for (int i = 1; i < 20; i++)
            random.nextInt(i);
    }


    private void checkDropTargets() {
        if ((board.hintActor == null) || (!board.hintActor.isVisible())) {
            return;
        }
        // The rectangle is given in the hint actor's local space, and the transforms below copy
        // its position, origin, rotation and scale so the test matches what is drawn.
        hitArea = new Polygon(
            new float[] {
                0,0,
                board.hintActor.getWidth(),0,
                board.hintActor.getWidth(),board.hintActor.getHeight(),
                0,board.hintActor.getHeight()
            });
        hitArea.setPosition(board.hintActor.getX(), board.hintActor.getY());
        hitArea.setOrigin(board.hintActor.getOriginX(), board.hintActor.getOriginY());
        hitArea.setRotation(board.hintActor.getRotation());
        hitArea.setScale(board.hintActor.getScaleX(), board.hintActor.getScaleY());

        for (DraggableLetter letter : board.letters) {
            // A letter only qualifies when the board is active and the letter is not homed, busy
            // or lifted while it overlaps the hint area. When its action finishes, the appended
            // run step clears busy.
            if (board.active && !letter.isHomed() && !letter.isBusy() && Intersector.overlapConvexPolygons(letter.getBounds(), hitArea) && !letter.isLifted()) {
                Action action = AnimalActions.chooseAction(board.getWord(), board, letter);
                if (action != null) {
                    letter.runAction(Actions.sequence(action, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            letter.setBusy(false);
                        }
                    })));
                    updateZIndex(letter);
                }
            }
        }
    }

    private void playWinSequence() {
        // Runs only when every letter is homed.
        if (!board.isSolved())
            return;

        board.hideSlots();

        // delay is 2.3 s here.
        float delay = playIntroSound();

        // Sorts board.letters in place by x, so typing goes left to right and every later first()
        // is the leftmost letter.
        board.letters.sort(new Comparator<DraggableLetter>() {
            @Override
            public int compare(DraggableLetter o1, DraggableLetter o2) {
                return Float.compare(o1.getX(), o2.getX());
            }
        });
        int count = 1;
        float wobbleDuration = 0.3f;
        float wobbleAmplitude = 3;
        for (DraggableLetter r : board.letters) {
            // With delay 2.3, three letters start typing at 3.05, 3.8 and 4.55 s, each followed by
            // a 0.3 s wobble of amplitude 3.
            float letterDelay = delay + count * 0.75f;
            r.addAction(Actions.sequence(Actions.delay(letterDelay, Effects.typeKey(r.getLetter())), Effects.wobble(wobbleDuration, wobbleAmplitude)));
            count++;
        }
        Actor firstLetter = board.letters.first();
        String dir = "voice\\words\\";
        AssetDescriptor<Sound> wordSound = new AssetDescriptor<Sound>(dir + GameAssets.withExtension(board.getWord()), Sound.class);
        // After the loop count is n + 1; for three letters it is 4, so delay becomes 2.3 + 3.0 +
        // 0.5 = 5.8 s, which is 1.25 s after the last letter starts.
        delay += 0.75f * count + 0.5f;
        // After the word's voice plays, the level is asked to create its word buttons.
        firstLetter.addAction(Actions.sequence(Actions.delay(delay), Effects.playSound(wordSound), createWordButtonsAction()));
        for (DraggableLetter r : board.letters) {
            r.addAction(Effects.shakeForever(delay));
        }
        // At the same delay, a coin flip drops either a star field, first added to the letter's
        // stage, or an image rain into the overlay group, and then applause plays. Returning true
        // makes this run once.
        board.letters.first().addAction(Actions.delay(delay, new Action() {
            @Override
            public boolean act(float delta) {
                if (random.nextInt(2) == 0) {
                    StarField starField = new StarField();
                    actor.getStage().addActor(starField);
                    starField.dropInto(board.overlayGroup);
                } else {
                    new ImageRain().dropInto(board.overlayGroup);
                }
                SoundManager.playSoundOnce(GameAssets.applause);
                return true;
            }
        }));
    }

    /**
     * Snaps to the first slot, in answer-slot order, that is unplayed, holds the same character
     * and lies closer than half the letter height (135 px for 270 px tiles). Without a snap the
     * result is still true unless a non-matching or already played slot is that close, so only a
     * drop near a wrong slot counts as a mistake.
     */
    private boolean placeLetter(DraggableLetter letter) {
        Vector2 letterPos = new Vector2(letter.getX(), letter.getY());
        boolean noWrongSlotNearby = true;
        for (VoiceWord rect : board.answerSlots) {
            if (!rect.isPlayed() && rect.getCharacter() == letter.getLetter()) {
                if (letterPos.dst(rect.getX(), rect.getY()) < letter.getHalfHeight()) {
                    letter.snapHome(rect.getX(), rect.getY());
                    rect.markPlayed();
                    return true;
                }
            } else {
                if (letterPos.dst(rect.getX(), rect.getY()) < letter.getHalfHeight()) {
                    noWrongSlotNearby = false;
                }
            }
        }
        return noWrongSlotNearby;
    }

    private boolean isTopChildLifted(Group group) {
        if (group != null) {
            // Looks at the group's last child, which scene2d draws on top.
            Actor last = group.getChildren().get((group.getChildren().size - 1));
            if (last instanceof DraggableLetter) {
                return ((DraggableLetter) last).isLifted();
            }
        }
        return false;
    }

    private void updateZIndex(DraggableLetter letter) {
        // When a lifted letter is on top, this letter goes just below it (index letters.size - 2)
        // so the dragged tile stays in front. This assumes the parent holds exactly the board's
        // letters. Otherwise Integer.MAX_VALUE moves it to the end, since scene2d clamps the
        // index.
        if (isTopChildLifted(letter.getParent())) {
            letter.setZIndex(board.letters.size - 2);
        } else {
            letter.setZIndex(Integer.MAX_VALUE);
        }
    }

    private float playIntroSound() {
        AssetDescriptor<Sound> introSound;
        // Even split between the two intro sounds, played 1 s after the call.
        if (random.nextInt(2) == 0) {
            introSound = GameAssets.goodJob;
        } else {
            introSound = GameAssets.laughGreat;
        }
        board.letters.first().addAction(Actions.sequence(Actions.delay(1), Effects.playSound(introSound)));
        // The returned 2.3 s is where the typing schedule in playWinSequence starts.
        return 1 + 1.3f;
    }

    private void updateHintTimer(float delta) {
        hintTimer -= delta;
        if (hintTimer < 0) {
            // nextInt(6) yields 0 to 5, so the next hint comes in 6 to 11 s. The timer resets even
            // when the hint is skipped because a letter is lifted.
            hintTimer = (6 + random.nextInt(6));
            if (!board.hasLiftedLetter()) {
                Actor letter = board.herdActions.pickRandomFree();
                // pickRandomFree can return null, and then neither the idle sound nor the wobble
                // happens.
                if (letter != null) {
                    SoundManager.playSoundOnce(GameAssets.idle);
                    letter.addAction(Effects.wobble(0.3f, 8));
                }
            }
        }
    }

    public void update(float delta) {
        // The idle timer runs first, then the hint actor overlap check.
        updateHintTimer(delta);
        checkDropTargets();
    }

    Action createWordButtonsAction() {
        return new Action() {
            @Override
            public boolean act(float delta) {
                board.level.createWordButtons();
                return true;
            }
        };
    }

    public void onLetterTapped(Actor actor) {
        if (actor instanceof DraggableLetter) {
            if (!placeLetter((DraggableLetter) actor)) {
                 // wrongCount is read before it is increased: the 1st, 3rd, 5th… mistakes play
                 // error and the 2nd, 4th… play tryOneMoreTime.
                 if (wrongCount % 2 == 1) {
                     SoundManager.playSoundOnce(GameAssets.tryOneMoreTime);
                 } else {
                     SoundManager.playSoundOnce(GameAssets.error);
                 }
                actor.addAction(Effects.wobble(0.1f, 3));
                wrongCount++;
            }
            // Runs after every tap, whether or not the letter was placed, and returns early unless
            // the board is solved.
            playWinSequence();
        }
    }
}
