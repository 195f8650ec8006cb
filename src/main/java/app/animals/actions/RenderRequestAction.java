package app.animals.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Asks libGDX to draw one more frame and finishes immediately; this matters when continuous
 * rendering is off.
 */
public class RenderRequestAction extends Action {
    @Override
    public boolean act(float delta) {
        Gdx.graphics.requestRendering();
        return true;
    }

}
