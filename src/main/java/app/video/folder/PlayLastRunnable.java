/*
 * Second step of LastPlayRunnable: hands the chosen list and item to
 * VideoPlayOpener.doLastPlayClicked, reaching the activity through LastPlayRunnable, its header
 * holder, that holder's adapter and the adapter's fragment.
 */
package app.video.folder;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.reflect.VideoPlayOpener;

import java.util.List;

class PlayLastRunnable implements Runnable {

    final LastPlayRunnable outer;
    final List list;
    final MediaItem item;
    PlayLastRunnable(LastPlayRunnable outer, List list, MediaItem item){
        this.outer = outer;
        this.list = list;
        this.item = item;
    }

    @Override
    public void run() {
        VideoPlayOpener.doLastPlayClicked(outer.outer.parentAdapter.fragment.activity, this.list, this.item);
    }
}
