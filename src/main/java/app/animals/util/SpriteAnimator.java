/*
 * Picks the frame to draw for a sprite that plays a main animation and, on request, a queued set
 * of animations. After requestSwitch, getFrame moves to the queued set at the next end of a
 * NORMAL-mode cycle and calls the listener's show. It replays that set loopLimit times, then calls
 * hide and returns to the main animation.
 */
package app.animals.util;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import app.animals.actors.Animatable;

public class SpriteAnimator {

    private Array<Animation> queuedAnimations = null;
    float stateTime = 0;
    int loopLimit = 1;
    boolean switchPending = false;
    int loopsPlayed = 0;

    private final Array<Animation> mainAnimations;
    private Array<Animation> currentAnimations;
    Animatable listener;

    public SpriteAnimator(Array<Sprite> frames, float delay, Animatable callback) {
        queuedAnimations = new Array<>();
        mainAnimations = new Array<>();
        Animation animation = new Animation(delay, frames);
        mainAnimations.add(animation);
        currentAnimations = mainAnimations;
        listener = callback;
    }

    public void queueAnimation(Array<Sprite> frames, float delay) {
        Animation animation = new Animation(delay, frames);
        queuedAnimations.add(animation);
    }

    public TextureRegion getFrame(float delta, int frameIndex) {
        stateTime += delta;
        // Only NORMAL play mode ends, so looping animations never reach a switch. Restarting at
        // delta lets the new cycle count this frame's time.
        if (currentAnimations.get(0).getPlayMode() == Animation.PlayMode.NORMAL && currentAnimations.get(currentAnimations.size - 1).isAnimationFinished(stateTime)) {
            stateTime = delta;
            if (switchPending && queuedAnimations != null && queuedAnimations.size > 0) {
                // With loopLimit 2, the switch sets loopsPlayed to 0 and then 1. The queued set's
                // first end raises it to 2, and its second end returns to main.
                if (currentAnimations == queuedAnimations && loopsPlayed >= loopLimit) {
                    currentAnimations = mainAnimations;
                    switchPending = false;
                    stateTime = 0.0f;
                    listener.hide();
                } else {
                    if (currentAnimations != queuedAnimations) {
                        currentAnimations = queuedAnimations;
                        stateTime = 0.0f;
                        listener.show();
                        loopsPlayed=0;
                    }
                }
                loopsPlayed++;
            }
        }
        // An index past the current set falls back to its first animation.
        int currentFrameIndex = frameIndex > currentAnimations.size - 1 ? 0 : frameIndex;
        return (TextureRegion) currentAnimations.get(currentFrameIndex).getKeyFrame(stateTime);
    }

    public int getFrameCount() {
        return currentAnimations.size;
    }

    public void reset() {
        stateTime = 0.0f;
    }

    public void requestSwitch() {
        if (queuedAnimations != null && queuedAnimations.size > 0)
            switchPending = true;
    }

    public void setLoopLimit(int loopLimit) {
        this.loopLimit = loopLimit;
    }
}
