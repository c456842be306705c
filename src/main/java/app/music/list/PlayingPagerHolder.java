/*
 * One page of the playing pager. bind shows the item's display name, either the artist or a
 * slide-to-switch hint, and its artwork with a fallback icon, then reapplies the theme. A tap on
 * the page opens MusicPlayActivity when ClickGuard allows it.
 */
package app.music.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.view.viewpager.PagerViewHolder;
import com.lb.library.AndroidUtil;
import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import app.overlay.ClickGuard;

import video.player.hd.videoplayer.R;

class PlayingPagerHolder extends PagerViewHolder implements View.OnClickListener {

    /**
     * Holds the owning fragment despite its name; its activity is used to start the player screen.
     */
    final MainControlFragment adapter;
    TextView titleView;
    TextView artistView;
    ImageView albumView;
    /**
     * The last item bound; PlayingPagerAdapter.isItemChanged compares against it.
     */
    MediaItem item;

    PlayingPagerHolder(MainControlFragment fragment, View view) {
        super(view);
        adapter = fragment;
        titleView = (TextView) view.findViewById(R.id.item_main_control_title);
        artistView = (TextView) view.findViewById(R.id.item_main_control_artist);
        albumView = (ImageView) view.findViewById(R.id.item_main_control_album);
        view.setOnClickListener(this);
    }

    void bind(MediaItem mediaItem, boolean sliding) {
        item = mediaItem;
        titleView.setText(app.media3.MediaUtils.getDisplayName(mediaItem));
        // When sliding is on, the hint replaces the artist line.
        if (sliding) {
            artistView.setText(R.string.sliding_to_swtich);
        } else {
            artistView.setText(mediaItem.getArtist());
        }
        ImageView imageView = albumView;
        BaseArtwork artwork = new MediaItemArtwork(mediaItem);
        // The fallback artwork resource is looked up with -1, the same call SearchItemHolder makes
        // with a set id.
        artwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
        MediaUtils.loadThumbnail(imageView, artwork);
        // The theme is applied after every bind, so a reused page picks up the current colors.
        ColorThemeManager.getInstance().applyTheme(view);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isAllowed()) {
            AndroidUtil.start(adapter.activity, MusicPlayActivity.class);
        }
    }
}
