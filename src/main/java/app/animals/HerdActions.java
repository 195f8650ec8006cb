/*
 * Builds group animations for the letter tiles on a word board and sends single tiles to their
 * matching pens. Most methods loop over the tiles that are not yet homed. They wrap one effect per
 * tile in Actions.addAction and gather those into a single parallel action, so whatever actor runs
 * the result sets every tile moving at once. jumpToPen and findPen tie a tile to the first
 * unplayed pen with the same character and report the tap to the board's controller.
 * pickRandomFree supplies a tile that is neither homed nor lifted.
 */
package app.animals;

import app.animals.actions.ConditionalActions;
import app.animals.actions.Effects;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import app.animals.actors.DraggableLetter;
import app.animals.actors.VoiceWord;
import app.animals.sounds.GameAssets;
import app.animals.util.ActorLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class HerdActions {

    private Random random = new Random();
    private Array<DraggableLetter> animals;
    private Array<VoiceWord> pens;
    /**
     * Read only in jumpToPen, to reach the board's controller once a tile reaches its pen.
     */
    WordBoard owner;

    public HerdActions(Array<DraggableLetter> animals, Array<VoiceWord> pens, WordBoard owner) {
        this.animals = animals;
        this.pens = pens;
        this.owner = owner;
    }

    public Action bounceAll() {

        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                // Actions.addAction attaches the shake to the tile itself, not to the actor
                // running the parallel. Homed tiles are left still.
                parallelAction.addAction(Actions.addAction(Effects.shake(0, 2), tile));
            }
        }
        return parallelAction;
    }

    public Action jumpToPen(DraggableLetter letter) {
        // The pen is looked up once, when the action is built. If no unplayed pen matches, it is
        // null and the move step will fail when it runs.
        final VoiceWord pen = findPen(letter);
        // Each anonymous step returns true, so it finishes in the frame it runs. The move is added
        // to the letter as its own action, so the 1.5 s delay in this sequence is what waits for
        // the 1.5 s move. Only then is the tap reported and the letter dropped.
        return Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                letter.lift();
                return true;
            }
        }, new Action() {
            @Override
            public boolean act(float delta) {
                letter.addAction(Actions.moveTo(pen.getX(), pen.getY(), 1.5f));
                return true;
            }
        }, Actions.delay(1.5f), new Action() {
            @Override
            public boolean act(float delta) {
                owner.controller.onLetterTapped(letter);
                letter.drop();
                return true;
            }
        });
    }

    VoiceWord findPen(DraggableLetter letter) {
        for (VoiceWord pen : pens) {
            // Characters are compared with ==. Pens already played are skipped, so a word with two
            // of the same letter sends each tile to a different pen.
            if (pen.getCharacter() == letter.getLetter() && !pen.isPlayed()) {
                return pen;
            }
        }
        return null;
    }

    /**
     * Returns null when every tile is homed or lifted, so callers must handle null.
     */
    public DraggableLetter pickRandomFree() {
        Array<DraggableLetter> available = new Array<>();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed() && !tile.isLifted()) {
                available.add(tile);
            }
        }

        if (available.size > 0) {
            return available.get(random.nextInt(available.size));
        } else {
            return null;
        }

    }

    public Action spellWordAll(String word) {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        // One layout is built from the word and shared by every tile's entry action.
        ActorLayout layout = new ActorLayout(word);
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                parallelAction.addAction(Actions.addAction(layout.createEntryAction(tile), tile));
            }
        }
        return parallelAction;
    }

    /**
     * The result moves whichever actor runs it. It plays the yell, moves back by distance over 0.5
     * s, then bounces forward by the same distance over 1 s. Net movement is zero.
     */
    public Action pushAway(int distance) {

        // Moves distance units back, then distance forward with easing, ending at the start point.
        return Actions.sequence(Effects.playSound(GameAssets.kungFuYell),
                Actions.moveBy(distance * -1, 0, 0.5f),
                Actions.moveBy(distance, 0, 1f, Interpolation.bounce));
    }

    public Action wiggleAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                // A 70 degree turn out and back over one second in total leaves each tile at its
                // first angle.
                parallelAction.addAction(Actions.addAction(Actions.sequence(Actions.rotateBy(70, 0.5f), Actions.rotateBy(-70, 0.5f)), tile));
            }
        }
        return parallelAction;
    }

    public Action spinAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                // 720 degrees is two full turns, so each tile ends facing as it began.
                parallelAction.addAction(Actions.addAction(Actions.rotateBy(720, 2.0f), tile));
            }
        }
        return parallelAction;
    }

    public Action hopAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                // The rise takes the tile's top edge to the screen's top. On a screen 800 high, a
                // tile at y 100 and 50 tall moves up 650, wobbles, then comes back down 650.
                float y = Gdx.graphics.getHeight() - tile.getY() - tile.getHeight();

                parallelAction.addAction(Actions.addAction(
                        Actions.sequence(Actions.moveBy(0, y, 0.2f),
                                Effects.wobble(0.8f, 3f),
                                Actions.moveBy(0, -y, 0.2f)
                        ), tile));
            }
        }
        return parallelAction;
    }

    public Action pulseAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                parallelAction.addAction(Actions.addAction(Effects.shakeAndSettle(0.8f), tile));
            }
        }
        return parallelAction;
    }

    public Action shakeAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                parallelAction.addAction(Actions.addAction(Effects.wobble(0.8f, 3), tile));
            }
        }
        return parallelAction;
    }

    public Action flashAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                parallelAction.addAction(Actions.addAction(Effects.bobUpDown(0.1f), tile));
            }
        }
        return parallelAction;
    }

    public Action rumbleAll() {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();
        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                parallelAction.addAction(Actions.addAction(Effects.wobble(0.5f, 10), tile));
            }
        }
        return parallelAction;
    }

    public Action stompAll(int distance) {
        ParallelAction parallelAction = ConditionalActions.emptyParallel();

        // The sound sequence runs on the first pen, so pens must not be empty. Array.first throws
        // on an empty array.
        parallelAction.addAction(Actions.addAction(Actions.sequence(Actions.delay(0.3f),
                Effects.playSound(GameAssets.lobster),
                Actions.delay(0.7f),
                Effects.playSound(GameAssets.lobster),
                Actions.delay(0.7f),
                Effects.playSound(GameAssets.lobster)
        ), pens.first()));

        for (DraggableLetter tile : animals) {
            if (!tile.isHomed()) {
                // Each stomp jumps distance tile widths sideways and one width up, then back again.
                // With a width of 50 and distance = 2, that is 100 across and 50 up.
                float dx = tile.getWidth() * distance;

                // Each jump starts 0.3 s after the previous jump lands: at 0.3, 1.0 and 1.7 s.
                // These are the same times the three sounds play.
                parallelAction.addAction(Actions.addAction(
                        Actions.sequence(Actions.delay(0.3f),
                                Actions.moveBy(dx, tile.getWidth(), 0.2f),
                                Actions.moveBy(-dx, -tile.getWidth(), 0.2f),
                                Actions.delay(0.3f),
                                Actions.moveBy(dx, tile.getWidth(), 0.2f),
                                Actions.moveBy(-dx, -tile.getWidth(), 0.2f),
                                Actions.delay(0.3f),
                                Actions.moveBy(dx, tile.getWidth(), 0.2f),
                                Actions.moveBy(-dx, -tile.getWidth(), 0.2f)
                        ), tile));
            }
        }
        return parallelAction;
    }
}
