/*
 * Draws a letter tile from its coloured sprites: the first sprite is the resting image, and the
 * rest feed an animator shown while the tile is lifted. Lifting enlarges the tile and dropping
 * restores it, and setScale keeps the enlargement while lifted. A rectangular polygon follows the
 * tile's position, rotation and centre origin, and busy and homed flags report its state.
 */
package app.animals.actors;

import app.animals.sounds.GameAssets;
import app.animals.util.SpriteAnimator;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * An actor with letter and a sprite background
 */
public class LetterTile extends Actor implements Animatable {

	/**
	 * Set by act; draw relies on act having run first.
	 */
	TextureRegion currentFrame;

	private char letter;
	private Sprite sprite;
	private final SpriteAnimator animator;

	private Polygon bounds;
	boolean lifted = false;
	Vector2 homePosition = new Vector2(0, 0);

	/**
	 * Starts true; DraggableLetter uses it to arm a bounds check on the next position change.
	 */
	boolean dropping = true;
	private boolean busy = false;
	Wallet wallet;

	public LetterTile(char letter) {
		this.letter = letter;
		Array<Sprite> sprites = GameAssets.getColorSprites(letter);
		// Removing index 0 keeps the resting sprite out of the animation frames.
		sprite = sprites.removeIndex(0);
		animator = new SpriteAnimator(sprites, 0.05f, this);
		this.setSize(sprite.getWidth(), sprite.getHeight());
		wallet = Wallet.getInstance();

		// Called again because setSize fires sizeChanged only when the size changes, so bounds
		// exists even for a 0x0 sprite.
		sizeChanged();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (lifted) {
			currentFrame = animator.getFrame(delta, 0);
		} else {
			sprite.setPosition(getX(), getY());
			currentFrame = sprite;
		}

	}

	public void snapHome(float x, float y) {
		homePosition.set(x, y);
		clearActions();
		drop();
		setRotation(0);
		// Disabled touch is what isHomed reports as homed.
		setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(currentFrame, getX(), getY(),
				getOriginX(), getOriginY(),
				getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());
	}

	@Override
	protected void drawDebugBounds(ShapeRenderer shapes) {
		super.drawDebugBounds(shapes);
		shapes.polygon(bounds.getTransformedVertices());
	}

	public Polygon getBounds() {
		return bounds;
	}

	public char getLetter() {
		return letter;
	}

	public float getHalfHeight() {
		return getHeight() / 2;
	}

	/**
	 * Naming the actor by its letter lets Group.findActor look tiles up by letter.
	 */
	public String getName() {
		return String.valueOf(getLetter());
	}

	public void show() {
	}

	public void hide() {
	}

	public void runAction(Action action) {
		// busy stays true until clearActions or setBusy(false), even after the action ends.
		setBusy(true);
		addAction(action);
	}

	public void clearActions() {
		super.clearActions();
		setBusy(false);
	}

	public boolean isHomed() {
		boolean touchDisabled = getTouchable() == Touchable.disabled;

		if (touchDisabled) {
			boolean notHome = getX() != homePosition.x && getY() != homePosition.y;
			if (notHome) {
				Actions.moveTo(homePosition.x, homePosition.y, 0.5f);
			}
		}

		return touchDisabled;
	}

	public boolean isLifted() {
		return lifted;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void lift() {
		if (!lifted) {
			animator.reset();
			lifted = true;
			// setScaleX and setScaleY bypass the setScale override, so the factor applies once:
			// scale 1 becomes 2 by 1.4.
			setScaleX(getScaleX() * 2f);
			setScaleY(getScaleY() * 1.4f);
		}
	}

	public void drop() {
		if (lifted) {
			// lifted is cleared before setScale so the override does not multiply again; 2 by 1.4
			// returns to 1 by 1.
			lifted = false;
			setScale(getScaleX() / 2f, getScaleY() / 1.4f);
		}
	}

	protected void positionChanged() {
		super.positionChanged();
		bounds.setPosition(getX(), getY());
		bounds.setRotation(getRotation());
	}

	public void rotateBy(float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		bounds.setRotation(getRotation());
	}

	public void setRotation(float degrees) {
		super.setRotation(degrees);
		bounds.setRotation(degrees);
	}

	public void setScale(float scaleX, float scaleY) {
		// While lifted, callers pass the resting scale: setScale(1, 1) yields 2 by 1.4.
		if (lifted) {
			super.setScale(scaleX * 2f, scaleY * 1.4f);
		} else {
			super.setScale(scaleX, scaleY);
		}
	}

	protected void sizeChanged() {
		super.sizeChanged();
		// The centre origin is set before the polygon copies it, so bounds rotate about the same
		// point the sprite is drawn around.
		setOrigin(Align.center);

		float width = getWidth();
		float height = getHeight();

		float[] vertices = new float[] {
				0, 0,
				width, 0,
				width, height,
				0, height
		};

		bounds = new Polygon(vertices);
		bounds.setPosition(getX(), getY());
		bounds.setRotation(getRotation());
		bounds.setOrigin(getOriginX(), getOriginY());
	}
}
