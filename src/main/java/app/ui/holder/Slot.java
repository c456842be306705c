/*
 * Immutable bus event; the count is fixed at construction and only read afterwards.
 */
package app.ui.holder;

/**
 * Bus event carrying the number of selected videos across all folders.
 */
public class Slot {
    private final int count;

    public Slot(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
