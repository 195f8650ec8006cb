/*
 * Runs the start screen: a ring of textured 3D quads, drawn with ModelBatch between 2D layers,
 * plus a scene2d Stage that holds stars, colour-cycling lights and the settings, info and
 * more-apps buttons. Input passes through a multiplexer: the stage first, then a gesture detector,
 * then an adapter that restarts the carousel spin on touch-up. A pan or tap in the central area
 * spins the carousel or opens a level. Outside that area it moves a static touch body in a
 * zero-gravity Box2D world, and a contact with a letter sensor bends the carousel and moves the
 * highlight. Gestures are ignored until the glass overlay's action spawns the monster. render
 * steps the world and draws the layers back to front, and hide disposes everything.
 */
package app.screens;

import app.animals.CarouselController;
import app.animals.GameApp;
import app.animals.NamedInstance;
import app.animals.SoundManager;
import app.animals.actions.Effects;
import app.animals.actions.RenderRequestAction;
import app.animals.actors.AnimatedActor;
import app.animals.actors.PointerHands;
import app.animals.actors.SettingsPanel;
import app.animals.sounds.GameAssets;
import app.animals.sounds.TextLayout;
import app.animals.util.DisposableRegistry;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.HashMap;
import java.util.Map;

public class StartScreen extends ScreenAdapter implements ContactListener {
	/**
	 * Stored under "Help". The only key used is "first", which defaults to true and is set to
	 * false once the first-run hand hint has played. Being static, this runs when the class loads,
	 * so Gdx.app must already exist.
	 */
	private static Preferences prefs = Gdx.app.getPreferences("Help");
	SettingsPanel menu;
    Array<NamedInstance> letterModels;
    TextLayout textLayout;
    SpriteBatch batch;
    public Environment environment;
    private Texture shipTexture;
    public ModelBatch modelBatch;
    public PerspectiveCamera camera;
    private Texture backgroundTexture;

    private Array<Texture> lightTextures;
    private Texture glassTexture;
    private Image glassOverlay;
    private Texture letterBackground;
    private Texture starTexture;
    protected ParticleEffect starsEffect;
    private Texture lightWhite;

    private Texture infoTexture;
    private Texture settingsTexture;
    public CarouselController letterWheel;
    /**
     * Width over height of the "alligator" region, used to size every carousel quad.
     */
    float regionRatio;
	Stage stage;
    private GestureDetector gestures;

    GameApp game;
    private World world;
    private CameraInputController cameraController;
    public Body touchBody;
    /**
     * Shared highlight point. moveToFixture writes it and render draws the white light centred on
     * it.
     */
    Vector2 centroid = new Vector2();
    /**
     * Stays null until MonsterSpawnAction builds it. The second step of buildCameraTour reads its
     * position, so that step relies on it existing when it runs.
     */
    private AnimatedActor monster=null;
    /**
     * Background width over height. Multiplied by the screen height, it gives the layout height
     * passed to textLayout.
     */
    private float backgroundRatio=0;
    /**
     * lastX and lastY hold the last highlighted point, starting at (0, 0). pulseGlass only plays
     * its sound when the point differs from them.
     */
    float lastX=0;
    float lastY=0;
    /**
     * Set by MonsterSpawnAction. Until then, tap and pan leave both the carousel and the touch
     * body alone.
     */
    private boolean interactive =false;
    /**
     * Maps each letter sensor body to its letter, "A" to "Z". The touch body is never put in it.
     */
    Map<Body,String> letterBodies = new HashMap<>();
    /**
     * In Box2D, two fixtures that share the same negative group index never collide, so the letter
     * sensors never report contacts with each other.
     */
    final short LETTER_GROUP = -1;
    int colorIndex =0;

    /**
     * Steps cyclically through lightTextures and returns the new index. With three textures,
     * starting from 0, it returns 1, 2, 0, 1 and so on.
     */
    private int nextColor(){
        if (colorIndex + 1 < lightTextures.size) colorIndex++;
        else colorIndex =0;
        return colorIndex;
    }

    public StartScreen() {
        letterModels = new Array<>();
        textLayout = new TextLayout(Gdx.files.internal("startScr/new.json"));
        lightTextures = new Array<>();
        batch = new SpriteBatch();
        game = (GameApp) Gdx.app.getApplicationListener();
        DisposableRegistry.disposeAll();
        Gdx.input.setCatchBackKey(false);
        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, .9f, .9f, .9f, 0.5f));
        modelBatch = new ModelBatch();
		// Height over width. With a viewport 1 wide and this tall, the camera's aspect matches the
		// screen: 1080x1920 gives 1.778.
		float ratio =  Gdx.graphics.getHeight()/(float)Gdx.graphics.getWidth();
        camera = new PerspectiveCamera(90f, 1, ratio);
        // With a 90 degree field of view, a camera 0.5 away sees a band 2 * 0.5 * tan(45°) = 1.0
        // tall at z = 0. A quad 0.6 tall placed there therefore fills about 60% of the view
        // height.
        camera.position.set(0.0f, 0.0f, 0.5f);
        camera.lookAt(0.0f, 0.0f, 0.0f);
        camera.near = 0.01f;
        camera.far = 10.1f;
        camera.update();
        stage = new Stage(new ScreenViewport());
        backgroundTexture = new Texture("startScr/ekran.png");
        this.backgroundRatio = ((float) backgroundTexture.getWidth()) / backgroundTexture.getHeight();
        shipTexture =new Texture("startScr/insideShip.png");
        lightTextures.add(new Texture("startScr/lightBlue.png"));
        lightTextures.add(new Texture("startScr/lightPink.png"));
        lightTextures.add(new Texture("startScr/lightYellow.png"));
        lightWhite = new Texture("startScr/lightWhite.png");
        settingsTexture = new Texture("startScr/settings.png");
        infoTexture = new Texture("startScr/info.png");
        TextureRegion sampleRegion = GameAssets.getRegion("alligator");
        regionRatio = sampleRegion.getRegionWidth() / (float) sampleRegion.getRegionHeight();
        // Height is fixed at 0.6 and width is 0.6 / regionRatio. A 200x100 region gives a ratio of
        // 2, so each quad is 0.3 wide and 0.6 tall.
        float modelWidth = 0.6f/ regionRatio;
        float modelHeight = 0.6f;
        Array<NamedInstance> instances = loadLetterModels(modelWidth, modelHeight);
        letterWheel = new CarouselController(instances, modelWidth, modelHeight, this);
        letterWheel.update(0);
        gestures = new GestureDetector(new GestureDetector.GestureListener() {
            // Set by a pan in the central area and cleared by every fling. A fling only passes
            // velocity to the carousel when a central pan came before it.
            boolean spinning = false;

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
            }

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public void pinchStop() {

            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {

                // Velocity is scaled down fivefold, so a 1000 px/s fling passes 200.
                if (spinning) letterWheel.fling(velocityX / 5f);
                spinning = false;
                return true;
            }

            @Override
            public boolean tap(float x, float y, int pointer, int button) {
                if (interactive) {
                    // A central tap casts a pick ray through the 3D camera. An empty name means no
                    // quad was hit and the screen stays.
                    if (isCentralArea(x, y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight())) {
                        Ray ray = camera.getPickRay(x, y);
                        String name = letterWheel.pickInstance(ray);
                        if (!name.isEmpty()) {
                            GameApp.setScreenLater(new LevelScreen(name.toUpperCase(), StartScreen.this, game));
                        }
                    } else {
                        // Outside the centre, the tap is unprojected from screen pixels (y down)
                        // to stage coordinates (y up). The touch body is moved there, and the next
                        // world.step reports any letter sensor it now overlaps through
                        // beginContact.
                        Vector3 vector3 = stage.getCamera().unproject(new Vector3(x, y, 0));
                        touchBody.setTransform(vector3.x, vector3.y, 0);

                    }
                }

                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom(float x, float y) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                if (interactive) {
                    if (isCentralArea(x, y, Gdx.graphics.getWidth(), Gdx.graphics.getHeight())) {
                        spinning = true;
                        // The pan delta is normalised to screen width and divided by 10. A 108 px
                        // pan on a 1080 px wide screen gives 0.1 / 10 = 0.01.
                        float v = (deltaX / Gdx.graphics.getWidth()) / 10f;
                        letterWheel.update(v);
                    } else {
                        // The touch body follows the finger outside the centre. Letter fixtures
                        // are laid out by textLayout from screen width and height, so the body
                        // moves in those same units.
                        Vector3 vector3 = stage.getCamera().unproject(new Vector3(x, y, 0));
                        touchBody.setTransform(vector3.x, vector3.y, 0);
                    }
                }
                return false;
            }

            // true for the middle 40% of the screen in both directions
            private boolean isCentralArea(float x, float y, float width, float height) {
                // The bounds are exclusive. On a 1000x2000 screen, x must lie strictly between 300
                // and 700 and y strictly between 600 and 1400.
                return ((height * 0.3f) < y) && (y < (height * 0.7f)) && (width * 0.7f > x) && (x > width * 0.3f);
            }
        });
        cameraController = new CameraInputController(camera);
        InputMultiplexer multiplexer = new InputMultiplexer();
        // InputMultiplexer stops at the first processor that reports an event handled. The stage
        // goes first, so clicks on buttons and stars are not also taken as gestures.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(gestures);
        multiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // InputAdapter.touchUp returns false. This processor only runs when no earlier one
                // reported the touch-up handled, and then it always restarts the spin.
                boolean b = super.touchUp(screenX, screenY, pointer, button);
                letterWheel.startSpin();
                return b;
            }
        });
        Gdx.input.setInputProcessor(multiplexer);
        // Order matters here. createLetterBodies fills letterBodies, and addGlassOverlay creates
        // glassOverlay. highlightInitialLetter needs both, because it ends in pulseGlass.
        addStars();
        createLetterBodies();
        addDigitLights();
        addSettingsButton();
        addInfoButton();
        addGlassOverlay();
        highlightInitialLetter();
        // Stage actors draw in the order they were added, so this button is added last and sits
        // above the others.
        addMoreAppsButton();

    }
    /**
     * Swaps the image's drawable to a region covering the whole texture and finishes on its first
     * act. Inside a sequence it is an instant step.
     */
    public class TextureSwapAction extends Action {
        Image image;
        Texture texture;

        public TextureSwapAction(Image image,Texture texture) {
            this.image = image;
            this.texture = texture;
        }
        @Override
        public boolean act(float delta) {
            image.setDrawable(new TextureRegionDrawable(new TextureRegion(this.texture)));
            return true;
        }
    }
    /**
     * The click sound only plays when the highlight moves to a new point, so repeated calls for
     * the same letter are silent. showGlassAction never completes, because MonsterSpawnAction.act
     * returns false, so at rest the overlay holds exactly one action. A second action means a
     * click sequence is still pending, and no other is queued. lastX and lastY still update when
     * the sound is skipped.
     */
    private void pulseGlass(float x, float y) {
        if(x!=this.lastX||y!=this.lastY) {
            Action playCyk = Effects.playSound(GameAssets.cyk);
            if(glassOverlay.getActions().size==1) {
                glassOverlay.addAction(Actions.sequence(playCyk, Actions.delay(0.03f), Actions.removeAction(playCyk)));
            }
            this.lastX=x;
            this.lastY=y;
        }
    }
    private Action buildCameraTour(boolean firstTime){
        // Computed when the tour is built, not when it runs. A tour built from the info button
        // always shows the hands; the first-run tour shows them only while "first" is still true.
        boolean showHands = !firstTime||prefs.getBoolean("first",true);
        return Actions.sequence(new Action() {
            @Override
            public boolean act(float delta) {
                if(firstTime){
                    prefs.putBoolean("first",false);
                    prefs.flush();
                }
                if(showHands) {
                    PointerHands pointerHands = new PointerHands();
                    // The arguments come from the screen size. On a 1080x1920 screen they are 360,
                    // 810 and 960.
                    pointerHands.animateHands(Gdx.graphics.getWidth()/3f, Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight()/2f);
                    stage.addActor(pointerHands);
                }
                return true;
            }
        }, Actions.delay(3f),
            new Action() {
                @Override
                public boolean act(float delta) {
                    if(showHands){
                        PointerHands pointerHands = new PointerHands();
                        // Aims at the monster's horizontal centre, two thirds of its height above
                        // its y.
                        pointerHands.pressHands(monster.getX()+monster.getWidth()/2, monster.getY()+ monster.getHeight()/1.5f, pointerHands);
                        stage.addActor(pointerHands);
                    }
                    return true;
                }
            });
    }

    /**
     * act always returns false, so this action never ends. It runs every frame, sets interactive,
     * and calls spawnMonster, whose null check builds the monster only once.
     */
    private class MonsterSpawnAction extends Action {
        MonsterSpawnAction() {
        }

        @Override
        public boolean act(float delta) {
            interactive=true;
            spawnMonster();
            return false;
        }

        private void spawnMonster() {
            if (monster== null) {
                FileHandle fileHandle = Gdx.files.internal("animations/spacemonster.atlas");
                    TextureAtlas atlas = DisposableRegistry.register(new TextureAtlas(fileHandle));
                    Array<Sprite> walkFrames = atlas.createSprites("walk");
                    // getHeight() and 3 are both ints, so the division truncates. A 1000 px tall
                    // screen gives 333.
                    float monsterHeight = Gdx.graphics.getHeight() / 3;
                    // Width keeps the aspect ratio of the first region's whole texture page, not
                    // of the region itself.
                    float monsterWidth = monsterHeight * atlas.getRegions().get(0).getTexture().getWidth() /
                        (float) atlas.getRegions().get(0).getTexture().getHeight();

                monster = new AnimatedActor(walkFrames, 0.05f) {
                    @Override
                    protected Action buildAction(boolean b) {
                        return Actions.sequence(Actions.parallel(Actions.fadeIn(1f),Actions.scaleTo(1f,1f,1f)),
                                Actions.moveTo((Gdx.graphics.getWidth() * 0.79f), (Gdx.graphics.getHeight() * 0.5f), 3f),
                        Actions.rotateTo(-45f), Actions.forever(Actions.sequence(
                                Actions.moveBy(0f, monsterHeight/10, 0.8f),
                                Actions.moveBy(0f, - monsterHeight/10 ,0.5f)
                        )));
                    }

                    @Override
                    protected Action buildShowAction() {
                            return Effects.playSound(GameAssets.cosmicCloud);
                    }
                };
                Array<Sprite> hitFrames = atlas.createSprites("hit");
                // The hit frames are passed to the actor at 0.1 s each, but only when the atlas
                // holds any.
                if(hitFrames.size>0 )monster.setFrames(hitFrames, 0.1f);
                monster.setSize(monsterWidth, monsterHeight);
                monster.setOrigin(monsterWidth / 2, monsterHeight / 2);
                // Centres the monster at (width / 4, height / 2), with the same int truncation.
                monster.setPosition(Gdx.graphics.getWidth() / 4 -monsterWidth /2, Gdx.graphics.getHeight() / 2-monsterHeight /2);
                monster.setRotation(-45);
                // The monster starts invisible at 10% scale. Its timeline: 1 s to fade in and
                // grow, 3 s to rotate to -90 and move with pow5In, 0.5 s to rotate back to -45,
                // then 3 s of delay plus the 6 s first-run tour. Bobbing by height / 10 (33.3 px
                // for height 333) therefore starts 10.5 s after spawning.
                monster.getColor().a=0;
                monster.setScale(0.1f);
                monster.addAction(Actions.sequence(
                    Actions.parallel(Actions.fadeIn(1f),Actions.scaleTo(1f,1f,1f)),
                    Actions.parallel(Actions.rotateBy(-45f, 2f), Actions.moveTo((Gdx.graphics.getWidth() * 0.79f), (Gdx.graphics.getHeight() * 0.5f), 3f, Interpolation.pow5In)),
                        Actions.rotateBy(45f, 0.5f),
                    Actions.sequence(Actions.delay(3f),buildCameraTour(true)),
                    Actions.forever(Actions.sequence(
                    Actions.moveBy(0f, monsterHeight/10, 0.8f),
                    Actions.moveBy(0f, - monsterHeight/10 ,0.5f)
                ))));
                stage.addActor(monster);
            }
        }

    }
    /**
     * The overlay is sized to the screen but never added to the stage. render acts and draws it
     * itself, between the letter layer and the background.
     */
    private void addGlassOverlay() {
        glassTexture = new Texture("startScr/szyba.png");
        glassOverlay = new Image(glassTexture);
        glassOverlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // After a 0.5 s delay and the sound, the glass slides up by the screen width (1080 px on a
        // 1080-wide screen) over 4 s. The monster spawns at the start of that slide, so
        // interactive turns true then.
        Action showGlassAction = Actions.sequence(new RenderRequestAction(),Actions.delay(0.5f),Effects.playSound(GameAssets.psss),
                Actions.parallel(Actions.moveBy(0f, Gdx.graphics.getWidth(), 4f), new MonsterSpawnAction()));
        glassOverlay.addAction(showGlassAction);
    }

    private void moveToFixture(Fixture fixture) {

        // The cast requires a polygon fixture.
        PolygonShape shape = (PolygonShape) fixture.getShape();

        // average of the polygon's vertices
        centroid.setZero();
        Vector2 vertex = new Vector2();
        // A box with corners (0,0), (10,0), (10,10) and (0,10) averages to (5, 5).
        for (int i = 0; i < shape.getVertexCount(); i++) {
            shape.getVertex(i, vertex);
            centroid.x += vertex.x;
            centroid.y += vertex.y;
        }
        centroid.x /= shape.getVertexCount();
        centroid.y /= shape.getVertexCount();
        pulseGlass(centroid.x, centroid.y);
    }
    /**
     * Centres the particle effect on the star's unscaled bounds, plays the sound through
     * playSoundOnce, and restarts the effect.
     */
    private void burstStar(Image star) {
        starsEffect.setPosition(star.getX() + star.getWidth() / 2, star.getY() + star.getHeight() / 2);
        SoundManager.playSoundOnce(GameAssets.fairy);
        starsEffect.start();
    }
    /**
     * Makes a square 4 * size wide centred on position: size 10 at (100, 100) gives 40x40 at (60,
     * 60). The image has no drawable until its first swap runs.
     */
    private void addLight(Vector2 position,Float size){
        Image light = new Image();
        light.setPosition(position.x - size*2, position.y-size*2);
        light.setSize(size*4f, size*4f);
        // The textures are chosen while the action is built, so each light cycles a fixed trio.
        // From colorIndex 0, the first light takes 1, then 2, 0, 1; the second takes 2, then 0, 1,
        // 2. Neighbouring lights therefore show different colours at the same time.
        nextColor();
        light.addAction(Actions.forever(Actions.sequence(
                new TextureSwapAction(light, lightTextures.get(nextColor())),
            Actions.delay(1.0f),
            new TextureSwapAction(light, lightTextures.get(nextColor())),
            Actions.delay(1.0f),
            new TextureSwapAction(light, lightTextures.get(nextColor())),
           Actions.delay(1f)
        )));
        stage.addActor(light);
    }
    private void addDigitLights() {
        float[] size;
        // One light per layout key, "Light0" to "Light9". A fresh one-element array is used on
        // each pass as the out-parameter that receives the size.
        for(char digit = '0';digit<='9';digit++){
            size=new float[]{0f};
            Vector2 point = textLayout.locate("Light"+digit,Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*backgroundRatio,size);
            addLight(point,size[0]);
        }

    }

    /**
     * Uses the same placement as the settings button. For a square texture and size 20, the button
     * is 40x40 with its bottom-left corner at (x - 20, y - 40), so the point marks the middle of
     * its top edge. It swings ±30 degrees about its centre over 10 s.
     */
    private void addInfoButton() {
        float[] size = new float[]{0f};
        Vector2 point = textLayout.locate("Info",Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*backgroundRatio,size);
        Image button = new Image();
        button.setDrawable(new TextureRegionDrawable(new TextureRegion(infoTexture)));
        button.setPosition(point.x-size[0], point.y-2*size[0]);
        button.setSize(size[0]*2f*(infoTexture.getWidth()/(float)infoTexture.getHeight()), size[0]*2f);
        button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
        Action swing = Actions.forever(Actions.sequence(
                Actions.rotateBy(-30f, 5f), Actions.rotateBy(30f, 5f)));
        button.addAction(swing);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A tour built with firstTime false always shows the hands and leaves the
                // preference alone.
                button.addAction(buildCameraTour(false));
            }
        });
        stage.addActor(button);
    }

    private void createLetterBodies(){
        // Zero gravity with sleeping off. The world is only used to detect which letter area the
        // touch body is in.
        world = new World(new Vector2(0,0), false);
        world.setContactListener(this);
        Body body;
        for (char c = 'A'; c <= 'Z'; c++) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            FixtureDef letterFixtureDef = new FixtureDef();
            // As a short, LETTER_GROUP is -1, which sets all 16 bits.
            letterFixtureDef.filter.groupIndex = LETTER_GROUP;
            // A sensor reports the touch body's contact without being pushed off its place.
            letterFixtureDef.isSensor = true;
            body = world.createBody(bodyDef);
            String letter = Character.toString(c);
            // textLayout builds the letter's fixture on the body from the layout entry, using the
            // screen width and the scaled height.
            textLayout.attachFixture(body, letter, letterFixtureDef,Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*backgroundRatio);
            letterBodies.put(body,letter);

        }
        // A default BodyDef makes a static body. setAsBox takes half-extents, so the touch area is
        // 20x20 with density 0.
        BodyDef touchBodyDef = new BodyDef();
        touchBody = world.createBody(touchBodyDef);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(10, 10);
        Fixture touchFixture = touchBody.createFixture(shape, 0.0f);
        Filter filter = touchFixture.getFilterData();
        filter.groupIndex = 1;
        letterBackground = new Texture("startScr/letterBackground.png");
    }


    private void addSettingsButton(){

        float[] size = new float[]{0f};
        Vector2 point = textLayout.locate("Settings",Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*backgroundRatio,size);
        Image settingsButton = new Image();

        settingsButton.setDrawable(new TextureRegionDrawable(new TextureRegion(settingsTexture)));
        settingsButton.setPosition(point.x-size[0], point.y-2*size[0]);
        settingsButton.setSize(size[0]*2f*((float) settingsTexture.getWidth()/settingsTexture.getHeight()), size[0]*2f);
        settingsButton.setOrigin(settingsButton.getWidth() / 2, settingsButton.getHeight() / 2);
        Action swing = Actions.forever(Actions.sequence(
                    Actions.rotateBy(-20f, 3f), Actions.rotateBy(20f, 3f)));
        settingsButton.addAction(swing);
        // Creates the panel lazily, once. Each click then toggles it: removed while on the stage,
        // added on top of the other actors otherwise.
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(menu==null)menu=new SettingsPanel();
                if(menu.getParent()!=null){
                    menu.remove();
                }else{
                    stage.addActor(menu);
                }
            }
        });
        stage.addActor(settingsButton);
    }

    /**
     * Loads the particle definition with its images from the gfx folder. Each of the four stars
     * fades in over a different time (4, 5, 3 and 6 s), so they twinkle out of step. The group is
     * added to the stage first, so every later actor draws above the stars.
     */
    private void addStars() {
        starsEffect = new ParticleEffect();
        starsEffect.load(Gdx.files.internal("gfx/stars.particle"), Gdx.files.internal("gfx"));
        starTexture = new Texture("startScr/gwiazda.png");
        Image star0 = new Image(starTexture);
        Image star1 = new Image(starTexture);
        Image star2 = new Image(starTexture);
        Image star3 = new Image(starTexture);
        star0.setPosition(Gdx.graphics.getWidth() * 0.93f, Gdx.graphics.getHeight() * 0.92f);
        star0.setScale(0.2f);
        star0.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(4f), Actions.fadeOut(3f))));
        star0.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                burstStar(star0);
            }
        });
        star1.setPosition(Gdx.graphics.getWidth() * 0.75f, Gdx.graphics.getHeight() * 0.85f);
        star1.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(5f), Actions.fadeOut(3f))));
        star1.setScale(0.3f);
        star1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                burstStar(star1);
            }
        });
        star2.setPosition(Gdx.graphics.getWidth() * 0.1f, Gdx.graphics.getHeight() * 0.6f);
        star2.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(3f), Actions.fadeOut(3f))));
        star2.setScale(0.3f);
        star2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                burstStar(star2);
            }
        });
        star3.setPosition(Gdx.graphics.getWidth() * 0.89f, Gdx.graphics.getHeight() * 0.57f);
        star3.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(6f), Actions.fadeOut(3f))));
        star3.setScale(0.4f);
        star3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                burstStar(star3);
            }
        });
        starGroup = new Group();
        starGroup.addActor(star0);
        starGroup.addActor(star1);
        starGroup.addActor(star2);
        starGroup.addActor(star3);
        stage.addActor(starGroup);
    }

    Group starGroup;

    /**
     * Makes a flat quad of the given size, centred on the origin in the z = 0 plane. It has two
     * faces with opposite normals and winding, so the texture shows from both sides under
     * back-face culling.
     */
    public static Model buildBoxModel(float width, float height, TextureRegion textureRegion) {
        ModelBuilder modelBuilder = new ModelBuilder();
        float w = width / 2;
        float h = height / 2;
        float d = 0;
        modelBuilder.begin();
        MeshPartBuilder part = modelBuilder.part("box", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material("background", TextureAttribute.createDiffuse(textureRegion)));
        part.rect(-w, -h, d, -w, h, d, w, h, d, w, -h, d, 0, 0, -1);
        part.rect(-w, h, d, -w, -h, d, w, -h, d, w, h, d, 0, 0, 1);
        return modelBuilder.end();
    }

    private float scaleToScreenHeight(Image img) {
        // The height is a tenth of the screen height, with int truncation, and the width keeps the
        // image's aspect. A 100x50 image on a 1920 px tall screen becomes 384x192.
        float height = Gdx.graphics.getHeight() / 10;
        float width = img.getWidth() * height / img.getHeight();
        img.setWidth(width);
        img.setHeight(height);
        return width;
    }

    /**
     * Makes one quad per region in the tables atlas that GameAssets.getRegion finds under its
     * lower-cased name, and skips the rest. The instance name and userData are upper-cased: a tap
     * opens a level by that name, and beginContact matches it by first letter.
     */
    private Array<NamedInstance> loadLetterModels(float width, float height) {
        Array<NamedInstance> models = new Array<>();
        for (TextureAtlas.AtlasRegion animal : GameAssets.getTables().getRegions()) {
            String name = animal.name.toLowerCase();
            TextureRegion textureRegion = GameAssets.getRegion(name);
            if (textureRegion != null) {
                Model model = buildBoxModel(width, height, textureRegion);
                NamedInstance instance = new NamedInstance(model, name.toUpperCase());
                instance.userData=name.toUpperCase();
                models.add(instance);
            }
        }
        return models;
    }


    @Override
    public void render(float delta) {
        // Physics runs at a fixed 1/60 s step each frame, whatever delta is. beginContact
        // therefore fires inside world.step, before anything is drawn.
        letterWheel.spin(delta);
        starsEffect.update(delta);
        cameraController.update();

        world.step(1f / 60f, 10, 10);

        // Drawing goes back to front: ship interior, 3D quads, letter background, white highlight,
        // sliding glass, background frame, particles, then stage actors. The depth buffer is
        // cleared each frame so the quads sort only among themselves.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        batch.setProjectionMatrix(stage.getCamera().combined);
        batch.begin();
        batch.draw(shipTexture, 0, 0,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        batch.end();
        modelBatch.begin(camera);
        modelBatch.render(letterWheel.getInstances(), environment);
        modelBatch.end();
        glassOverlay.act(delta);
        batch.begin();
        batch.draw(letterBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Offsets by half the texture size and draws a square as wide and tall as the texture's
        // height.
        batch.draw(lightWhite, centroid.x - lightWhite.getWidth() / 2,
                centroid.y - lightWhite.getHeight() / 2,
                lightWhite.getHeight(), lightWhite.getHeight());
        glassOverlay.draw(batch, 1f);
        batch.draw(backgroundTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        starsEffect.draw(batch);
        batch.end();
        // Stage.act() without an argument uses the frame time from Gdx.graphics.
        stage.act();
        stage.draw();


    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * hide disposes everything render uses, so render must not run on this instance afterwards.
     */
    @Override
    public void hide() {
        super.hide();
        releaseResources();
    }

    /**
     * The monster atlas and the more-apps texture are not disposed here; they are passed to
     * DisposableRegistry.register instead.
     */
    public void releaseResources() {
        modelBatch.dispose();
        starsEffect.dispose();
        backgroundTexture.dispose();
        settingsTexture.dispose();
        infoTexture.dispose();
        shipTexture.dispose();
        glassTexture.dispose();
        lightWhite.dispose();
        letterBackground.dispose();
        starTexture.dispose();
        for (Texture light: lightTextures) {
            light.dispose();
        }
        letterWheel.dispose();
        world.dispose();
        stage.dispose();
        batch.dispose();

    }

    /**
     * Takes the first character of the carousel's centre name, finds the letter body that matches
     * it case-insensitively, and moves the highlight to that body's first fixture. "ALLIGATOR"
     * gives "A", for example.
     */
    public void highlightInitialLetter() {
        String initial = letterWheel.getCenterName().substring(0,1);
        for (Map.Entry<Body,String> entry:letterBodies.entrySet()) {
            if(entry.getValue().compareToIgnoreCase(initial)==0){
                moveToFixture(entry.getKey().getFixtureList().get(0));
            }
        }
    }

    @Override
    public void beginContact(Contact contact) {
        Body body = contact.getFixtureA().getBody();
        // Either side of the contact may be the letter body. The touch body is not in
        // letterBodies, so if the first body gives null, the second body is checked.
        String value = letterBodies.get(body);
        if (value == null) {
            body = contact.getFixtureB().getBody();
            value = letterBodies.get(body);
        }

        // Bends toward the first instance whose name starts with the letter by calling
        // bendInstances ten times with a tenth of its x. An x of 0.5 gives ten calls of 0.05. The
        // highlight moves to the letter even when no instance matches. This only fires when a
        // contact begins, so keeping the touch body inside one letter does not repeat it.
        if (value!=null) {
            for (NamedInstance instance: letterWheel.getInstances()) {
                if(!instance.getName().toUpperCase().startsWith(value))continue;
                Vector3 translation = instance.transform.getTranslation(new Vector3());
                for (int i = 0; i < 10; i++) {
                    float v = translation.x / 10;
                    letterWheel.bendInstances(v);
                }
                break;
            }
            moveToFixture(body.getFixtureList().get(0));

        }
    }

    /**
     * Nothing happens on separation, so the highlight stays on the last letter touched.
     */
    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    public void addMoreAppsButton() {
        // On iOS no more-apps button is created.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return;
        }

        Texture tex = DisposableRegistry.register(new Texture(Gdx.files.internal("startScr/moreApps.png")));
        Image img = new Image(tex);
        img.addListener(new ClickListener() {
        	@Override public void clicked(InputEvent event, float x, float y) {
        		// ClickListener.clicked is invoked from touchUp, so this check passes for a normal
        		// click.
        		if (event.getType() == InputEvent.Type.touchUp)
        			game.callback.openMoreGames();
        	}
        });
        scaleToScreenHeight(img);
        // The image is a tenth of the screen height and sits one fifth of its own width in from
        // the bottom-left corner. A 384 px wide image gets a 76.8 px margin.
        float pad = img.getWidth() / 5;
        img.setPosition(pad, pad);
        stage.addActor(img);
    }
}
