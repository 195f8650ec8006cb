/*
 * Tutorial overlay of two hand images that demonstrates either a drag or a repeated press. The
 * first hand is a 2.5th of screen height and the second a fifth. Each animation is one sequence on
 * the first hand, which hands steps to the second hand and finally removes this actor. act and
 * draw forward to both images because they are not stage children. placeFirst and placeSecond
 * write their results into the shared firstPosition and secondPosition vectors, which callers read
 * immediately.
 */
package app.animals.actors;

import app.animals.actions.ConditionalActions;
import app.animals.util.DisposableRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PointerHands extends Actor {
    Vector2 firstPosition = new Vector2();
    Vector2 secondPosition = new Vector2();
    private Image firstHand;
    private Image secondHand;

    public PointerHands() {
        firstHand = new Image(DisposableRegistry.register(new Texture(Gdx.files.internal("gfx/palec1.png"))));
        float firstHandHeight = Gdx.graphics.getHeight() / 2.5f;
        // Width is scaled to keep the texture's aspect ratio at the chosen height.
        firstHand.setSize(firstHand.getWidth() * firstHandHeight / firstHand.getHeight(), firstHandHeight);
        secondHand = new Image(DisposableRegistry.register(new Texture(Gdx.files.internal("gfx/palec2.png"))));
        float secondHandHeight = Gdx.graphics.getHeight() / 5f;
        secondHand.setSize(secondHand.getWidth() * secondHandHeight / secondHand.getHeight(), secondHandHeight);
    }

    /**
     * Puts the first hand's top-centre on (x, y): a 100-wide, 200-tall hand aimed at (300, 400) is
     * placed at (250, 200).
     */
    private void placeFirst(float x, float y) {
        float startX = x - firstHand.getWidth() * 0.5f;
        float startY =  y - firstHand.getHeight();
        firstPosition.set(startX, startY);
    }

    /**
     * Centres the second hand on (x, y), unlike the first hand, whose top edge sits on the point.
     */
    private void placeSecond(float x, float y) {
        float startX = x - secondHand.getWidth() * 0.5f;
        float startY =  y - secondHand.getHeight() * 0.5f;
        secondPosition.set(startX, startY);
    }

    public void act(float delta) {
        super.act(delta);
        secondHand.act(delta);
        firstHand.act(delta);
    }

    /**
     * move hands to point at sprite
     */
    public void animateHands(float startX, float endX, float y) {
        // Both hands start transparent and fade in only after they have been moved into place.
        firstHand.getColor().a = 0;
        secondHand.getColor().a = 0;
        placeFirst(startX, y);
        // Each place call overwrites the shared vector, so its values are copied out before the
        // next call.
        float firstStartX = firstPosition.x;
        float firstStartY = firstPosition.y;
        placeFirst(endX, y);
        float firstEndX = firstPosition.x;
        placeSecond(startX, y);
        float secondStartX = secondPosition.x;
        float secondStartY = secondPosition.y;
        placeSecond(endX, y);
        float secondEndX = secondPosition.x;
        // Actions.addAction gives an action to another actor and finishes at once, so the second
        // hand's steps run alongside the first hand's. The delays that follow are what give the
        // fades and moves time to play. The last step removes this PointerHands, not a single
        // hand.
        firstHand.addAction(Actions.sequence(
                // first get in position
                Actions.addAction(Actions.moveTo(firstStartX, firstStartY), firstHand),
                Actions.addAction(Actions.moveTo(secondStartX, secondStartY), secondHand),
                // show fingers
                Actions.fadeIn(0.5f),
                Actions.addAction(Actions.fadeIn(0.5f), secondHand),
                Actions.delay(0.5f),
                // move both fingers
                ConditionalActions.parallel(Actions.addAction(Actions.moveTo(firstEndX, firstStartY, 1), firstHand), Actions.addAction(Actions.moveTo(secondEndX, secondStartY, 1), secondHand)),
                Actions.delay(1),
                // hide fingers
                Actions.addAction(Actions.fadeOut(0.5f), secondHand),
                Actions.fadeOut(0.5f),
                Actions.addAction(Actions.removeActor(),this)
        ));
    }

    /**
     * Shows a press at (x, y) three times. The first hand rises into place over one second. Each
     * press then moves it 30 pixels down while the second hand fades out, returns it, and fades
     * the second hand back in.
     */
    public void pressHands(float x, float y, final Actor sign) {
        placeFirst(x, y);
        float startX = firstPosition.x;
        float startY = firstPosition.y;
        placeSecond(x, y);
        // Only the second hand is positioned directly; the first hand reaches its place through
        // the moveTo steps below.
        secondHand.setPosition(secondPosition.x, secondPosition.y);
        secondHand.getColor().a = 0;
        firstHand.addAction(Actions.sequence(
                // first get in position
                Actions.moveTo(startX, 0),
                Actions.moveTo(startX, startY, 1),
                Actions.addAction(Actions.fadeIn(0.5f), secondHand),
                Actions.delay(0.8f),
                // press
                Actions.moveBy(0, -30, 0.5f),
                Actions.addAction(Actions.fadeOut(0.5f), secondHand),
                Actions.moveTo(startX, startY, 0.3f),
                Actions.addAction(Actions.fadeIn(0.3f), secondHand),
                Actions.moveBy(0, -30, 0.5f),
                Actions.addAction(Actions.fadeOut(0.5f), secondHand),
                Actions.moveTo(startX, startY, 0.3f),
                Actions.addAction(Actions.fadeIn(0.3f), secondHand),
                Actions.moveBy(0, -30, 0.5f),
                Actions.addAction(Actions.fadeOut(0.5f), secondHand),
                Actions.fadeOut(0.5f),
                Actions.addAction(Actions.removeActor(),this)
        ));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The second hand is drawn first, so the first hand covers it.
        secondHand.draw(batch, parentAlpha);
        firstHand.draw(batch, parentAlpha);
    }
}
