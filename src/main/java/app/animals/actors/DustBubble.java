/*
 * Sprite-animated actor that starts sliding left by a third of the screen width as soon as it is
 * built, while a dust particle effect follows it. After the slide it lets the dust finish, waits
 * ten seconds and removes itself. act and draw advance and render the effect after the actor's own
 * frame.
 */
package app.animals.actors;

import app.animals.actions.MoveActions;
import app.animals.util.DisposableRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Animated actor that slides off the screen, with a dust particle effect around it.
 */
public class DustBubble extends AnimatedActor {
    protected ParticleEffect dust;

    public DustBubble(float x, float y, Array<Sprite> sprites) {
        super(sprites, 0.065f);
        float newWidth = Gdx.graphics.getWidth() / 8;
        float newHeight = sprites.get(0).getHeight() * newWidth / sprites.get(0).getWidth();
        setSize(newWidth, newHeight);
        setOrigin(getWidth() / 2, getHeight() / 2);
        // x and y are treated as the centre, so the actor is shifted back by half its size.
        setPosition(x - getWidth() / 2, y - getHeight() / 2);
        // The action is added before dust is assigned, which works because its Runnable reads the
        // field only when it runs, after the slide.
        addAction(createDustAction());
        dust = DisposableRegistry.register(new ParticleEffect());
        dust.load(Gdx.files.internal("gfx/Dust.particle"), Gdx.files.internal("gfx"));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The effect follows the actor's bottom-left corner, not its centre.
        dust.setPosition(getX(), getY());
        dust.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        dust.draw(batch);
    }

    protected Action createDustAction() {
        return Actions.sequence(MoveActions.slideLeft(Gdx.graphics.getWidth() / 3), Actions.run(new Runnable() {
            @Override
            public void run() {
                dust.allowCompletion();
            }
        }), Actions.delay(10), Actions.removeActor());
    }

    /**
     * allowCompletion lets the emitters stop once their current particles end; it is called only
     * when the actor was actually detached.
     */
    public boolean remove () {
        boolean result = super.remove();
        if (result) dust.allowCompletion();
        return result;
    }

    /**
     * Both builders return null; the movement comes from the action added in the constructor.
     */
    @Override
    protected Action buildAction(boolean mirrored) {
        return null;
    }

    @Override
    protected Action buildShowAction() {
        return null;
    }

}
