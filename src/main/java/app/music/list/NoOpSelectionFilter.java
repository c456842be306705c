package app.music.list;

import com.prisario.music.view.recycle.SelectionFilter;

/**
 * Every position can be selected. The fragment argument is not kept.
 */
class NoOpSelectionFilter implements SelectionFilter {
    NoOpSelectionFilter(MusicSetFragment musicSetFragment) {}

    @Override
    public boolean isSelectable(int position) {
        return true;
    }
}
