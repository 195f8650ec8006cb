/*
 * Builds movement actions for actors: one-shot flips, bounces, wandering, and slides or falls that
 * step each frame until the actor passes a screen edge. untilOffScreen wraps a repeating action in
 * a ConditionalAction whose condition tests the edge the actor faces, and alternate chains two
 * such legs with flips into an endless back-and-forth patrol. Edge checks compare the actor's
 * position and size with the Gdx.graphics dimensions.
 */
package app.animals.actions;

import app.animals.actors.AnimatedActor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MoveActions {

    public static Action flip() {
        return Actions.action(FlipAction.class);
    }

    public static Action untilOffScreen(Action action) {
        ConditionalActions.Condition condition = new ConditionalActions.Condition() {
            @Override
            public boolean isActive() {
                // For an AnimatedActor only the edge it faces counts; any other actor gives false,
                // so the wrapped action ends the first time it completes.
                Actor actor = getActor();
                if (actor instanceof AnimatedActor) {
                    AnimatedActor animal = (AnimatedActor)actor;
                    if (animal.isFacingRight()) {
                        return ! isRightOfScreen(animal);
                    } else {
                        return ! isLeftOfScreen(animal);
                    }

                }
                return false;
            }
        };
        return ConditionalActions.conditional(condition,action);
    }

    private static  boolean isBelowBottom(Actor actor) {
        // True once the top edge is more than one pixel below zero, so the actor is fully hidden.
        return actor.getY()+actor.getHeight() < -1;
    }

    private static boolean isLeftOfScreen(Actor actor) {
        return actor.getX()+actor.getWidth() < -1;
    }

    private static boolean isRightOfScreen(Actor actor) {
        // Requires a full width past the edge: with width 100 on an 800-wide screen, x must exceed
        // 900.
        return actor.getX()-actor.getWidth() > Gdx.graphics.getWidth();
    }

    private static boolean isAboveScreen(Actor actor) {
        return actor.getY() > Gdx.graphics.getHeight();
    }

    public static Action slideAndBounce(float right,
                                        float up,
                                        float upDuration,
                                        float downDuration,
                                        float waitDuration) {
        // Rises and falls by up while moving right twice, so the net move is 2*right horizontally
        // and none vertically, followed by a pause.
        return Actions.sequence(
               Actions.moveBy(right,up,upDuration),
               Actions.moveBy(right,-up,downDuration),
               Actions.delay(waitDuration)
           );
    }
    public static Action wander(float speed) {
        WanderAction wander = Actions.action(WanderAction.class);
        wander.setSpeed(speed);
        return wander;
    }

    public static Action fallDown(float speed) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (actor != null && ! isBelowBottom(actor)) {
                    // Steps scale with frame time: speed 200 with delta 0.016 moves 3.2 pixels
                    // down.
                    float delta_height = speed*delta;
                    actor.moveBy(0,-delta_height);
                    return false;
                }
                // Also completes at once when no actor is attached.
                return true;
            }
        };
    }
    public static Action fallDownThen(float speed, final Action then) {
        return new Action() {
            boolean added = false; // whether we've added the "then" action yet
            @Override
            public boolean act(float delta) {
                if (actor != null && ! isBelowBottom(actor)) {
                    float delta_height = speed * delta;
                    actor.moveBy(0, -delta_height);
                    return false;
                } else {
                    // The flag keeps the follow-up action from being added twice if this action is
                    // acted on again after finishing.
                    if (then != null && ! added) {
                        getActor().addAction(then);
                        added = true;
                    }
                    return true;
                }
            }
        };
    }
    public static Action slideLeft(float speed) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (actor != null && ! isLeftOfScreen(actor)) {
                    float delta_width = speed * delta;
                    actor.moveBy(-delta_width, 0);
                    return false;
                } else {
                    return true;
                }
            }
        };
    }

    public static Action slideRight(float speed) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (actor != null && ! isRightOfScreen(actor)) {
                    float delta_width = speed * delta;
                    actor.moveBy(delta_width, 0);
                    return false;
                } else {
                    return true;
                }
            }
        };
    }

    public static Action riseUp(float speed) {
        return new Action() {
            @Override
            public boolean act(float delta) {
                if (actor != null && ! isAboveScreen(actor)) {
                    float delta_height = speed * delta;
                    actor.moveBy(0, delta_height);
                    return false;
                } else {
                    return true;
                }
            }
        };
    }

    /*
     *  Alternate two actions, running either the first or second until
     *  it's off screen, then interspercing a flip() before running the other
     */
    public static Action alternate(boolean first,Action rightLeg, Action leftLeg) {
        // Each pass runs one leg until off screen, flips, runs the other, then flips again, so the
        // two flips cancel. forever restarts the sequence, which restarts each ConditionalAction
        // and clears its cancel flag.
        return Actions.forever(
                Actions.sequence(
                    untilOffScreen( first ? rightLeg : leftLeg),
                    flip(),
                    untilOffScreen( first ? leftLeg : rightLeg ),
                    flip()
                )
        );
    }


    public static Action slideBackAndForth(boolean right,float speed) {
        // SlideAction finishes after every step, so the ConditionalAction restarts it each frame,
        // giving continuous motion; the negative speed makes the left leg move left.
        SlideAction slideR = Actions.action(SlideAction.class);
        SlideAction slideL = Actions.action(SlideAction.class);
        slideR.setSpeed(speed);
        slideL.setSpeed(-speed);

        return alternate(right,slideR,slideL);

    }
}
