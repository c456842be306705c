/*
 * Creation goes through of() alone, since the constructor is private, and the stored value has no
 * setter.
 */
package app.util.holder;

/**
 * Wraps a single boolean value.
 */
public class FlagHolder {
    private boolean value;

    private FlagHolder(boolean value) {
        this.value = value;
    }

    public static FlagHolder of(boolean value) {
        return new FlagHolder(value);
    }

    public boolean getValue() {
        return value;
    }
}
