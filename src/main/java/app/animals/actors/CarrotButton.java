/*
 * Builds a screen-sized carrot actor and hands it to a scene. Its action plays a sound, spins and
 * arcs it sideways, then passes two bounce actions to MoveActions.alternate. A tap adds a separate
 * spin-and-rise on top of the base tap handling.
 */
package app.animals.actors;

import app.animals.GameApp;
import app.animals.SoundManager;
import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class CarrotButton {

	AnimatedActor carrot = null;

	public CarrotButton(float carrotX, float carrotY) {
		Array<Sprite> sprites = GameAssets.getSprites(GameAssets.vegetables, "carrot/walk");

		// Integer screen width over 15, e.g. 1920 gives 128; height keeps the sprite's aspect
		// ratio.
		float width = Gdx.graphics.getWidth() / 15;
		float height = sprites.get(0).getHeight() * width / sprites.get(0).getWidth();

		this.carrot = new AnimatedActor(sprites, 0.05f) {

			protected Action buildAction(boolean start) {
				// With width 128 this is 32 plus nextInt(16) times a float below 1, so hop lies in
				// [32, 47); nextInt needs width/8 of at least 1.
				float hop = width / 4 + GameApp.random.nextInt((int) (width / 8)) * GameApp.random.nextFloat();
				float leftHop = hop;
				float rightHop = -hop;
				Action spin = Actions.rotateBy(360 * 2, 1f);
				float distance = height / 5;

				// Spin and side move both last 1 second, matching the up-then-down jump of two
				// widths each way.
				return Actions.sequence(
						Effects.playSound(GameAssets.bunny),
						Actions.parallel(spin, Actions.moveBy(width * 2, 0, 1),
								Actions.sequence(Actions.moveBy(0, width * 2, 0.5f), Actions.moveBy(0, -width * 2, 0.5f))),
						MoveActions.alternate(isFacingRight(),
								bounce(leftHop, distance),
								bounce(rightHop, distance)));
			}

			protected Action buildShowAction() {
				return null;
			}

		};

		carrot.setSize(width, height);
		carrot.setOrigin(carrot.getWidth() / 2, carrot.getHeight() / 2);
		carrot.setPosition(carrotX, carrotY);

		carrot.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if (event.getType() == InputEvent.Type.touchUp) {
					SoundManager.playSoundOnce(GameAssets.yupi);
					// Four 0.7 s turns (2.8 s) run beside a 3 s rise and fall of one height; the
					// base tap listener also fires on the same tap.
					carrot.addAction(Actions.parallel(
							Actions.sequence(Actions.rotateBy(360, 0.7f),
									Actions.rotateBy(360, 0.7f),
									Actions.rotateBy(360, 0.7f),
									Actions.rotateBy(360, 0.7f)),
							Actions.sequence(Actions.moveBy(0, carrot.getHeight(), 1.5f),
									Actions.moveBy(0, -carrot.getHeight(), 1.5f))));
				}
			}
		});
	}

	private static Action bounce(float hop, float distance) {
		return MoveActions.slideAndBounce(hop, distance, 0.45f, 0.3f, 0.1f);
	}

	public Actor getActor() {
		// Every call queues another base action, so two calls stack two runs.
		carrot.applyAction(true);
		return carrot;
	}

}
