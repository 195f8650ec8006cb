/*
 * Repeats a wrapped action, restarting it each time it completes, until its condition turns
 * inactive or cancel is called. The loop then ends only when the wrapped action next completes, so
 * a pass in progress is never cut short.
 */
package app.animals.actions;

import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

public class ConditionalAction extends DelegateAction {
    private ConditionalActions.Condition condition;
    private boolean cancelled;

    @Override
    public void restart() {
        super.restart();
        // Clears the cancel flag, so a restarted instance loops again.
        this.cancelled = false;
    }

    @Override
    protected boolean delegate(float delta) {
        if (null != condition && ! condition.isActive()) {
            this.cancel();
        }

        if(this.action.act(delta)) {
            if(this.cancelled) {
                return true;
            } else {
                if(this.action != null) {
                    this.action.restart();
                }

                return false;
            }
        } else {
            return false;
        }
    }

    public void cancel() {
        this.cancelled = true;
    }

    public void setCondition(ConditionalActions.Condition cond) {
        condition = cond;
    }

}
