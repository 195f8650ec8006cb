/*
 * Drives a walking actor that, when clicked, drops its actions and moves to the bottom center
 * while a screen image rises from below. It then briefly shows a monster wave in its place, draws
 * the skeleton wave over the screen and plays an x-ray sound. Afterwards it calls
 * applyAction(false) and lowers the screen again. The two waves and the screen are not added to a
 * stage in this class; this actor acts, draws, positions, scales and sizes them itself.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class WaveIntro extends AnimatedActor {
    private AnimatedActor monsterWave;
    private AnimatedActor skeletonWave;
    final Image screen;

    public WaveIntro(TextureAtlas atlas) {
        super(atlas.createSprites("walk"), 0.05f);
        screen = new Image(atlas.createSprite("screen"));
        // Centered horizontally and placed just below the bottom edge, so it starts out of view.
        screen.setPosition((Gdx.graphics.getWidth() - screen.getWidth()) / 2, -screen.getHeight());

        // Both wave actors return null from their action builders; their movement comes from this
        // actor.
        monsterWave = new AnimatedActor(atlas.createSprites("wave_monster"), 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return null;
            }

            @Override
            protected Action buildShowAction() {
                return null;
            }
        };
        skeletonWave = new AnimatedActor(atlas.createSprites("wave_skeleton"), 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return null;
            }

            @Override
            protected Action buildShowAction() {
                return null;
            }
        };
        // The skeleton wave stays visible, but draw shows it only while the monster wave is
        // visible.
        monsterWave.setVisible(false);
        screen.setVisible(false);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                clearActions();
                // Centers the scaled width: a 200-wide actor at scale 2 on an 800-pixel screen
                // gets destX 200.
                float destX = (Gdx.graphics.getWidth() - getScaleX() * getWidth()) / 2;
                screen.addAction(Actions.moveTo(screen.getX(), 0, 1));
                // Each nested addAction is queued on this actor and, when the sequence reaches it,
                // passes show() or hide() to the monster wave, so it appears only after the 2 s
                // move and disappears 2 s later.
                addAction(Actions.sequence(
                        Actions.moveTo(destX, 0, 2),
                        Actions.addAction(Actions.addAction(Actions.show(), monsterWave)),
                        Effects.playSound(GameAssets.xray),
                        Actions.delay(2),
                        Actions.addAction(Actions.addAction(Actions.hide(), monsterWave)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                applyAction(false);
                                screen.addAction(Actions.moveTo(screen.getX(), -screen.getHeight(), 1));
                            }
                        })));
            }
        });
    }

    @Override
    protected Action buildAction(boolean wait) {
        return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
    }

    @Override
    protected Action buildShowAction() {
        return null;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Scale is copied every frame so the overlays match this actor; the three unstaged
        // children are then acted here, since no stage advances them.
        monsterWave.setScale(getScaleX(), getScaleY());
        skeletonWave.setScale(getScaleX(), getScaleY());
        monsterWave.act(delta);
        skeletonWave.act(delta);
        screen.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // while the monster wave shows, it replaces this actor and the skeleton is drawn over the screen
        if (!monsterWave.isVisible())
            super.draw(batch, parentAlpha);
        if (monsterWave.isVisible())
            monsterWave.draw(batch, parentAlpha);
        screen.draw(batch, parentAlpha);
        if (monsterWave.isVisible())
            skeletonWave.draw(batch, parentAlpha);
    }

    @Override
    protected void positionChanged() {
        // Only the waves follow position; the screen keeps its own place and slide.
        super.positionChanged();
        monsterWave.setPosition(getX(), getY());
        skeletonWave.setPosition(getX(), getY());
    }

    @Override
    public void setHeight(float height) {
        // Size changes reach all three children, the screen included.
        super.setHeight(height);
        skeletonWave.setHeight(height);
        monsterWave.setHeight(height);
        screen.setHeight(height);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        skeletonWave.setWidth(width);
        monsterWave.setWidth(width);
        screen.setWidth(width);
    }
}
