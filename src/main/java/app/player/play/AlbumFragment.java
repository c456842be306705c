/*
 * Shows the playing track's artwork as a rotating image along with its lyrics, plus favourite and
 * lyric-search buttons. initViews finds the views and then replays the controller's current item,
 * play state and progress through the same subscriber methods that later receive bus events, so
 * the page is right before any event arrives. currentItem is shared state: onMusicChanged sets it
 * and onClick acts on it.
 */
package app.player.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.event.ItemHolder;
import app.lyric.action.LyricDialogs;
import app.media.menu.SearchLyricDialog;
import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.RotationalImageView;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {
    private RotationalImageView albumView;
    private LyricView lyricView;
    private ImageView favouriteView;
    private ImageView searchView;
    private MediaItem currentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_album;
    }

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        lyricView = view.findViewById(R.id.music_play_lrc);
        albumView = view.findViewById(R.id.musicplay_info_album);
        favouriteView = view.findViewById(R.id.music_play_favourite);
        searchView = view.findViewById(R.id.music_play_search);
        favouriteView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
    }

    @Override
    public void bind(ColorStyle style, Object tag, View view) {
        // Theme hook: only the view tagged playLyricView is styled, and its highlighted line takes
        // the style's border color.
        if ("playLyricView".equals(tag)) {
            ((LyricView) view).setHighlightColor(style.getBorderColor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_favourite:
                // A null item (nothing loaded yet) or an invalid one only shows a toast; the
                // favourite flag is never toggled for it.
                if (currentItem == null || !currentItem.isValid()) {
                    UiUtil.showToastRes(activity, R.string.unsupport_media_file);
                    return;
                }
                AudioController.getInstance().toggleFavorite(currentItem);
                break;
            case R.id.music_play_search:
                // Same guard as the favourite button, so the search dialog only ever gets a
                // non-null, valid item.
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
        // A null item is ignored, so the previous track's artwork, favourite state and lyrics stay
        // on screen.
        if (event.getItem() != null) {
            currentItem = event.getItem();
            BaseArtwork artwork = new MediaItemArtwork(currentItem);
            artwork.setRadius(1);
            artwork.setDrawableRes(R.drawable.default_music_play_album);
            MediaUtils.loadThumbnail(albumView, artwork);
            albumView.onRotationHook();
            // Invalid items never show as favourite, whatever isFavorite reports.
            favouriteView.setSelected(currentItem.isValid() && currentItem.isFavorite());
            LyricDialogs.showLrcDownloadOnlyDialog(lyricView, currentItem);
            // Resyncs the lyric position to the controller's progress as soon as the new lyrics
            // are set, instead of waiting for the next progress event.
            lyricView.setCurrentTime(AudioController.getInstance().getProgress());
        }
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder event) {
        lyricView.setCurrentTime(event.getValue());
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder event) {
        // The image spins while the flag is true (playing) and stops when it is false.
        albumView.setSpinning(event.getValue());
    }
}
