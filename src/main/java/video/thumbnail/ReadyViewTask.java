/*
 * Retries a thumbnail load after the view has been laid out; VideoBitmapLoader.load posts it while
 * the view's width is still zero.
 */
package video.thumbnail;

import android.view.View;

import com.prisario.mediaplayer.entity.MediaItem;

import video.player.hd.videoplayer.R;

class ReadyViewTask implements Runnable
{
    final View view;
    final VideoBitmapLoader loader;
    final MediaItem item;

    ReadyViewTask(VideoBitmapLoader loader, View v, MediaItem mediaItem)
    {
        this.loader = loader;
        this.view = v;
        this.item = mediaItem;
    }

    @Override
    public void run()
    {
        // Marking the view first means that a load that still sees zero width stops instead of
        // posting again.
        this.view.setTag(R.id.selected_view, "ready");
        loader.load(this.view, item);
    }
}
