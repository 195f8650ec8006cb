/*
 * Checks where movement actions stop and turn, using a GameHarness that is constructed, for its
 * 960x540 Gdx.graphics, but never started. A walking whale must turn only when it has gone fully
 * past the edge it faces, within two steps, for three turns running. A fairy placed right of the
 * screen must set off leftward and face left. Each MoveActions move must end just past its own
 * edge, within one step of slack.
 */
package app.animals;

import app.animals.actions.MoveActions;
import app.animals.actors.AnimatedActor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MoveActionsEdgesTest {
    static final float W = GameHarness.WIDTH, H = GameHarness.HEIGHT;

    @Test
    public void aWalkingAnimalTurnsOnlyWhenFullyPastTheEdgeItFacesLapAfterLap() {
        // Construction alone installs the Gdx globals; no frame is rendered.
        new GameHarness();
        AnimatedActor whale = AnimalFactory.createAnimal("WHALE", null);
        whale.applyAction(true);
        float w = whale.getWidth();
        // 0.1 * 960 / 10 = 9.6, so the two-step slack below is 19.2.
        float step = 0.1f * W / 10;
        boolean facingRight = whale.isFacingRight();
        assertTrue(facingRight);
        int turns = 0;
        // Ends after three turns, or after 2000 steps (200 s) if the whale stops turning.
        for (int i = 0; i < 2000 && turns < 3; i++) {
            whale.act(0.1f);
            if (whale.isFacingRight() != facingRight) {
                float x = whale.getX();
                if (facingRight) {
                    // For the right turn: 960 < x - w <= 979.2.
                    assertTrue("right turn at " + x, x - w > W && x - w <= W + 2 * step);
                } else {
                    // For the left turn: -20.2 <= x + w < -1.
                    assertTrue("left turn at " + x, x + w < -1 && x + w >= -1 - 2 * step);
                }
                facingRight = !facingRight;
                turns++;
            }
        }
        assertEquals(3, turns);
    }

    @Test
    public void aWanderingFairyRightOfTheScreenSetsOffFacingLeft() {
        new GameHarness();
        AnimatedActor fairy = AnimalFactory.createAnimal("FAIRY", null);
        assertTrue(fairy.isFacingRight());
        // x = 980, already 20 past the right edge of 960.
        fairy.setX(W + 20);
        fairy.applyAction(false);
        float x = fairy.getX();
        fairy.act(0.1f);
        assertTrue(fairy.getX() < x);
        assertFalse(fairy.isFacingRight());
    }

    @Test
    public void movesEndOnceTheActorIsPastTheirEdge() {
        new GameHarness();
        Actor actor = new Actor();
        actor.setSize(50, 40);
        // a plain actor has no facing, so untilOffScreen gives it a single pass
        assertEquals(1, run(actor, MoveActions.untilOffScreen(Actions.moveBy(10, 0, 0))));
        assertEquals(10, actor.getX(), 0);

        actor.setPosition(100, 100);
        run(actor, MoveActions.fallDown(100));
        // The top (y + 40) must end below -1, and no more than 10 below it; that slack equals one
        // 0.1 s step at 100 per second.
        assertTrue("fell to " + actor.getY(), actor.getY() + 40 < -1 && actor.getY() + 40 >= -1 - 10);
        run(actor, MoveActions.riseUp(100));
        assertTrue("rose to " + actor.getY(), actor.getY() > H && actor.getY() <= H + 10);
        run(actor, MoveActions.slideLeft(100));
        assertTrue("slid left to " + actor.getX(), actor.getX() + 50 < -1 && actor.getX() + 50 >= -1 - 10);
        run(actor, MoveActions.slideRight(100));
        assertTrue("slid right to " + actor.getX(), actor.getX() - 50 > W && actor.getX() - 50 <= W + 10);
    }

    /** Acts 0.1 s steps until the action ends; the number of steps. */
    static int run(Actor actor, Action action) {
        actor.addAction(action);
        int steps = 0;
        // The cap of 10000 steps (1000 s) keeps an action that never ends from hanging the test.
        while (actor.getActions().size > 0 && steps < 10000) {
            actor.act(0.1f);
            steps++;
        }
        return steps;
    }
}
