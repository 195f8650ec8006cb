package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConditionalParallelActionsTest {

    /** Acts the given number of 0.05 s steps. */
    static void act(Actor actor, int steps) {
        for (int i = 0; i < steps; i++) {
            actor.act(0.05f);
        }
    }

    @Test
    public void conditionalRepeatsWhileActiveEndsAfterTheRunningPassAndRestartsArmed() {
        final boolean[] active = {true};
        final int[] passes = {0};
        // At 0.05 s per step, the 0.5 s delay plus the counting step makes a pass take 11 steps.
        Action pass = Actions.sequence(Actions.delay(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                passes[0]++;
                return true;
            }
        });
        ConditionalAction conditional = ConditionalActions.conditional(new ConditionalActions.Condition() {
            @Override
            public boolean isActive() {
                return active[0];
            }
        }, pass);
        Actor actor = new Actor();
        // run twice, so the second run starts from a restart; a pass takes 11 steps
        actor.addAction(Actions.repeat(2, conditional));
        // 26 steps: two full passes of 11 steps, then 4 steps into the third.
        act(actor, 26);
        assertEquals(2, passes[0]);

        // switched off during the third pass: that pass still completes, then the run ends
        active[0] = false;
        // At most 20 more steps, until the third pass has been counted.
        for (int i = 0; i < 20 && passes[0] < 3; i++) {
            actor.act(0.05f);
        }
        assertEquals(3, passes[0]);

        // the restarted run repeats again while the condition holds
        active[0] = true;
        // 22 steps give two full passes of the restarted run.
        act(actor, 22);
        assertEquals(5, passes[0]);
        // With the condition held, the second run never ends, so the repeat is still on the actor.
        assertEquals(1, actor.getActions().size);
    }

    @Test
    public void parallelEndsWhenItsLastChildEndsAndRunsItsChildrenAgainAfterRestart() {
        Actor actor = new Actor();
        ParallelAction parallel = ConditionalActions.emptyParallel();
        parallel.addAction(Actions.moveBy(10, 0, 0.2f));
        actor.addAction(Actions.repeat(2, parallel));
        // a child added once the parallel is on its actor moves that actor too
        parallel.addAction(Actions.moveBy(0, 10, 0.5f));
        // 6 steps make 0.3 s: the 0.2 s move is done at x 10, and y is 0.3/0.5 of 10, that is 6.
        act(actor, 6);
        assertEquals(10, actor.getX(), 0.01f);
        assertEquals(6, actor.getY(), 0.01f);
        // 4 more steps bring the total to 0.5 s, so the y move is complete.
        act(actor, 4);
        assertEquals(10, actor.getY(), 0.01f);

        // the repeat restarted it: both children run once more, then it is done
        act(actor, 10);
        assertEquals(20, actor.getX(), 0.01f);
        assertEquals(20, actor.getY(), 0.01f);
        // The repeat ends after its second run and is removed from the actor.
        assertEquals(0, actor.getActions().size);
    }
}
