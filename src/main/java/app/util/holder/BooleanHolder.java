/*
 * of() is the only factory because the constructor is private, and no setter changes the value
 * afterwards.
 */
package app.util.holder;

/**
 * Wraps a single boolean value.
 */
public class BooleanHolder {
    private boolean value;

    private BooleanHolder(boolean value) {
        this.value = value;
    }

    public static BooleanHolder of(boolean value) {
        return new BooleanHolder(value);
    }

    public boolean getValue() {
        return value;
    }
}
