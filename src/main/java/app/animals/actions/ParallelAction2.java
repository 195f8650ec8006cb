package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class ParallelAction2 extends Action {
    Array<Action> actions = new Array<>(4);
    private boolean done;

    @Override
    public boolean act(float delta) {
        // Once every child has finished, further calls return right away without acting children
        // again.
        if (done) return true;
        done = true;
        Pool pool_hold = this.getPool();
        // The pool is cleared while children act, so a child that removes this action cannot free
        // it mid-loop; finally always restores it.
        this.setPool((Pool)null);

        try {
            Array list = this.actions;
            int n = list.size;

            for(int i = 0; i < n && this.actor != null; ++i) {
                Action action = (Action)list.get(i);
                // Children with no actor are skipped and count as finished.
                if (action.getActor() != null && !action.act(delta)) {
                    done = false;
                }

                // A child may remove this action from its actor; stopping here avoids acting the
                // rest on a detached parent.
                if (this.actor == null) {
                    return true;
                }
            }

            boolean result = done;
            return result;
        } finally {
            this.setPool(pool_hold);
        }
    }

    @Override
    public void restart() {
        this.done = false;
        Array list = this.actions;
        int n = list.size;

        for(int i = 0; i < n; ++i) {
            ((Action)list.get(i)).restart();
        }

    }

    @Override
    public void setActor(Actor actor) {
        Array list = this.actions;
        int n = list.size;

        for(int i = 0; i < n; ++i) {
            ((Action)list.get(i)).setActor(actor);
        }

        // Children get the actor first so they are attached before this action is.
        super.setActor(actor);
    }

    public void addAction(Action action) {
        this.actions.add(action);
        if (this.actor != null) {
            // A child added after attachment is given the actor at once, so it does not sit idle.
            action.setActor(this.actor);
        }

    }

    @Override
    public void reset() {
        super.reset();
        // Clears the children on reset so a pooled instance starts empty when obtained again.
        this.actions.clear();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(64);
        buffer.append(super.toString());
        buffer.append('(');
        Array list = this.actions;
        int n = list.size;

        for(int i = 0; i < n; ++i) {
            if (i > 0) {
                buffer.append(", ");
            }

            buffer.append(list.get(i));
        }

        buffer.append(')');
        return buffer.toString();
    }
}
