package app.animals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a GameApp on the headless backend, one frame per call, on the test's own thread: posted
 * runnables run after each frame, the screen is 960x540 and each frame lasts the delta the test
 * asks for. GL calls go to a stand-in that accepts every shader and draws nothing.
 */
public class GameHarness extends HeadlessApplication {

    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    public final GameApp game;
    /** Every call the game makes to its host, in order: "openMoreGames" or "onFinish". */
    public final List<String> hostCalls = new ArrayList<>();
    private final ArrayDeque<Runnable> posted = new ArrayDeque<>();
    private float delta = 1 / 60f;
    private InputProcessor inputProcessor;
    /** The time of the current input event, in nanoseconds, as Gdx.input reports it. */
    public long eventTime;

    public GameHarness() {
        // The backend's own loop only ever runs an empty listener; the game renders only when
        // frame is called, on the test's thread.
        super(new ApplicationAdapter() {}, configuration());
        game = new GameApp();
        game.setCallback(new GameEventListener() {
            @Override
            public void openMoreGames() {
                hostCalls.add("openMoreGames");
            }

            @Override
            public void onFinish() {
                hostCalls.add("onFinish");
            }
        });
        // These replace what the headless constructor put into Gdx, so they must be set after
        // super.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return WIDTH;
            }

            @Override
            public int getHeight() {
                return HEIGHT;
            }

            @Override
            public int getBackBufferWidth() {
                return WIDTH;
            }

            @Override
            public int getBackBufferHeight() {
                return HEIGHT;
            }

            @Override
            public float getDeltaTime() {
                // Each frame reports the length the test gave to frame.
                return delta;
            }
        };
        // Keeps the processor the game sets so input() can hand it to tests, and reports eventTime
        // as the current event's time.
        Gdx.input = new MockInput() {
            @Override
            public long getCurrentEventTime() {
                return eventTime;
            }

            @Override
            public void setInputProcessor(InputProcessor processor) {
                inputProcessor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return inputProcessor;
            }
        };
        Gdx.gl = Gdx.gl20 = glStandIn();
        // Keeps ShaderProgram from throwing when a uniform or attribute is missing from a program
        // that the mock GL calls compiled.
        ShaderProgram.pedantic = false;
    }

    private static HeadlessApplicationConfiguration configuration() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A fresh directory for each harness, so preferences saved in one test never reach
        // another.
        config.preferencesDirectory = ".alphabet-test-prefs/" + System.nanoTime() + "/";
        return config;
    }

    private static GL20 glStandIn() {
        // Every int-returning GL call gets the next number from 1 up, so handles are distinct and
        // never 0.
        final int[] names = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Compile and link status read as success; any other parameter asked this way
                    // reads 0.
                    if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    if (name.equals("glGetIntegerv")) {
                        ((IntBuffer) args[1]).put(0, 16);
                        return null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return ++names[0];
                    // Anything else returns false, 0, an empty string or null, according to its
                    // return type.
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return game;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Queued rather than run, so posted work happens on the test's thread after the current
        // frame.
        posted.add(runnable);
    }

    /** Starts the game as the backend does, with its create call. */
    public GameHarness start() {
        // Runs create and then whatever it posted, so the first frame starts with that work done.
        game.create();
        runPosted();
        return this;
    }

    /** Renders one frame of the given length, then runs what was posted during it. */
    public void frame(float seconds) {
        delta = seconds;
        game.render();
        // Posted work runs after render, so a screen switch posted in this frame is current once
        // frame returns.
        runPosted();
    }

    /** Renders frames of 1/60 s until the given time has passed. */
    public void advance(float seconds) {
        // Summing 1/60 in a float can add one extra frame, so advance(2) runs about 120 frames.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            frame(1 / 60f);
        }
    }

    /**
     * Renders frames until the current screen is of the given type. Assets load on background
     * threads in real time, so this waits up to two minutes of wall-clock time, not a frame count.
     */
    public <T extends Screen> T advanceTo(Class<T> type) {
        // Wall-clock deadline, because the background loaders run in real time regardless of frame
        // deltas.
        long deadline = System.currentTimeMillis() + 120_000;
        while (!type.isInstance(game.getScreen()) && System.currentTimeMillis() < deadline) {
            frame(1 / 60f);
        }
        if (!type.isInstance(game.getScreen())) {
            throw new AssertionError("no " + type.getSimpleName() + " after two minutes");
        }
        return type.cast(game.getScreen());
    }

    public InputProcessor input() {
        // Null until the game sets an input processor.
        return inputProcessor;
    }

    private void runPosted() {
        // Runnables posted while the queue is being run are run in the same pass, because the loop
        // goes on until the queue is empty.
        while (!posted.isEmpty()) {
            posted.poll().run();
        }
    }
}
