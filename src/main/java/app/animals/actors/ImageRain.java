/*
 * Creates twenty balloon images of random colour and rains them into a group. Each balloon sways
 * and bobs forever until it is tapped. A tap adds the wallet's valueOne, drops the balloon's
 * running actions, and plays a pop sound before removing it.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class ImageRain {

	static Random random = new Random();

	Array<Image> images;
	Wallet wallet;

	public ImageRain() {
		images = new Array<Image>();
		int propWidth = Gdx.graphics.getWidth() / 10;

		for (int i = 0; i < 20; i++) {
			Image image = new Image(randomTexture());
			// A tenth of the screen wide; height keeps the texture's aspect ratio.
			image.setSize(propWidth, image.getHeight() * propWidth / image.getWidth());
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

			image.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (event.getType() == InputEvent.Type.touchUp) {
						Array<com.badlogic.gdx.scenes.scene2d.Action> actions = image.getActions();

						// wallet is assigned after this loop, but the listener reads it only when
						// tapped.
						wallet.addEarned(wallet.valueOne);
						for (com.badlogic.gdx.scenes.scene2d.Action action : actions) {
							image.removeAction(action);
						}
						image.addAction(popAction());
					}
				}
			});

			images.add(image);
		}

		this.wallet = Wallet.getInstance();
	}

	private Action fallAction(float startX, float startY) {
		// The angle runs from 15 to 34 and the duration from 1 to 4.
		int swingAngle = random.nextInt(20) + 15;
		int swingDuration = random.nextInt(4) + 1;

		// A moveBy with no duration jumps at once, shifting the balloon by the start offset from
		// its current position.
		MoveByAction dropAction = Actions.moveBy(startX, startY);
		Action fallThenRise = Actions.sequence(MoveActions.fallDown(Gdx.graphics.getWidth() / 8),
				MoveActions.riseUp(Gdx.graphics.getWidth() / 7));
		// Turns by +a, -2a, +a, so each cycle ends back at the starting angle.
		Action sineWave = Actions.sequence(Actions.rotateBy(swingAngle, swingDuration),
				Actions.rotateBy(swingAngle * -2, swingDuration),
				Actions.rotateBy(swingAngle, swingDuration));

		return Actions.sequence(dropAction,
				Actions.parallel(Actions.forever(sineWave),
						Actions.forever(fallThenRise)));
	}

	private Action popAction() {
		return Actions.sequence(
				Effects.playSound(GameAssets.balloon),
				Actions.removeActor());
	}

	private Texture randomTexture() {
		int chance = random.nextInt(3);
		// Each of the three colours has a one-in-three chance.
		AssetDescriptor<Texture> name = chance == 0 ? GameAssets.ballonBlue : chance == 1 ? GameAssets.ballonRed : GameAssets.ballonGreen;
		return GameAssets.getTexture(name);
	}

	public void dropInto(Group scene) {
		// Splits the width into size+1 columns; with 800 px and 20 balloons offsetX is 38, so
		// balloon i starts at i*38 plus 0 to 37 px, between one and two screen heights up. nextInt
		// needs offsetX of at least 1.
		int offsetX = Gdx.graphics.getWidth() / (images.size + 1);
		float startY = Gdx.graphics.getHeight();

		for (int i = 0; i < images.size; i++) {
			int driftX = random.nextInt(offsetX);
			Image image = images.get(i);
			image.addAction(fallAction(i * offsetX + driftX, random.nextInt(Gdx.graphics.getHeight()) + startY));
			scene.addActor(image);
		}
	}

}
