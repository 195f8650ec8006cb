/*
 * Base actor that plays frames from a SpriteAnimator and runs actions supplied by subclasses. Each
 * act rebuilds the frame list from the animator before running actions, and draw layers every
 * collected frame over the actor's bounds. show replaces all actions with the subclass's show
 * action; hide removes that action and queues the subclass's ordinary action. A tap asks the
 * animator to switch.
 */
package app.animals.actors;

import app.animals.util.SpriteAnimator;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public abstract class AnimatedActor extends Actor implements Animatable {

	/**
	 * Set by show and removed by hide; null when the subclass supplies no show action.
	 */
	Action entryAction;

	private SpriteAnimator animator;

	private Array<TextureRegion> frames;

	private boolean mirrored = false;

	private boolean hopping = false;

	public AnimatedActor(Array<Sprite> frames, float frameDuration) {
		animator = new SpriteAnimator(frames, frameDuration, this);
		this.frames = new Array<TextureRegion>();

		addTapListener();

		// mirrored is still false here, so every new actor starts with scaleX -1; a later
		// setMirrored does not re-flip it.
		if (isMirrored()) {
			this.setScaleX(1);
		} else {
			this.setScaleX(-1);
		}

		initialize();
	}

	protected void initialize() {
	}

	public void show() {
		entryAction = buildShowAction();
		clearActions();
		if (entryAction != null) {
			addAction(entryAction);
		}

	}

	public void act(float delta) {
		// Cleared and refilled every tick, so draw sees only frames from the latest act; the
		// animator is asked once per frame index with the same delta.
		frames.clear();

		for (int i = 0; i < animator.getFrameCount(); i++) {
			frames.add(animator.getFrame(delta, i));
		}

		super.act(delta);
	}

	public void hide() {
		if (entryAction != null) {
			removeAction(entryAction);
		}

		applyAction(false);
	}

	/**
	 * Hands a new set of frames to the animator.
	 *
	 * @param animationDuration
	 *            - duration of each frame
	 */
	public void setFrames(Array<Sprite> frames, float animationDuration) {
		animator.queueAnimation(frames, animationDuration);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		for (TextureRegion frame : frames) {
			batch.draw(frame, getX(), getY(),
					getOriginX(), getOriginY(),
					getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
		}

		// Asks for another frame, which keeps the animation moving when continuous rendering is
		// off.
		Gdx.graphics.requestRendering();
	}

	public void addTapListener() {
		addListener(new ClickListener() {

			public void clicked(InputEvent event, float x, float y) {
				if (event.getType() == InputEvent.Type.touchUp) {
					animator.requestSwitch();
				}
			}
		});
	}

	public void applyAction(boolean firstFrame) {
		Action action = buildAction(firstFrame);
		if (action != null) {
			addAction(action);
		}
	}

	protected abstract Action buildAction(boolean start);

	protected abstract Action buildShowAction();

	public SpriteAnimator getAnimator() {
		return animator;
	}

	public boolean isFacingRight() {
		// Facing follows the sign of scaleX, read the opposite way when mirrored: an unmirrored
		// actor with scaleX -1 counts as facing right.
		return isMirrored() ? getScaleX() > 0 : getScaleX() < 0;
	}

	public boolean canFlip() {
		return false;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	/**
	 * Sets how many cycles of the queued animation run before the animator switches back.
	 */
	public void setLoopLimit(int loopLimit) {
		animator.setLoopLimit(loopLimit);
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setHopping(boolean hopping) {
		this.hopping = hopping;
	}

}
