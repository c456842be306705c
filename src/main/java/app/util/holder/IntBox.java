package app.util.holder;

/**
 * Takes an integer but keeps no state.
 */
public class IntBox {
    /**
     * The argument is discarded, so every instance is equivalent.
     */
    private IntBox(int value) {}

    public static IntBox of(int value) {
        return new IntBox(value);
    }
}
