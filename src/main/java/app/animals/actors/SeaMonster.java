/*
 * Animated monster whose show action picks a free letter from HerdActions, moves beside it, spins
 * it four times with a splash animation and a shark sound, then leaves. The splash is a separate
 * AnimatedActor owned by this actor. It is stepped in act and drawn behind the monster only while
 * visible. The show action moves the splash and toggles its visibility through nested addAction
 * steps.
 */
package app.animals.actors;

import app.animals.HerdActions;
import app.animals.actions.Effects;
import app.animals.actions.MoveActions;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

public class SeaMonster extends AnimatedActor {
	/**
	 * A quarter of screen width; getWidth() is an int, so it is divided as an integer before
	 * becoming a float.
	 */
	final float baseWidth = Gdx.graphics.getWidth() / 4;
	float width = baseWidth;
	AnimatedActor water;
	DraggableLetter target = null;
	HerdActions herdActions;

	public SeaMonster(Array<Sprite> sprites, float frameDuration, TextureAtlas monsterAtlas, HerdActions herdActions) {
		super(sprites, frameDuration);
		setMirrored(true);
		this.herdActions = herdActions;
		float height = sprites.get(0).getHeight() * baseWidth / sprites.get(0).getWidth();
		// Starts one width past the left edge, fully off screen.
		setPosition(-baseWidth, 0);
		setSize(baseWidth, height);
		Array<Sprite> hit = monsterAtlas.createSprites("hit");
		// When the atlas has "hit" frames, they are installed through setFrames at 0.1 s each;
		// otherwise the passed sprites stay.
		if (hit.size > 0) {
			setFrames(hit, 0.1f);
		}
		createWater(monsterAtlas);
	}

	private void createWater(TextureAtlas monsterAtlas) {
		Array<Sprite> waterFrames = monsterAtlas.createSprites("water");
		this.water = new AnimatedActor(waterFrames, 0.06f) {
			@Override
			protected Action buildAction(boolean mirrored) {
				return null;
			}

			@Override
			protected Action buildShowAction() {
				return null;
			}
		};
		this.water.setVisible(false);
		// The splash is twice the monster's size, taken from the size set in the constructor just
		// before this call.
		this.water.setWidth(getWidth() * 2);
		this.water.setHeight(getHeight() * 2);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		water.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The splash is drawn before the monster so that it appears behind it.
		if (water != null && water.isVisible()) water.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	@Override
	protected Action buildAction(boolean mirrored) {
		return MoveActions.slideBackAndForth(isFacingRight(), Gdx.graphics.getWidth() / 5);
	}

	@Override
	protected Action buildShowAction() {
		// The picked letter is kept in target; with no free letter this returns null and no show
		// action is built.
		target = herdActions.pickRandomFree();
		if (target != null) {
			float startX;
			if (isFacingRight()) {
				// Facing right, the monster stops 0.75 of its width left of the letter; facing
				// left, one full width to its right.
				startX = target.getX() - baseWidth * 0.75f;
			} else {
				startX = target.getX() + baseWidth;
			}
			float startY = target.getY();
			int dir = isFacingRight() ? 1 : -1;

			SequenceAction shake = Actions.sequence(Actions.rotateBy(-dir * 10, 0.1f), Actions.rotateBy(dir * 10, 0.1f));
			// The outer addAction attaches the inner one to the monster as a separate action, so
			// each splash change takes effect beside the sequence rather than as a blocking step.
			return Actions.sequence(Actions.addAction(Actions.addAction(Actions
							.moveTo(target.getX() + getWidth(), target.getY() - getHeight() / 2),
					water)),
					Actions.moveTo(startX, startY, 0.3f), Actions.delay(1.2f),
					Actions.addAction(Actions.addAction(Actions.show(), water)),
					Actions.addAction(Actions.repeat(4, Actions.sequence(Actions.rotateBy(360, 0.2f))), target),
					Effects.playSound(GameAssets.shark),
					Actions.repeat(4, shake),
					Actions.addAction(Actions.addAction(Actions.hide(), water)),
					Actions.moveTo(startX + getWidth() * dir, 0, 1));
		} else {
			return null;
		}
	}

	protected void positionChanged () {
		super.positionChanged();

	}
}
