package app.desktop;

import app.animals.GameApp;
import app.animals.GameEventListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window. The host's part is only logged here: a desktop has no
 * store to open and shows no ads.
 */
public class DesktopLauncher implements GameEventListener {

    @Override
    public void openMoreGames() {
        Gdx.app.log("DesktopLauncher", "more games");
    }

    @Override
    public void onFinish() {
        Gdx.app.log("DesktopLauncher", "level finished");
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Alphabet");
        // The same 960x540 size GameHarness reports to tests.
        config.setWindowedMode(960, 540);
        config.setForegroundFPS(60);
        GameApp app = new GameApp();
        // This has to come first: the Lwjgl3Application constructor runs the game loop and only
        // returns once the window closes.
        app.setCallback(new DesktopLauncher());
        new Lwjgl3Application(app, config);
    }
}
