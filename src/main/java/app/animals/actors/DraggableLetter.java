/*
 * Makes a letter tile draggable. Pressing lifts and enlarges it and loops the letter's sound, and
 * panning moves it with the finger. Releasing shrinks it, stops the sound, pulls it back on screen
 * and fires a ChangeEvent so listeners can react to the drop. snapHome adds the reward, elastic
 * move and key effect for a placed tile.
 */
package app.animals.actors;

import app.animals.SoundManager;
import app.animals.actions.Effects;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * An Actor that can detect scene touches and move around
 */
public class DraggableLetter extends LetterTile implements Animatable {

	private ActorGestureListener gestureListener;

	public DraggableLetter(char letter) {
		super(letter);

		gestureListener = new ActorGestureListener() {

			private void release(char letter) {
				// drop must come first, because snapIntoBounds does nothing while the tile is
				// still lifted.
				drop();
				SoundManager.stopSound(GameAssets.getFunSound(letter));
				dropping = false;
				snapIntoBounds();
				fire(new ChangeListener.ChangeEvent());
			}

			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				Actor target = event.getListenerActor();
				// Deltas are scaled by the actor's scale, so an enlarged tile keeps pace with the
				// finger.
				target.moveBy(deltaX * target.getScaleX(), deltaY * target.getScaleY());
			}

			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				setRotation(0);
				clearActions();
				// Moves the tile's centre under the touch x and raises it by the touch y plus a
				// tenth of its height, over 0.2 s.
				addAction(Actions.moveBy(-(getWidth() / 2 - x), y + getHeight() / 10, 0.2f));
				lift();
				toFront();

				SoundManager.loopSound(GameAssets.getFunSound(letter));
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				release(letter);
			}
		};
		addListener(gestureListener);
	}

	public void snapHome(float x, float y) {
		super.snapHome(x, y);

		wallet.addEarned(wallet.valueThree);
		addAction(Actions.sequence(Actions.moveTo(x, y, 0.5f, Interpolation.elastic), Effects.typeKey(getLetter())));
		SoundManager.playSoundOnce(GameAssets.snap);
	}

	public void snapIntoBounds() {
		float correctedX = getX(), correctedY = getY();

		boolean outOfBounds = false;
		// Clamps to the screen with a 3 px margin; e.g. on an 800 px screen a 100 px tile at x 750
		// goes to 697, and one at x -5 goes to 3.
		float margin = 3;

		if (getX() > Gdx.graphics.getWidth() - getWidth()) {
			correctedX = Gdx.graphics.getWidth() - getWidth() - margin;
			outOfBounds = true;
		}

		if (getY() > Gdx.graphics.getHeight() - getHeight()) {
			correctedY = Gdx.graphics.getHeight() - getHeight() - margin;
			outOfBounds = true;
		}

		if (getX() < 0) {
			correctedX = margin;
			outOfBounds = true;
		}

		if (getY() < 0) {
			correctedY = margin;
			outOfBounds = true;
		}

		if (outOfBounds && !lifted) {
			addAction(Actions.sequence(
					Effects.playSound(GameAssets.cyk),
					Actions.moveTo(correctedX, correctedY, 0.3f, Interpolation.elastic),
					new Action() {
						// Runs after the elastic move finishes and re-arms the check in
						// positionChanged for the next move.
						@Override
						public boolean act(float delta) {
							dropping = true;
							return true;
						}
					}));
		}
	}

	protected void positionChanged() {
		if (dropping) {
			// Cleared first so each armed flag triggers a single check.
			dropping = false;
			snapIntoBounds();
		}

		super.positionChanged();
	}

}
