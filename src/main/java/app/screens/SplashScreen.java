/*
 * Shows five planet sprites, a moving logo and a ten-cell progress bar while common assets load,
 * then switches to a StartScreen. show creates every texture and sprite. Each render draws them,
 * tints the cells beyond the current progress red, then calls updateLoading. updateLoading steps
 * through the firstFrame, loading, loaded and transitioning flags and posts a single screen switch
 * once GameAssets reports loading is done.
 */
package app.screens;

import app.animals.GameApp;
import app.animals.SoundManager;
import app.animals.sounds.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SplashScreen extends ScreenAdapter {

    private SpriteBatch batch;
    private Texture background;
    private Texture[] progressFrames;
    private Texture bluePlanet;
    private Texture redPlanet;
    private Texture orangePlanet;
    private Texture pinkPlanet;
    private Texture fallingStar;

    private Sprite pinkSprite;
    private Sprite redSprite;
    private Sprite orangeSprite;
    private Sprite blueSprite;
    private Sprite starSprite;

    /**
     * These four flags step updateLoading through its phases; transitioning ensures the
     * StartScreen switch is posted only once.
     */
    boolean loading = false;
    boolean loaded = false;
    boolean firstFrame = true;
    boolean transitioning = false;




    Image logo;
    Texture logoTexture;

    /**
     * All setup happens in show, so render depends on show having created the batch, the textures
     * and the logo.
     */
    public SplashScreen(GameApp game) {
    }


    /**
     * The firstFrame check comes last. On frame one it only arms loading, and loadCommon runs on
     * frame two, after a full splash frame has already been drawn. From then on, each frame checks
     * GameAssets.isLoaded until the switch is posted.
     */
    private void updateLoading() {
        if (loading) {
            GameAssets.loadCommon();
            loading = false;
            loaded = true;
        }
        if (loaded&&GameAssets.isLoaded()) {
            if (!transitioning) {
                transitioning = true;

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        GameApp.setScreenLater(new StartScreen());
                    }
                });

            }
        }
        if (firstFrame) {
            loading = true;
            firstFrame = false;
        }
    }

    /**
     * The logo starts 1/15 of the screen height in the top-left. Over 10 s it gains 4 in scale
     * (from 1 to 5), bounces to the horizontal centre at one third of the height, and rotates -45
     * then back +45. Its texture is owned by this screen and released in dispose.
     */
    private void createLogo() {
        float heightMancuska = Gdx.graphics.getHeight() / 15;
        float distanceMancuska = Gdx.graphics.getHeight() / 50;

        logoTexture= new Texture(GameAssets.home.fileName);
        logo = new Image(logoTexture);
        logo.setWidth(logo.getWidth() * heightMancuska / (logo.getHeight()));
        logo.setHeight(heightMancuska);

        // Postavljanje ORIGIN na sredinu slike
        logo.setOrigin(logo.getWidth() / 2f, logo.getHeight() / 2f);
        logo.setPosition(distanceMancuska, Gdx.graphics.getHeight() - distanceMancuska - logo.getHeight());

        logo.addAction(
                Actions.parallel
                (
                    Actions.scaleBy(4f,4f,10f),
                    Actions.moveTo(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/3,10, Interpolation.bounce),

                    Actions.sequence(
                      Actions.rotateBy(-45, 2f),
                      Actions.rotateBy(45, 4f)
                    )
                )
         );
    }

    @Override
    public void show() {
        SoundManager.playMusic();
        batch = new SpriteBatch();
        background = new Texture("startScr/backgroundScr.png");
        bluePlanet = new Texture("startScr/bluePlanet.png");
        redPlanet = new Texture("startScr/redPlanet.png");
        orangePlanet = new Texture("startScr/orangePlanet.png");
        pinkPlanet = new Texture("startScr/pinkPlanet.png");
        fallingStar = new Texture("startScr/fallingStar.png");

        redSprite = new Sprite(redPlanet);
        // Each planet is placed at a fraction of the screen size and scaled so its height becomes
        // 20% of the screen height (22% for the orange one).
        redSprite.setPosition(Gdx.graphics.getWidth() * 0.10f, Gdx.graphics.getHeight() * 0.20f);
        redSprite.setScale((Gdx.graphics.getHeight() * 0.20f) / redPlanet.getHeight());

        pinkSprite = new Sprite(pinkPlanet);
        pinkSprite.setPosition(Gdx.graphics.getWidth() * 0.20f, Gdx.graphics.getHeight() * 0.70f);
        pinkSprite.setScale((Gdx.graphics.getHeight() * 0.20f) / pinkPlanet.getHeight());

        orangeSprite = new Sprite(orangePlanet);
        orangeSprite.setPosition(Gdx.graphics.getWidth() * 0.34f, Gdx.graphics.getHeight() * 0.52f);
        orangeSprite.setScale((Gdx.graphics.getHeight() * 0.22f) / orangePlanet.getHeight());

        blueSprite = new Sprite(bluePlanet);
        blueSprite.setPosition(Gdx.graphics.getWidth() * 0.60f, 0);
        blueSprite.setScale((Gdx.graphics.getHeight() * 0.20f) / bluePlanet.getHeight());


        starSprite = new Sprite(fallingStar);
        starSprite.setPosition(Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.75f);
        starSprite.setScale((Gdx.graphics.getHeight() * 0.20f) / fallingStar.getHeight());

        createLogo();
        // Each cell gets its own Texture from the same file, and dispose releases all ten.
        progressFrames = new Texture[10]; // 10 frames for loading progress
        for (int i = 0; i < progressFrames.length; i++) {
            progressFrames[i] = new Texture(Gdx.files.internal("startScr/prog.png"));
        }


    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        logo.act(delta);

        // A progress of 35 gives 35/10 = 3, so cells 0 to 3 draw untinted and cells 4 to 9 draw
        // red.
        int progress = GameAssets.getLoadProgress();

        batch.begin();

        // Draw background
        batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        redSprite.draw(batch);
        pinkSprite.draw(batch);
        orangeSprite.draw(batch);
        blueSprite.draw(batch);
        starSprite.draw(batch);


        // Cells are 1/25 of the screen width, with a gap of a tenth of a cell. The start is five
        // cells and five gaps left of centre. At a width of 1000: w = 40 and xStart = 500 - 200 -
        // 20 = 280. The bar then spans 280 to 716, nearly centred.
        float w = Gdx.graphics.getWidth() / 25;
        float xStart = Gdx.graphics.getWidth() / 2;
        xStart = xStart - (5 * w) - ((5 * w) / 10);

        logo.draw(batch,1.0f);

        // Draw loading progress frames
        for (int i = 0; i < progressFrames.length; i++) {
            Texture frame = this.progressFrames[i];
            // A new Sprite per cell each frame means a red tint from an earlier frame never
            // carries over.
            Sprite sprite = new Sprite(frame);
            if (progress/10 < i) {
                sprite.setColor(Color.RED); // Tint inactive parts of the bar
            }
            sprite.setPosition(xStart, w);
            sprite.setSize(w, w);
            sprite.draw(batch);
            xStart += w + (w / 10);
        }

        batch.end();

        // Runs after batch.end, so flag changes and the screen switch affect later frames, not
        // this one's drawing.
        updateLoading();
    }

    @Override
    public void dispose() {
        // Releases every texture created in show and in createLogo, including all ten progress
        // frames.
        batch.dispose();
        background.dispose();
        logoTexture.dispose();

        bluePlanet.dispose();
        redPlanet.dispose();
        orangePlanet.dispose();
        pinkPlanet.dispose();
        fallingStar.dispose();

        for (Texture frame : progressFrames) {
            frame.dispose();
        }
    }

    @Override
    public String toString() {
        return "";
    }


}
