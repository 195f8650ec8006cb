/*
 * Scatters a label's letters into random, distinct slots in two screen rows and builds the action
 * that flies and spins each letter there. Every createEntryAction call takes one slot from the
 * shared free pool, so after as many calls as the label has characters, resetSlots must run before
 * the next call.
 */
package app.animals.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.Random;

public class ActorLayout {

    private int[] freeSlots;
    Random random = new Random();
    private String label;
    int slotCount = 0;
    int freeCount = 0;

    public ActorLayout(String label) {
        this.label = label;
        slotCount = label.length();
        resetSlots();
    }

    /**
     * Swap-remove: from free slots [0,1,2,3], drawing index 1 returns 1 and leaves [0,3,2] free.
     * Throws once no slot is free.
     */
    private int pickSlot() {
        int sampledSlot = new Random().nextInt(freeCount);
        int slot = freeSlots[sampledSlot];
        freeSlots[sampledSlot] = freeSlots[freeCount - 1];
        freeCount -= 1;
        return slot;
    }

    private Vector2 computePosition(Actor letter) {
        int slot = pickSlot();
        // 5 slots give 2 on top and 3 below, and slot 3 is then offset 1 in the bottom row.
        int topSlots = slotCount / 2;
        int bottomSlots = slotCount - topSlots;
        boolean isTopRow = slot < topSlots;
        int rowSlotCount = isTopRow ? topSlots : bottomSlots;
        int rowOffset = isTopRow ? slot : slot - topSlots;
        // integer division of the screen width
        float slotWidth = Gdx.graphics.getWidth() / (isTopRow ? rowSlotCount + 1 : rowSlotCount);
        float slotHeight = (Gdx.graphics.getHeight() - letter.getHeight()) / 2.0f;
        // A slot no wider (or taller) than the letter leaves no room to vary, so the letter goes to
        // its start.
        float x = slotWidth * rowOffset + random.nextInt(Math.max(1, (int) (slotWidth - letter.getWidth())));
        float y = random.nextInt(Math.max(1, (int) (slotHeight - letter.getHeight())));
        // Lifts top-row letters into the upper band.
        y += isTopRow ? Gdx.graphics.getHeight() - slotHeight : 0;
        return new Vector2(x, y);
    }

    public void resetSlots() {
        freeSlots = new int[slotCount];
        for (int i = 0; i < this.freeSlots.length; i++) {
            freeSlots[i] = i;
        }
        freeCount = freeSlots.length;
    }

    public Action createEntryAction(Actor letter) {
        Vector2 position = computePosition(letter);
        // Spins 685 to 774 degrees, ending between 35 degrees short of and 54 past the start
        // angle.
        float spinDegrees = 685 + new Random().nextInt(90);
        return Actions.parallel(
                Actions.moveTo(position.x, position.y, 0.7f),
                Actions.rotateBy(spinDegrees, 0.7f));
    }
}
