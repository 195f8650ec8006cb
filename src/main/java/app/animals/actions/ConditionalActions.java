/*
 * Builds pooled actions: parallel groups and conditional loops. conditional hands the same wrapped
 * action to both the ConditionalAction and its Condition, so a Condition subclass can reach the
 * moving actor through getActor while isActive is polled each frame.
 */
package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

/*
 * Add conditional actions
 */
public class ConditionalActions {
    /*
     * Empty Parallel Action
     */
    public static ParallelAction emptyParallel() {
        return Actions.action(ParallelAction.class);
    }

    public static ParallelAction parallel(Action a, Action b) {
        ParallelAction parallel = Actions.action(ParallelAction.class);
        parallel.addAction(a);
        parallel.addAction(b);
        return parallel;
    }

    public static ConditionalAction conditional(Condition condition, Action action) {
        ConditionalAction conditional = Actions.action(ConditionalAction.class);
        conditional.setCondition(condition);
        conditional.setAction(action);
        condition.setAction(action);
        return conditional;
    }


    /**
     * Predicate polled by ConditionalAction; getActor relies on setAction having been called
     * first, which conditional does.
     */
    public abstract static class Condition {
        private Action action;

        public Actor getActor() {
            return action.getActor();
        }
        void setAction(Action a) {
            action = a;
        }
        public abstract boolean isActive() ;
    }
}
