package app.event;

/**
 * Holds a mode value and a type value.
 *
 * Factory methods keep instantiation terse at call sites.
 */
public class FilterState {
    private int mode;
    private int type;

    private FilterState(int mode, int type) {
        this.mode = mode;
        this.type = type;
    }

    public static FilterState of(int mode, int type) {
        return new FilterState(mode, type);
    }

    /**
     * Returns true when {@code type == -1} or when {@code type} matches
     * the given {@code compare} value.
     */
    public boolean accepts(int compare) {
        // Type -1 acts as a wildcard that accepts every compare value.
        return type == -1 || type == compare;
    }

    /**
     * {@code mode != 1}.
     */
    public boolean isLoopable() {
        return mode != 1;
    }

    public boolean isActive() {
        // Only mode 0 is inactive; mode 1 is active but not loopable.
        return mode != 0;
    }
}
