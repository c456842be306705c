/*
 * The private constructor leaves of() as the only factory, and getValue returns the float as
 * stored.
 */
package app.util.holder;

/**
 * Wraps a single float value.
 */
public class FloatHolder {
    private float value;

    private FloatHolder(float value) {
        this.value = value;
    }

    public static FloatHolder of(float value) {
        return new FloatHolder(value);
    }

    public float getValue() {
        return value;
    }
}
