/*
 * Opens the start screen, toggles the settings menu with its button, and sets both volumes by
 * tapping their sliders. It then checks that the values last into the next start by loading a
 * second copy of SoundManager that reads the preferences file the first one wrote. The helpers
 * find the settings button by the file path of its texture and each slider by its minimum. They
 * turn a slider value into the local x of the knob's centre and send taps in stage coordinates
 * flipped into screen y. Gdx.app is replaced with a proxy only while the second copy loads, and it
 * is put back afterwards.
 */
package app.screens;

import app.animals.GameHarness;
import app.animals.SoundManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class SettingsPanelTest {

    @Test
    public void settingsButtonTogglesPanelWhoseSlidersSetVolumesKeptForTheNextStart() throws Exception {
        GameHarness h = new GameHarness().start();
        StartScreen start = h.advanceTo(StartScreen.class);
        // Both volumes start from known values, so the later 0.3 and 0.7 are real changes.
        SoundManager.setEffectsVolume(0.8f);
        SoundManager.setMusicVolume(0.5f);
        Image button = settingsButton(start);

        tap(h, button, button.getWidth() / 2, button.getHeight() / 2);
        // Opening the menu attaches it to the stage root; closing it removes it from any parent.
        assertSame(start.stage.getRoot(), start.menu.getParent());

        // The sliders are told apart by their minimum: effects starts at 0.1 and music at 0.
        Slider effects = slider(start, 0.1f);
        Slider music = slider(start, 0f);
        tap(h, effects, knobCentreFor(effects, 0.3f), effects.getHeight() / 2);
        tap(h, music, knobCentreFor(music, 0.7f), music.getHeight() / 2);
        assertEquals(0.3f, SoundManager.getEffectsVolume(), 1e-5f);
        assertEquals(0.7f, SoundManager.getMusicVolume(), 1e-5f);

        tap(h, button, button.getWidth() / 2, button.getHeight() / 2);
        assertNull(start.menu.getParent());

        Class<?> nextStart = soundManagerOfNextStart();
        assertEquals(0.3f, (Float) nextStart.getMethod("getEffectsVolume").invoke(null), 1e-5f);
        assertEquals(0.7f, (Float) nextStart.getMethod("getMusicVolume").invoke(null), 1e-5f);
    }

    private static Image settingsButton(StartScreen start) {
        for (Actor actor : start.stage.getActors()) {
            if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                TextureRegionDrawable drawable = (TextureRegionDrawable) ((Image) actor).getDrawable();
                if (drawable.getRegion().getTexture().getTextureData() instanceof FileTextureData
                        && ((FileTextureData) drawable.getRegion().getTexture().getTextureData()).getFileHandle().path().equals("startScr/settings.png")) {
                    return (Image) actor;
                }
            }
        }
        throw new AssertionError("no settings button on the start screen");
    }

    private static Slider slider(StartScreen start, float min) {
        for (Actor actor : start.menu.getChildren()) {
            if (actor instanceof Slider && ((Slider) actor).getMinValue() == min) return (Slider) actor;
        }
        throw new AssertionError("no slider starting at " + min);
    }

    /** Where, inside the slider, a touch sets the given value. */
    private static float knobCentreFor(Slider slider, float value) {
        // The knob centre can move only over the width minus one knob; for example, a slider 200
        // wide with a knob 20 wide, range 0 to 1 and value 0.7 gives 10 + 0.7 * 180 = 136.
        float knob = slider.getStyle().knob.getMinWidth();
        float fraction = (value - slider.getMinValue()) / (slider.getMaxValue() - slider.getMinValue());
        return knob / 2 + fraction * (slider.getWidth() - knob);
    }

    private static void tap(GameHarness h, Actor actor, float x, float y) {
        // The point is made in the actor's local space, moved to stage space, rounded, and flipped
        // into screen y.
        Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
        int sx = Math.round(p.x);
        int sy = GameHarness.HEIGHT - Math.round(p.y);
        h.input().touchDown(sx, sy, 0, 0);
        h.input().touchUp(sx, sy, 0, 0);
        // One frame after the tap lets the stage act on the touch.
        h.frame(1 / 60f);
    }

    /**
     * Loads SoundManager afresh, as a new start of the game would, with the "Sound" preferences
     * read again from the file the running SoundManager wrote.
     */
    private static Class<?> soundManagerOfNextStart() throws Exception {
        // SoundManager keeps its preferences in a static field; the headless backend's file field
        // gives where they were written.
        Preferences running = (Preferences) field(SoundManager.class, "prefs").get(null);
        FileHandle file = (FileHandle) field(HeadlessPreferences.class, "file").get(running);
        Application app = Gdx.app;
        // The proxy answers getPreferences with a new HeadlessPreferences in the same directory,
        // so the file is read again from disk; every other call goes to the real Application.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences")
                        ? new HeadlessPreferences(file.parent().child((String) args[0]))
                        : method.invoke(app, args));
        URL classes = SoundManager.class.getProtectionDomain().getCodeSource().getLocation();
        // Classes under app. are loaded child-first, so SoundManager and its app classes are
        // defined again with fresh statics; all other classes come from the parent.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, SoundManager.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("app.")) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    return c != null ? c : findClass(name);
                }
            }
        }) {
            // Initializing the new class runs its static setup while the proxy is in place, so it
            // reads the stored volumes.
            Class<?> nextStart = Class.forName(SoundManager.class.getName(), true, fresh);
            assertNotNull(nextStart.getMethod("getMusicVolume").invoke(null));
            return nextStart;
        } finally {
            // Gdx.app is restored even if loading or the check fails.
            Gdx.app = app;
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
