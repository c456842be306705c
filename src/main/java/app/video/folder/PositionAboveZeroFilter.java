/*
 * Drag filter for the playlist list that keeps the first row fixed: only positions above 0 may be
 * dragged, and the fragment argument is unused.
 */
package app.video.folder;

import com.prisario.music.view.recycle.DragFilter;

class PositionAboveZeroFilter implements DragFilter {

    PositionAboveZeroFilter(PlaylistAddFragment playlistAddFragment) {
    }

    @Override
    public boolean canDrag(int position) {
        return position > 0;
    }
}
