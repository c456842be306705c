/*
 * Steps a position through a list in fixed order, as kind 1 of PlayMode; the count chooses
 * repeat-one, wrap-around or stop-at-end, and -1 tells the caller there is nothing further to
 * play.
 */
package player.playmode;

public class OrderPlayMode extends PlayMode {

    public OrderPlayMode(int count) {
        super(1, count);
    }

    @Override
    public int next(int pos, int size) {
        if (getCount() == 3) {
            return -1;
        }
        switch (getCount()) {
            case 0: // Single cycle
                return pos;
            case 1: // List cycle
                // With size 5, pos 4 wraps round to 0.
                pos = (pos + 1) % size;
                break;
            default: {
                pos += 1;
                if (pos >= size) { // Sequential end
                    return -1;
                }
            }
            break;
        }
        return pos;
    }

    @Override
    public int cycleNext(int pos, int size) {
        return (pos + 1) % size;
    }

    @Override
    public int prev(int pos, int size) {
        return (pos - 1 + size) % size;
    }
}
