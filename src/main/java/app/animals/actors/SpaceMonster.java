/*
 * Animated space monster that fades and scales in, turns and flies on an eased path to the
 * top-right corner, then bobs up and down forever. Its show action takes a free letter from
 * HerdActions, charges the Wallet ten, moves over the letter, plays a sound and runs the herd's
 * jump-to-pen action. The atlas and walk frames are static and shared by all instances;
 * loadWalkFrames reloads them when the atlas reports no textures. Hit tests use a polygon built in
 * sizeChanged and kept in step with position and rotation by the overrides.
 */
package app.animals.actors;

import app.animals.HerdActions;
import app.animals.actions.Effects;
import app.animals.sounds.GameAssets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class SpaceMonster extends AnimatedActor {
	Wallet wallet;
	final HerdActions herdActions;
	/**
	 * Loaded once, when the class is initialised.
	 */
	static TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("animations/spacemonster.atlas"));
	static Array<Sprite> walkFrames = atlas.createSprites("walk");
	private Polygon hitPolygon;


	public SpaceMonster(HerdActions herdActions) {
		// layout runs before the herdActions field is set, so it must not use herdActions.
		super(loadWalkFrames(), 0.05f);
		layout();
		this.herdActions = herdActions;
		wallet = Wallet.getInstance();
	}

	/**
	 * A monster's dispose frees the shared atlas, so the next monster loads it again.
	 */
	private static Array<Sprite> loadWalkFrames() {
		if (atlas.getTextures().size == 0) {
			atlas = new TextureAtlas(Gdx.files.internal("animations/spacemonster.atlas"));
			walkFrames = atlas.createSprites("walk");
		}
		return walkFrames;
	}

	private void layout() {
		float height = computeHeight();
		float width = computeWidth();
		Array<Sprite> hitFrames = atlas.createSprites("hit");
		if (hitFrames.size > 0) setFrames(hitFrames, 0.1f);
		// setSize must come before setPosition and setRotation: those overrides use hitPolygon,
		// which sizeChanged creates.
		setSize(width, height);
		setOrigin(width / 2, height / 2);
		setPosition(Gdx.graphics.getWidth() / 4 - width / 2, Gdx.graphics.getHeight() / 2 - height / 2);
		// Starts tilted -45 degrees, transparent and at a tenth of its scale, centred at a quarter
		// of the screen width.
		setRotation(-45);
		getColor().a = 0f;
		setScale(0.1f);
		// pow5In starts the three-second flight slowly and speeds up sharply; the bob moves up a
		// tenth of the height in 0.8 s and back down in 0.5 s.
		addAction(Actions.sequence(
		                Actions.parallel(Actions.fadeIn(1), Actions.scaleTo(1, 1, 1)),
		                Actions.parallel(Actions.rotateBy(-45, 2), Actions.moveTo(Gdx.graphics.getWidth() - width * 3f / 4, Gdx.graphics.getHeight() - height * 1.2f, 3, Interpolation.pow5In)),
		                Actions.rotateBy(45, 0.5f),
			                Actions.forever(
			                                Actions.sequence(Actions.moveBy(0, height / 10, 0.8f), Actions.moveBy(0, -height / 10, 0.5f))
                )  )
        );
	}

	private float computeWidth() {
		// Aspect ratio is taken from the first region's whole texture page: a 1024x512 page on a
		// 720-pixel-tall screen gives height 240 and width 480.
		return atlas.getRegions().get(0).getTexture().getWidth() * computeHeight() / atlas.getRegions().get(0).getTexture().getHeight();
	}

	private float computeHeight() {
		// Integer division: a 1000-pixel-tall screen gives 333.
		return Gdx.graphics.getHeight() / 3;
	}

	@Override
	protected void drawDebugBounds(ShapeRenderer shapes) {
		super.drawDebugBounds(shapes);
		// Outlines the polygon in stage coordinates for debug drawing.
		shapes.polygon(hitPolygon.getTransformedVertices());

	}

	/**
	 * Same fade and scale, then a linear two-second move to the same corner, rotation set to -45,
	 * and the same endless bob.
	 */
	protected Action buildAction(boolean mirrored) {
		return Actions.sequence(
	                Actions.parallel(Actions.fadeIn(1), Actions.scaleTo(1, 1, 1)),
					Actions.moveTo(Gdx.graphics.getWidth() - computeWidth() * 3f / 4, Gdx.graphics.getHeight() - computeHeight() * 1.2f, 2),
					Actions.rotateTo(-45),
			        Actions.forever(
					                Actions.sequence(Actions.moveBy(0, computeHeight() / 10, 0.8f), Actions.moveBy(0, -computeHeight() / 10, 0.5f))
        		  )
		  );
	}

	@Override
	protected Action buildShowAction() {
		DraggableLetter letter = herdActions.pickRandomFree();
		Action move;
		if (letter != null) {
			// Charged before the move starts; Wallet.spend floors the balance at zero.
			wallet.spend(wallet.valueTen);
			move = Actions.moveTo(letter.getX(), letter.getY() - getHeight() / 2, 0.5f);
			Action jump = herdActions.jumpToPen(letter);
			return Actions.sequence(move, Effects.playSound(GameAssets.cosmicCloud), jump);
		}
		// With no free letter, only the sound plays and nothing is charged.
		return Effects.playSound(GameAssets.cosmicCloud);
	}

    public Actor hit (float x, float y, boolean touchable) {
        // x and y arrive in actor-local space, already unrotated, so the untransformed vertices
        // are the right ones to test; the touchable flag is not consulted.
        float[] vertices = hitPolygon.getVertices();
        if (Intersector.isPointInPolygon(vertices, 0, vertices.length, x, y)) {
	        return this;
        }
        return null;
    }

	public void dispose() {
		atlas.dispose();
	}
	
	@Override
	protected void positionChanged() {
		super.positionChanged();
		hitPolygon.setPosition(getX(), getY());
		hitPolygon.setRotation(getRotation());
	}

	public void rotateBy (float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		hitPolygon.setRotation(getRotation());
	}

	public void setRotation (float degrees) {
		super.setRotation(degrees);
		hitPolygon.setRotation(degrees);
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
        setOrigin(Align.center);
		float width = getWidth() / 2;
		float height = getHeight() * 0.4f;
		// A rectangle over the left half and the top 60%: a 200x300 actor gives x 0..100 and y
		// 120..300.
		hitPolygon = new Polygon(new float[] {0, height, width, height, width, getHeight(), 0, getHeight()});
		hitPolygon.setPosition(getX(), getY());
		hitPolygon.setRotation(getRotation());
		// The polygon's origin matches the actor's centre origin, so it turns with the actor.
		hitPolygon.setOrigin(getOriginX(), getOriginY());
	}

}
