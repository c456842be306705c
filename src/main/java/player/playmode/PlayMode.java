/*
 * Base of the two play modes: kind 0 is shuffled, any other kind plays in order, and count holds
 * the repeat behaviour that each subclass reads through getCount. create picks the subclass from
 * kind, and equals compares class, kind and count, so two modes built from the same arguments are
 * equal.
 */
package player.playmode;

public abstract class PlayMode {

    private int kind;
    private int count;

    PlayMode(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }

    public static PlayMode create(int kind, int count) {
        if (kind == 0) { // Random
            return new RandomPlayMode(count);
        } else { // Sequential
            return new OrderPlayMode(count);
        }
    }

    public int getCount() {
        return count;
    }

    public abstract int next(int pos, int size);

    public abstract int cycleNext(int pos, int size);

    public abstract int prev(int pos, int size);

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PlayMode that = (PlayMode) o;
        return kind == that.kind && count == that.count;
    }

    public int[] getOrder() {
        return null;
    }

    public boolean isRandom() {
        return kind == 0;
    }

    public void reset() {
    }
}
