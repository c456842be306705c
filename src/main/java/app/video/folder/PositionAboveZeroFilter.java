package app.video.folder;

import com.prisario.music.view.recycle.DraggableFilter;

class PositionAboveZeroFilter implements DraggableFilter {

    PositionAboveZeroFilter(PlaylistAddFragment playlistAddFragment) {
    }

    @Override
    public boolean isDraggable(int position) {
        // Position 0 is never draggable; every later position is.
        return position > 0;
    }
}
