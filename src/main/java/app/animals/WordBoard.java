/*
 * Builds the playfield for one word: a row of answer slots and a matching row of draggable letter
 * tiles, each scaled to a quarter of the screen height and shrunk together when the row would be
 * wider than the screen. The constructor's order matters: slots and letters are created, slots are
 * centred, letters are placed on their slots, the hint animal and space monster are then built
 * from one shared HerdActions, and everything is finally layered onto the level's stage. Letter
 * taps are forwarded to a WordController, which in turn reads isSolved, hasLiftedLetter and the
 * public arrays.
 */
package app.animals;

import app.animals.actors.AnimatedActor;
import app.animals.actors.DraggableLetter;
import app.animals.actors.SpaceMonster;
import app.animals.actors.VoiceWord;
import app.screens.LevelScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class WordBoard implements Disposable {
    /**
     * Computed once at class load; on a 1080 px tall screen each tile is 270 px high, and a later
     * resize does not change it.
     */
    static final float tileSize = (Gdx.graphics.getHeight() / 4.0f);
    Group overlayGroup;
    /**
     * Stays null until addToStage runs at the end of the constructor, so addToTop only works on a
     * fully built board.
     */
    private Group actorGroup;
    private Group letterGroup;

    public AnimatedActor hintActor = null;
    public boolean active = false;
    public WordController controller;
    String word;
    public Array<VoiceWord> answerSlots;
    public Array<DraggableLetter> letters;
    HerdActions herdActions;
    public SpaceMonster spaceMonster;

    public LevelScreen level;

    public WordBoard(String word, LevelScreen level) {
        this.controller = new WordController(this);
        this.word = word;
        // Slots and letters both get one entry per character of the word, which
        // alignLettersToSlots relies on when it indexes them together.
        answerSlots = createSlots(word);
        letters = createLetters(word);
        // Slots must be positioned first because letters copy their slot coordinates.
        layoutSlots();
        alignLettersToSlots();
        // herdActions is assigned inside the call, so it exists before spaceMonster below is built
        // from it.
        hintActor = AnimalFactory.createAnimal(word, herdActions = new HerdActions(letters, answerSlots, this));
        this.spaceMonster = new SpaceMonster(herdActions);
        this.level = level;
        addToStage(level.getStage());

    }

    private float totalWidth() {
        return sumWidths(answerSlots);
    }

    private float sumWidths(Array<? extends Actor> rect) {
        float ret = 0;
        for (Actor slot : rect) {
            ret += slot.getWidth();
        }
        return ret;
    }


    private void layoutSlots() {
        // Centres the row horizontally and clamps it at 0. For example, a 1920 px wide screen with
        // slots totalling 1200 px starts at x = 360, and a 1080 px high screen gives y = 540 - 135
        // = 405.
        float x = Math.max((Gdx.graphics.getWidth() - totalWidth()) / 2.0f, 0);
        float y = (Gdx.graphics.getHeight() / 2 - tileSize / 2.0f);
        for (Actor rect : answerSlots) {
            rect.setPosition(x, y);
            x += rect.getWidth();
        }
    }

    /**
     * Letter i is placed on slot i, which holds the same character, and any rotation is cleared.
     */
    private void alignLettersToSlots() {
        for (int i = 0; i < answerSlots.size; i++) {
            Actor slot = answerSlots.get(i);
            Actor letter = letters.get(i);
            letter.setPosition(slot.getX(), slot.getY());
            letter.setRotation(0);
        }
    }

    /**
     * Keeps the aspect ratio: a 100x200 actor fitted to 270 becomes 135x270. An actor with zero
     * height gives an infinite or NaN scale.
     */
    private void fitHeight(Actor rect, float height) {
        float scale = height / rect.getHeight();
        rect.setSize(rect.getWidth() * scale, height);
    }

    private Array<DraggableLetter> createLetters(String word) {
        Array<DraggableLetter> ret = new Array<>();
        for (int i = 0; i < word.length(); i++) {
            char letter = word.charAt(i);
            DraggableLetter actor = new DraggableLetter(letter);

            actor.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The actor parameter here is the tapped letter and shadows the local variable
                    // in the loop.
                    controller.onLetterTapped(actor);
                }
            });

            fitHeight(actor, tileSize);
            ret.add(actor);
        }
        // Scaling runs only after every tile has its full height, because the width sum decides
        // the shrink factor.
        scaleToFit(ret);
        return ret;
    }

    private Array<VoiceWord> createSlots(String word) {
        Array<VoiceWord> ret = new Array<>();
        for (int i = 0; i < word.length(); i++) {
            char letter = word.charAt(i);
            // Each slot receives both its own character and the whole word.
            VoiceWord actor = new VoiceWord(letter, word);
            ret.add(actor);
            fitHeight(actor, tileSize);
        }
        scaleToFit(ret);
        return ret;
    }

    /**
     * Only shrinks the row, never enlarges it. With a 1920 px screen and widths summing to 2400,
     * scale is 0.8, every item is refitted to 270 * 0.8 = 216 px high, and because fitHeight keeps
     * ratios the row becomes exactly 1920 px wide.
     */
    private void scaleToFit(Array<? extends Actor> items) {
        float screenWidth = Gdx.graphics.getWidth();
        float width = sumWidths(items);
        float scale = screenWidth / width;
        if (scale < 1) {
            float size = tileSize * scale;
            for (Actor rect : items) {
                fitHeight(rect, size);
            }
        }
    }

    public String getWord() {
        return word;
    }

    public void hideSlots() {
        for (VoiceWord r : answerSlots) {
            r.setVisible(false);
        }
    }

    public boolean hasLiftedLetter() {
        for (DraggableLetter l : letters) {
            if (l.isLifted()) {
                return true;
            }
        }
        return false;

    }

    /**
     * Actors added here are drawn above the letters and the monster but below the overlay group.
     */
    public void addToTop(Actor actor) {
        actorGroup.addActor(actor);
    }

    @Override
    public void dispose() {
        // Only the space monster is disposed here.
        spaceMonster.dispose();
    }

    /**
     * True when every letter is homed; for an empty word it is true at once.
     */
    public boolean isSolved() {
        for (DraggableLetter l : letters) {
            if (!l.isHomed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scene2d draws later-added actors on top, so the order is slots, then a flippable hint actor
     * behind the letters, then the letters, then a non-flippable hint actor in front of them, then
     * the monster, actorGroup and finally overlayGroup.
     */
    void addToStage(Stage stage) {
        Group slotGroup = new Group();
        for (VoiceWord slot : answerSlots) {
            slotGroup.addActor(slot);
        }
        letterGroup = new Group();
        for (DraggableLetter l : letters) {
            letterGroup.addActor(l);
        }
        actorGroup = new Group();
        overlayGroup = new Group();
        stage.addActor(slotGroup);

        if (this.hintActor != null && this.hintActor.canFlip()) {
            stage.addActor(this.hintActor);
        }
        stage.addActor(letterGroup);
        if (this.hintActor != null && !this.hintActor.canFlip()) {
            stage.addActor(this.hintActor);
        }
        if (this.spaceMonster != null) {
            stage.addActor(spaceMonster);
        }
        stage.addActor(actorGroup);
        stage.addActor(overlayGroup);
    }

}
