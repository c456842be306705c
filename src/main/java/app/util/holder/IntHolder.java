package app.util.holder;

/**
 * Wraps a single integer value.
 */
public class IntHolder {
    private int value;

    /**
     * Public constructor with no setter, so the value stays fixed.
     */
    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
