/*
 * Runs the game as a libGDX Game that opens on a splash screen. It holds a shared Random and the
 * host's event callback. On shutdown it frees the registered disposables and the loaded game
 * assets.
 */
package app.animals;

import app.screens.SplashScreen;
import app.animals.sounds.GameAssets;
import app.animals.util.DisposableRegistry;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import java.util.Random;

public class GameApp extends Game {

    public static Random random = new Random();
    public GameEventListener callback;

    public static void setScreenLater(final Screen screen) {
        // postRunnable runs the switch on the render thread before the next frame, so a screen
        // change asked for mid-frame takes effect only after the current frame finishes.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                getInstance().setScreen(screen);
            }
        });

    }

    public static GameApp getInstance() {
        // The cast holds only while the running application listener is a GameApp.
        return (GameApp) Gdx.app.getApplicationListener();
    }

    @Override
    public void create() {
        setScreen(new SplashScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        DisposableRegistry.disposeAll();
        GameAssets.disposeAssets();
    }

    public void setCallback(GameEventListener callback) {
        this.callback = callback;
    }

}
