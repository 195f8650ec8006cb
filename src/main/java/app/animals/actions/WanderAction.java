package app.animals.actions;

import app.animals.actors.AnimatedActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

/*
 * Wander around on screen, bouncing off the edges to try to
 * stay on screen
 */
public class WanderAction extends Action {
    private float speed;

    Random random = new Random();
    private Vector2 velocity = new Vector2();
    /**
     * Cleared after choosing a new target so the next step moves back toward the screen without
     * re-triggering the edge test.
     */
    boolean active = false; // whether the edge checks apply on this step

    private boolean isOutOfBounds() {
        float w = actor.getWidth();
        float h = actor.getHeight();
        // The bounds allow a full actor size past each edge, so an actor may leave the screen
        // completely before it turns.
        if (actor.getX() > Gdx.graphics.getWidth() + w ||
                actor.getY() > Gdx.graphics.getHeight() + h ||
                actor.getX() < -w ||
                actor.getY() < -h)
            return true;
        return false;
    }

    private boolean isAtVerticalEdge() {
        float h = actor.getHeight();
        if (actor.getY() > Gdx.graphics.getHeight()-h ||
            actor.getY() < 0
           )
            return true;
        return false;
    }

   private void aimAtRandomTarget() {
        // The +20 shifts targets slightly right; the result is normalized, so speed alone sets how
        // fast the actor moves.
        velocity.set(random.nextInt(Gdx.graphics.getWidth())+20-actor.getX(),
                random.nextInt(Gdx.graphics.getHeight())-actor.getY()
                ).nor();

    }

    // old_x_velocity is the velocity of x before it changed
    private void faceMovement(float old_x_velocity) {
        // The actor turns only when the horizontal direction changes sign; a zero component never
        // causes a flip.
        if (old_x_velocity*velocity.x < 0) {
            actor.setScaleX(actor.getScaleX()*-1);
            if (actor instanceof AnimatedActor) {
                int sign = ((AnimatedActor) actor).isFacingRight() ? 1 : -1;
                // Shifts x by one width after mirroring so the picture stays roughly in place
                // instead of jumping to the other side of its origin.
                actor.setX(actor.getX() + sign * actor.getWidth());
            }
        }


    }

    /*
     * Aim at a random height in the second quarter of the screen.
     * We will keep the horizontal velocity unchanged
     */
    private void randomizeHeight() {
        int quadrant_height = Gdx.graphics.getHeight()/4;
        // Target height falls between a quarter and a half of the screen height; on an 800 pixel
        // screen that is 200 to 399.
        float next_height = random.nextInt(quadrant_height)+quadrant_height-actor.getY();
        float old_x_velocity = velocity.x;
        velocity.y = next_height;
        velocity.nor();
        // Restoring x after normalizing keeps the old horizontal speed, so the velocity is no
        // longer a unit vector.
        velocity.x = old_x_velocity;
    }

    @Override
    public boolean act(float delta) {
        //handle what happens when you go off the edge of the screen...
        if (active && isAtVerticalEdge()) {
            randomizeHeight();
        } else
        if (active && isOutOfBounds()) {

            // face the direction of movement
            float old_x_velocity = velocity.x;

            // pick a new target
            aimAtRandomTarget();
            faceMovement(old_x_velocity);
            active = false;

        } else  {
            active = true;
        }

        float s = speed*delta;
        actor.moveBy(s*velocity.x,s*velocity.y);
        // Never finishes on its own; it must be removed or wrapped to stop.
        return false;
    }

    /*
     * Whenever we add this action, choose a random place to go,
     * then go there
     */
    @Override
    public void setActor(Actor actor) {
        // Calling super first sets the actor field that aimAtRandomTarget reads.
        super.setActor(actor);
        if (actor != null) {
            // face the direction of movement, turning from the way an animated actor faces now
            float old_x_velocity = actor instanceof AnimatedActor ? (((AnimatedActor) actor).isFacingRight() ? 1 : -1) : velocity.x;
            aimAtRandomTarget();
            faceMovement(old_x_velocity);
        }
    }

    public void setSpeed(float s) {
        speed = s;
    }
}
