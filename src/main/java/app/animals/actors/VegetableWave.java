/*
 * Drives a walking vegetable that owns five companion vegetables built from the same atlas.
 * placeSprite sizes each companion and places it left of the screen at a staggered offset. Every
 * actor here shares the same back-and-forth slide and the same jump-and-spin show from jumpAction.
 * The companions are only added to this actor's stage on its first act, so they appear once the
 * wave itself is on a stage.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

public class VegetableWave extends AnimatedActor {

    /**
     * Companions are built in the constructor and stay off any stage until the first act.
     */
    private AnimatedActor carrot;
    private AnimatedActor eggplant;
    private AnimatedActor paprika;
    private AnimatedActor radish;
    private AnimatedActor tomato;

    public VegetableWave(TextureAtlas atlas) {
        // Walk frames run at 0.05 s each; hit frames, when the atlas has any, are passed to
        // setFrames at 0.1 s each.
        super(atlas.createSprites("broccoli/walk"), 0.05f);

        Array<Sprite> broccoliHit = atlas.createSprites("broccoli/hit");
        if (broccoliHit.size > 0) {
            setFrames(broccoliHit, 0.1f);
        }

        buildCarrot(atlas);
        buildEggplant(atlas);
        buildPaprika(atlas);
        buildRadish(atlas);
        buildTomato(atlas);
    }

    /**
     * Builds the carrot as an anonymous AnimatedActor whose slide and show match this actor's; the
     * eggplant, paprika, radish and tomato builders repeat the pattern with their own atlas
     * prefixes and offsets.
     */
    private void buildCarrot(final TextureAtlas atlas) {
        final Array<Sprite> carrotFrames = atlas.createSprites("carrot/walk");
        carrot = new AnimatedActor(carrotFrames, 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return jumpAction();
            }
        };
        Array<Sprite> carrotHit = atlas.createSprites("carrot/hit");
        if (carrotHit.size > 0) {
            carrot.setFrames(carrotHit, 0.1f);
        }
        // The offset multiplier 3.5 puts the carrot furthest left; the others step down by 0.5 to
        // the tomato's 1.5.
        placeSprite(carrotFrames, carrot, 3.5f);
        carrot.applyAction(true);
    }

    private void buildEggplant(final TextureAtlas atlas) {
        final Array<Sprite> frames = atlas.createSprites("eggplant/walk");
        eggplant = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return jumpAction();
            }
        };
        Array<Sprite> hit = atlas.createSprites("eggplant/hit");
        if (hit.size > 0) eggplant.setFrames(hit, 0.1f);
        placeSprite(frames, eggplant, 3f);
        eggplant.applyAction(true);
    }

    private void buildPaprika(final TextureAtlas atlas) {
        final Array<Sprite> frames = atlas.createSprites("paprika/walk");
        paprika = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return jumpAction();
            }
        };
        Array<Sprite> hit = atlas.createSprites("paprika/hit");
        if (hit.size > 0) paprika.setFrames(hit, 0.1f);
        placeSprite(frames, paprika, 2.5f);
        paprika.applyAction(true);
    }

    private void buildRadish(final TextureAtlas atlas) {
        final Array<Sprite> frames = atlas.createSprites("radish/walk");
        radish = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return jumpAction();
            }
        };
        Array<Sprite> hit = atlas.createSprites("radish/hit");
        if (hit.size > 0) radish.setFrames(hit, 0.1f);
        placeSprite(frames, radish, 2f);
        radish.applyAction(true);
    }

    private void buildTomato(final TextureAtlas atlas) {
        final Array<Sprite> frames = atlas.createSprites("tomato/walk");
        tomato = new AnimatedActor(frames, 0.05f) {
            @Override
            protected Action buildAction(boolean wait) {
                return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
            }

            @Override
            protected Action buildShowAction() {
                return jumpAction();
            }
        };
        Array<Sprite> hit = atlas.createSprites("tomato/hit");
        if (hit.size > 0) tomato.setFrames(hit, 0.1f);
        placeSprite(frames, tomato, 1.5f);
        tomato.applyAction(true);
    }

    private SequenceAction jumpAction() {
        // The sound fires first, then four 0.2 s full turns (1440 degrees in 0.8 s) run alongside
        // a 0.3 s rise and a 0.3 s fall. The carrot's height is used for every vegetable, so all
        // jump the same distance, and the carrot must already be built when a show action is made.
        return Actions.sequence(
                Effects.playSound(GameAssets.yupi),
                Actions.parallel(
                        Actions.sequence(Actions.rotateBy(360, 0.2f), Actions.rotateBy(360, 0.2f), Actions.rotateBy(360, 0.2f), Actions.rotateBy(360, 0.2f)),
                        Actions.sequence(
                                Actions.moveBy(0, carrot.getHeight(), 0.3f),
                                Actions.moveBy(0, -carrot.getHeight(), 0.3f)
                        )));
    }

    private void placeSprite(Array<Sprite> frames, AnimatedActor actor, float dx) {
        // Width is one fifteenth of the screen and height keeps the first frame's aspect ratio: on
        // a 900-pixel screen, a 40 by 80 frame gives a 60 by 120 actor, and dx 3.5 places it at x
        // -210, y 1. The frames array must not be empty.
        final float width = Gdx.graphics.getWidth() / 15;
        actor.setHeight(width * frames.get(0).getHeight() / frames.get(0).getWidth());
        actor.setWidth(width);
        actor.setPosition(-width * dx, 1);
        // A centered origin makes the jump's rotations spin the actor about its middle.
        actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
    }

    @Override
    protected Action buildAction(boolean wait) {
        // The wait flag is ignored; the slide distance is one tenth of the screen width.
        return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 10);
    }

    @Override
    protected Action buildShowAction() {
        return jumpAction();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // the other vegetables join this actor's stage on the first act
        if (carrot.getStage() == null) {
            Stage stage = getStage();
            stage.addActor(carrot);
            stage.addActor(eggplant);
            stage.addActor(paprika);
            stage.addActor(radish);
            stage.addActor(tomato);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Skips drawing while hidden, even when draw is called directly.
        if (isVisible()) super.draw(batch, parentAlpha);
    }
}
