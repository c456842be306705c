package app.music.list;

import com.prisario.music.view.recycle.DragFilter;

/**
 * A drag filter that allows dragging at every position; the fragment argument is not kept.
 */
class NoOpSelectionFilter implements DragFilter {
    NoOpSelectionFilter(MusicSetFragment musicSetFragment) {}

    @Override
    public boolean canDrag(int position) {
        return true;
    }
}
