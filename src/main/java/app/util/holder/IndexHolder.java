/*
 * The final field and private constructor fix each value at creation through of().
 */
package app.util.holder;

/**
 * Immutable integer wrapper.
 */
public class IndexHolder {
    private final int value;

    private IndexHolder(int value) {
        this.value = value;
    }

    public static IndexHolder of(int value) {
        return new IndexHolder(value);
    }

    public int getValue() {
        return value;
    }
}
