/*
 * Actor that rains fifteen tinted gift images into a group and owns a star particle effect, which
 * it updates in act and draws after itself. Each gift swings while falling and is removed after
 * its fall action. A tap adds the wallet's valueTwo, cancels the gift's actions, plays a sound,
 * bursts the particles at the touch point and removes the gift.
 */
package app.animals.actors;

import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import app.animals.util.DisposableRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class StarField extends Actor {

	Random random;

	Array<Image> stars;
	protected ParticleEffect particles;
	Wallet wallet;

	/**
	 * Red, green and gray appear twice, giving each a 2 in 9 chance against 1 in 9 for yellow,
	 * purple and orange.
	 */
	Color palette[] = new Color[] {
			Color.RED,
			Color.GREEN,
			Color.RED,
			Color.GREEN,
			Color.YELLOW,
			Color.GRAY,
			Color.GRAY,
			Color.PURPLE,
			Color.ORANGE
	};

	public StarField() {
		random = new Random();
		stars = new Array<Image>();
		int propWidth = Gdx.graphics.getWidth() / 10;

		for (int i = 0; i < 15; i++) {
			Image star = new Image(GameAssets.getTexture(GameAssets.gift));
			// A tenth of the screen wide with the texture's aspect ratio.
			star.setSize(propWidth, star.getHeight() * propWidth / star.getWidth());
			star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);

			star.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					if (event.getType() == InputEvent.Type.touchUp) {

						wallet.addEarned(wallet.valueTwo);
						for (com.badlogic.gdx.scenes.scene2d.Action action : star.getActions()) {
							star.removeAction(action);
						}
						star.addAction(trailAction(x, y));
					}
				}
			});

			tint(star);

			stars.add(star);
		}

		// Assigned after the listeners are made; they read it only when a gift is tapped.
		this.wallet = Wallet.getInstance();

		particles = DisposableRegistry.register(new ParticleEffect());
		particles.load(Gdx.files.internal("gfx/stars.particle"), Gdx.files.internal("gfx"));
	}

	private Action fallAction(float startX, float startY) {
		// The angle runs from -40 to 39 and the duration from 0 to 2, so some stars do not wave.
		int swingAngle = random.nextInt(80) - 40;
		int swingDuration = random.nextInt(3);

		MoveByAction dropAction = Actions.moveBy(startX, startY);

		Action fallThenRemove = Actions.sequence(MoveActions.fallDown(Gdx.graphics.getWidth() / 8),
				Actions.removeActor());

		Action sineWave = Actions.sequence(Actions.rotateBy(swingAngle, swingDuration),
				Actions.rotateBy(swingAngle * -2, swingDuration),
				Actions.rotateBy(swingAngle, swingDuration));

		// removeActor follows fallDown, so the gift leaves its group when the fall completes,
		// whatever the swing is doing.
		return Actions.sequence(dropAction,
				Actions.forever(
						Actions.parallel(sineWave, fallThenRemove)));
	}

	private Action trailAction(float x, float y) {
		return Actions.sequence(
				Effects.playSound(GameAssets.fairy),
				new Action() {
					@Override
					public boolean act(float delta) {
						// burst the particles where the star was touched
						particles.setPosition(actor.getX() + x, actor.getY() + y);
						particles.start();
						return true;
					}
				},
				Actions.removeActor());
	}

	private void tint(Image image) {
		int paletteIndex = random.nextInt(palette.length);
		image.setColor(palette[paletteIndex]);
	}

	public void act(float delta) {
		super.act(delta);
		particles.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		particles.draw(batch);
	}

	public void dropInto(Group scene) {
		// With 800 px and 15 gifts, offsetX is 50, so gift i starts at i*50 plus 0 to 49 px,
		// between one and two screen heights up; nextInt needs offsetX of at least 1.
		int offsetX = Gdx.graphics.getWidth() / (stars.size + 1);
		float startY = Gdx.graphics.getHeight();

		for (int i = 0; i < stars.size; i++) {
			int driftX = random.nextInt(offsetX);
			Image image = stars.get(i);
			image.addAction(fallAction(i * offsetX + driftX, random.nextInt(Gdx.graphics.getHeight()) + startY));
			scene.addActor(image);
		}
	}

	public boolean remove() {
		boolean removed = super.remove();
		if (removed) {
			// Only on an actual removal does the effect stop emitting continuously, letting live
			// particles finish.
			particles.allowCompletion();
		}
		return removed;
	}
}
