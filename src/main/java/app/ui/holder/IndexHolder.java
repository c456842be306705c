package app.ui.holder;

/**
 * Bus event: the video selection changed in the list of the set with this id, so the other lists
 * refresh their selection state.
 */
public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
