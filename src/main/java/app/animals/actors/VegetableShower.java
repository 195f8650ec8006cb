/*
 * Builds twenty gray, square snow images once. On launch it drops them onto a stage from random
 * spots above the top edge, and each one rotates as it falls and then removes itself. Tapping a
 * falling image swaps its picture to a drop and replaces its flight with spinAction.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class VegetableShower {
    Random random = new Random();
    Array<Image> images;

    public VegetableShower() {
        images = new Array<>();
        final int size = Gdx.graphics.getWidth() / 10;
        for (int i = 0; i < 20; i++) {
            final Image image = new Image(app.animals.sounds.GameAssets.getTexture(app.animals.sounds.GameAssets.snow));
            image.setSize(size, size);
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            image.setColor(Color.GRAY);
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Reacts only when the event that triggered the click is a touch-up.
                    if (event.getType() == InputEvent.Type.touchUp) {
                        image.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getTexture(GameAssets.drop))));
                        // Strips the flight, including its removeActor, so the image now leaves
                        // the stage only through spinAction.
                        for (Action a : image.getActions()) image.removeAction(a);
                        image.setRotation(0);
                        image.addAction(spinAction());
                    }
                }
            });
            images.add(image);
        }
    }

    private Action flyAction(float startX, float startY) {
        // The total turn lies between 100 and 699 degrees, spread over ten seconds.
        final int angle = random.nextInt(600);
        return Actions.sequence(Actions.moveBy(startX, startY), Actions.parallel(Actions.rotateBy(angle + 100, 10), MoveActions.fallDown(Gdx.graphics.getWidth() / 12)), Actions.removeActor());
    }

    private Action spinAction() {
        // Stretches the image to 1.5 and then 1.3 times its height over 0.6 s while it falls a
        // third of the screen width, then plays the drop sound and leaves the stage 0.1 s later.
        return Actions.sequence(Actions.parallel(
                Actions.sequence(Actions.scaleTo(1f, 1.5f, 0.3f), Actions.sequence(Actions.scaleTo(1f, 1.3f, 0.3f))),
                MoveActions.fallDownThen(Gdx.graphics.getWidth() / 3,
                        Actions.sequence(Effects.playSound(GameAssets.dropSound), Actions.delay(0.1f, Actions.removeActor())))));

    }

    public void launch(Stage stage) {
        // With twenty images, an 800-pixel screen gives 40-pixel columns: image i starts at x in
        // [40i, 40i+40) and 0 to 239 pixels above the top edge. A width under twenty makes the
        // column zero, which nextInt rejects.
        final int columnWidth = Gdx.graphics.getWidth() / images.size;
        float screenHeight = Gdx.graphics.getHeight();
        for (int i = 0; i < images.size; i++) {
            int offsetX = random.nextInt(columnWidth);
            int offsetY = random.nextInt(columnWidth * 6);

            Image actor = images.get(i);
            actor.addAction(flyAction(i * columnWidth + offsetX, screenHeight + offsetY));
            stage.addActor(actor);
        }
    }
}
