package app.util.holder;

/**
 * Wraps a single integer value.
 */
public class CountHolder {
    private int value;

    /**
     * Public constructor with no setter, so the value stays fixed.
     */
    public CountHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
