package app.util.holder;

/**
 * Wraps a single boolean value.
 */
public class BoolState {
    /**
     * Package-private, so other classes in app.util.holder can change it.
     */
    boolean enabled;

    public BoolState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
