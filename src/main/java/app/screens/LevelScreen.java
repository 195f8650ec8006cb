/*
 * Runs one word level. The constructor loads the word's animal sounds, builds a stage, a WordBoard
 * and an ActorLayout for the word, and hooks back-key and touch input. It also starts the word
 * voice and a looping sound and places a rotating home image. Each render frame calls
 * updateTargets, which counts letters that overlap the orange bubble of a lazily created
 * BubbleSet; when the count runs out it plays the level-end sounds and reveals the board's hint
 * actor. Leaving goes through exitToMenu, or through createWordButtons to a new LevelScreen for
 * the previous or next word in the StartScreen's letter wheel.
 */
package app.screens;

import app.animals.GameApp;
import app.animals.SoundManager;
import app.animals.WordBoard;
import app.animals.actors.BubbleSet;
import app.animals.actors.DraggableLetter;
import app.animals.actors.Wallet;
import app.animals.sounds.GameAssets;
import app.animals.util.ActorLayout;
import app.animals.util.DisposableRegistry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class LevelScreen extends ScreenAdapter {
    private ActorLayout layout;
    private WordBoard board;
    Stage stage;
    SpriteBatch batch = new SpriteBatch();

    GameApp game;

    Image mancuska;
    Image levaMancuska;
    Image desnaMancuska;
    BubbleSet helper;

    /**
     * Read by createWordButtons to find the neighbouring words through its letterWheel.
     */
    StartScreen startScreen=null;

    /**
     * Letters still to be counted. It starts at the board's answer-slot count, and reaching 0 ends
     * the level. updateTargets then drops it to -1, so the hint is revealed once and counting
     * stops.
     */
    int remaining = 0;
    /** The letters the orange bubble has already counted. */
    Array<DraggableLetter> counted = new Array<>();

    Wallet wallet;

    String levelName;

    Texture background;

    /**
     * Glavni konstruktor
     * @param word
     * @param game
     * @param startScreen
     */
    public LevelScreen(String word, StartScreen startScreen, GameApp game) {

        // Runs before any of this screen's objects are created, so whatever it releases cannot
        // include them.
        DisposableRegistry.disposeAll();

        this.game = game;
        this.levelName = word;
        this.startScreen=startScreen;


        // Load the animal sounds for this word
        GameAssets.loadAnimalSounds(word);

        stage = new Stage(new ScreenViewport());
        // setupInput replaces this a few steps later with a multiplexer that keeps the stage
        // first, so touches on actors still reach it.
        Gdx.input.setInputProcessor(stage);

        layout = new ActorLayout(word);
        board = new WordBoard(word, this);
        // Depends on the board built just above, so the two lines cannot be swapped.
        remaining = board.answerSlots.size;
        setupInput();

        playWordVoice();
        SoundManager.loopSound(GameAssets.baran);

        createBackButton();
        loadBackground();
        wallet = Wallet.getInstance();
    }

    /**
     * On the first frame with letters remaining it only creates the helper bubbles. On later
     * frames it tests each not-yet-counted letter against the orange bubble's rectangle. With 3
     * answer slots, three distinct overlapping letters take remaining from 3 to 2, 1 and 0. At 0
     * resetLevel runs, and a delayed action sets board.active back to true 2 seconds later.
     */
    private void updateTargets() {
        if (remaining > 0) {
            if (helper == null) {
                initHelper();
            } else {
                Rectangle rect = new Rectangle(helper.orange.getX(), helper.orange.getY(), helper.orange.getWidth(), helper.orange.getHeight());
                // Every letter is checked, and each one is counted only once.
                for (int i = 0; i < board.letters.size; i++) {
                    DraggableLetter actor = board.letters.get(i);
                    // The identity check against counted stops a letter that stays over the bubble
                    // across frames from being counted again.
                    if (!counted.contains(actor, true) && actor.getBounds().getBoundingRectangle().overlaps(rect)) {
                        counted.add(actor);
                        // Letters not yet at their home position get the layout's entry action,
                        // which moves them there.
                        if (!actor.isHomed()) {
                            actor.addAction(layout.createEntryAction(actor));
                        }
                        // The pre-decrement runs first, so every counted letter lowers remaining.
                        // The level also ends early once the orange bubble's x is left of zero.
                        if (--remaining == 0 || helper.orange.getX() < 0) {
                            resetLevel();
                            // The action is attached to the counted letter, so it advances with
                            // the stage. Returning true after the flag is set removes the action.
                            actor.addAction(Actions.sequence(Actions.delay(2f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    board.active = true;
                                    return true;
                                }
                            }));
                        }

                    }

                }
            }
        }
        // Runs only when remaining is exactly 0. Decrementing to -1 keeps this branch from
        // repeating on later frames and also closes the counting block above.
        if (board.hintActor != null && !board.hintActor.isVisible()) {

            if (remaining == 0) {
                remaining--;
                board.hintActor.setVisible(true);
                board.hintActor.applyAction(true);
            }
        }
    }

    /**
     * The stage sees every event first. Only unhandled keys reach the adapter, which turns BACK
     * into exitToMenu. Catching the back key stops Android from closing the app on it.
     */
    private void setupInput() {
        Gdx.input.setCatchBackKey(true);
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Keys.BACK) {
                    exitToMenu();
                    return true;
                }
                return false;
            }
        });
        Gdx.input.setInputProcessor(multiplexer);
    }


    private void initHelper() {
        helper = new BubbleSet();
        stage.addActor(helper.getGreen());
        stage.addActor(helper.getViolet());
        stage.addActor(helper.getOrange());
    }


    /**
     * The image is 1/15 of the screen height, with its width scaled to keep the aspect ratio, and
     * sits a 1/50-height margin from the top-left. On a 900 px tall screen that is a height of 60
     * and a margin of 18, so its y is 900 - 18 - 60 = 822.
     */
    private void createBackButton() {

        float heightMancuska = Gdx.graphics.getHeight() / 15;
        float distanceMancuska = Gdx.graphics.getHeight() / 50;

        mancuska = new Image(GameAssets.getTexture(GameAssets.home));
        mancuska.setWidth(mancuska.getWidth() * heightMancuska / (mancuska.getHeight()));
        mancuska.setHeight(heightMancuska);

        // Postavljanje ORIGIN na sredinu slike
        mancuska.setOrigin(mancuska.getWidth()/2f,mancuska.getHeight()/2f);
        mancuska.setPosition(distanceMancuska, Gdx.graphics.getHeight() - distanceMancuska - mancuska.getHeight());

        mancuska.addListener(new ClickListener() {
                                                  @Override
                                                  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                                      LevelScreen.this.exitToMenu();
                                                      return true;
                                                  }
                                              });

        // Because the origin is at the centre, the image rocks in place: it turns to 10 degrees
        // over 2 s, then to -10 over 4 s, repeating forever.
        mancuska.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.rotateTo(10,2f),
                                Actions.rotateTo(-10,4f)
                        )
                )
        );

        board.addToTop(mancuska);

    }

 private void loadBackground() {
     background= GameAssets.getTexture(GameAssets.background);
    }

    /**
     * updateTargets runs before stage.act, so bubbles and actions it adds this frame are advanced
     * in the same frame.
     */
    @Override
    public void render(float delta) {
        updateTargets();
        stage.act(Gdx.graphics.getDeltaTime());
        board.controller.update(delta);

        // CLEAR SCREEN
        Gdx.gl.glClearColor(0, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The gray tint darkens both the background and the wallet, since they share this batch.
        // The stage is drawn afterwards with its own batch, so its actors sit on top.
        batch.setColor(Color.GRAY);
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        wallet.draw(batch);
        batch.end();
        stage.draw();

    }

    @Override
    public void dispose() {
        super.dispose();
        this.disposeResources();

    }

    /**
     * Disposes of this screen's stage, effects and sprite batch.
     */
    public void disposeResources() {
        // The batch is ended if still drawing before it is disposed. The wallet singleton is reset
        // here because it outlives this screen.
        stage.dispose();
        wallet.reset();
        if (batch.isDrawing())
            batch.end();
        batch.dispose();    }

    public Stage getStage() {
        return stage;
    }


    void playWordVoice() {

        // The sound path is built from the level name plus the extension that
        // GameAssets.withExtension adds.
        String wordsSoundFile="voice\\words\\"+GameAssets.withExtension(this.levelName);
        SoundManager.playSoundOnce(new AssetDescriptor<Sound>(wordsSoundFile, Sound.class));
    }




    /**
     * Exit to menu
     *
     */
    void exitToMenu() {
        // Notifies the app callback, then stops the looping sound on the render thread via
        // postRunnable. It switches to a fresh StartScreen rather than the one stored in
        // startScreen.
        GameApp.getInstance().callback.onFinish();
        Gdx.app.postRunnable(new Runnable() {
                                 @Override
                                 public void run()
                                 {
                                     SoundManager.stopSound(GameAssets.baran);
                                 }
                             }
        );

        GameApp.setScreenLater(new StartScreen());
    }


    /**
     * Places neighbour-word images at 1/5 of the screen height, the left one bottom-left and the
     * right one bottom-right. Touching one opens a new LevelScreen for that word.
     */
    public void createWordButtons() {

        float heightMancuska = Gdx.graphics.getHeight() / 5;
        float distanceMancuska = Gdx.graphics.getHeight() / 35;

        // Screens shorter than 35 px give 0 from the integer division, so the margin falls back to
        // 2.
        if(distanceMancuska==0) distanceMancuska=2;

        // The name is lowercased for the region lookup and uppercased again when passed to the new
        // LevelScreen.
        String leftWord=this.startScreen.letterWheel.getPreviousName(this.levelName).toLowerCase();
        if (leftWord != "") {
            levaMancuska = new Image(GameAssets.getRegion(leftWord));
            levaMancuska.setScale(heightMancuska / levaMancuska.getHeight());
            levaMancuska.setPosition(distanceMancuska, distanceMancuska);
            levaMancuska.addListener(new ClickListener() {
                                         @Override
                                         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                                             if (leftWord.compareToIgnoreCase("") != 0)
                                                 GameApp.setScreenLater(new LevelScreen(leftWord.toUpperCase(), startScreen,game));
                                             else
                                                 exitToMenu();
                                             return true;
                                         }
                                     }
            );
            board.addToTop(levaMancuska);
        }

     String rightWord=this.startScreen.letterWheel.getNextName(this.levelName).toLowerCase();
    if (rightWord != "") {
        desnaMancuska = new Image(GameAssets.getRegion(rightWord));
        desnaMancuska.setScale(heightMancuska / desnaMancuska.getHeight());
        // The right image is placed by its scaled width. On a 1280x720 screen with a 100x100
        // region: the target height is 144, the scale is 1.44, the margin is 720/35 = 20, so x =
        // 1280 - 144 - 20 = 1116.
        desnaMancuska.setPosition(Gdx.graphics.getWidth() - desnaMancuska.getWidth()*desnaMancuska.getScaleX() - distanceMancuska, distanceMancuska);
        desnaMancuska.addListener(new ClickListener() {
                                      @Override
                                      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                          if ( rightWord.compareToIgnoreCase("") != 0 )
                                            GameApp.setScreenLater(new LevelScreen(rightWord.toUpperCase(),startScreen,game));
                                          else
                                            exitToMenu();
                                          return true;
                                      }
                                  }
        );
        board.addToTop(desnaMancuska);
      }


}

    /***
     * Called when level has been completed
     */
    public void resetLevel() {
        // updateTargets calls this when remaining reaches zero or the orange bubble leaves the
        // left edge. The looping sound is stopped before the start cue plays.
        SoundManager.stopSound(GameAssets.baran);
        SoundManager.playSoundOnce(GameAssets.letsStart);

    }

}
