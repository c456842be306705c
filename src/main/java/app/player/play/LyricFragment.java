/*
 * Shows a full-page lyric view for the playing track, with favourite and lyric-search buttons. It
 * works like the album page without artwork: initViews replays the controller's current item and
 * progress through the subscriber methods, and currentItem, which onMusicChanged sets, is what
 * onClick acts on.
 */
package app.player.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.event.ItemHolder;
import app.lyric.action.LyricDialogs;
import app.media.menu.SearchLyricDialog;
import app.theme.ColorStyle;
import app.util.holder.IndexHolder;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class LyricFragment extends BaseFragment implements View.OnClickListener {
    private LyricView lyricView;
    private ImageView favouriteView;
    private ImageView searchView;
    private MediaItem currentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_lyric;
    }

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        lyricView = view.findViewById(R.id.music_play_lrc);
        favouriteView = view.findViewById(R.id.music_play_favourite);
        searchView = view.findViewById(R.id.music_play_search);
        favouriteView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
    }

    @Override
    public void bind(ColorStyle style, Object tag, View view) {
        // Only the view tagged playLyricView is themed, and it uses the style's border color for
        // the highlighted line.
        if ("playLyricView".equals(tag)) {
            ((LyricView) view).setHighlightColor(style.getBorderColor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_favourite:
                // If nothing is loaded or the item is invalid, a toast is shown and the favourite
                // flag is left untouched.
                if (currentItem == null || !currentItem.isValid()) {
                    UiUtil.showToastRes(activity, R.string.unsupport_media_file);
                    return;
                }
                AudioController.getInstance().toggleFavorite(currentItem);
                break;
            case R.id.music_play_search:
                // The search dialog only opens for a non-null, valid item.
                if (currentItem == null || !currentItem.isValid()) {
                    UiUtil.showToastRes(activity, R.string.unsupport_media_file);
                    return;
                }
                SearchLyricDialog searchDialog = SearchLyricDialog.newInstance(currentItem);
                searchDialog.show(getChildFragmentManager(), null);
                break;
        }
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder event) {
        // The item may be null while nothing is loaded. Only a valid item can show as favourite.
        currentItem = event.getItem();
        favouriteView.setSelected(currentItem != null && currentItem.isValid() && currentItem.isFavorite());
        if (currentItem != null) {
            // Unlike the album page, a null item is stored rather than ignored, so the favourite
            // state clears, but the lyric view only gets new lyrics for a real item.
            LyricDialogs.showNoLrcDialog(lyricView, currentItem);
        }
        // Runs for null items too, so the lyric time stays in step with the controller's progress.
        lyricView.setCurrentTime(AudioController.getInstance().getProgress());
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder event) {
        // Each progress event moves the lyric highlight to that time.
        lyricView.setCurrentTime(event.getValue());
    }
}
