/*
 * Plays indices in a shuffled order that starts with the track that was current when the order was
 * built, as kind 0 of PlayMode. order holds the permutation and position points into it.
 * ensureOrder rebuilds both whenever the list size changes or order has been cleared, so next,
 * prev and getOrder share one shuffle until reset clears it.
 */
package player.playmode;

import com.prisario.mediaplayer.player.module.AudioController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RandomPlayMode extends PlayMode {

    private int position;
    private int[] order;

    public RandomPlayMode(int count) {
        super(0, count);
    }

    /**
     * For size 4 and pos 2, the other indices [0, 1, 3] are shuffled, say to [3, 0, 1], giving
     * order [2, 3, 0, 1] with position 0.
     */
    private void ensureOrder(int pos, int size) {
        if (order == null || order.length != size) {
            position = 0;
            order = new int[size];
            if (size == 0) {
                return;
            }
            order[0] = pos;
            List<Integer> list = new ArrayList<>(size - 1);
            for (int i = 0; i < size; i++) {
                if (i != pos) {
                    list.add(i);
                }
            }
            Collections.shuffle(list);
            for (int i = 0; i < size - 1; i++) {
                order[i + 1] = list.get(i);
            }
        }
        if (position >= size) {
            position = 0;
        }
    }

    @Override
    public int next(int pos, int size) {
        if (size == 0) {
            return pos;
        }
        switch (getCount()) {
            case 0: // Single cycle
            {
                ensureOrder(pos, size);
            }
            break;
            case 2: // Play through the shuffled order once
            {
                ensureOrder(pos, size);
                position++;
                if (position < order.length) {
                    pos = order[position];
                } else {
                    // Past the last shuffled entry, a fresh order headed by pos is built before
                    // returning -1, so a later call starts a new pass.
                    order = null;
                    ensureOrder(pos, size);
                    return -1;
                }
            }
            break;
            default: // Loop through the shuffled order
                return cycleNext(pos, size);
        }
        return pos;
    }

    @Override
    public int cycleNext(int pos, int size) {
        if (size == 0) {
            return pos;
        }
        ensureOrder(pos, size);
        position++;
        // After the rebuild position is 0, so the value returned is order[0], which is pos.
        if (position >= size) {
            order = null;
            ensureOrder(pos, size);
        }
        return order[position];
    }

    @Override
    public int prev(int pos, int size) {
        if (size == 0) {
            return pos;
        }
        ensureOrder(pos, size);
        position--;
        if (position < 0) {
            // Going back from the first entry lands on the last one.
            position = size - 1;
        }
        return order[position];
    }

    @Override
    public int[] getOrder() {
        ensureOrder(AudioController.getInstance().getCurrentIndex(), AudioController.getInstance().getRemainingCount());
        return order;
    }

    @Override
    public void reset() {
        order = null;
        position = 0;
    }
}
