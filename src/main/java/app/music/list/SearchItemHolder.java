/*
 * Search result row for a media set, showing its artwork with a fallback icon, its name and a
 * description from AdManager. Any click first hides the search keyboard. The menu icon opens a
 * MediaSetMenuDialog. A row with view type 5 opens an AlbumMusicFragment, and any other row opens
 * an ArtistMusicFragment without the app wall.
 */
package app.music.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.UiUtil;
import app.media.util.MediaUtils;
import app.media.menu.MediaSetMenuDialog;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaSetArtwork;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import video.player.hd.videoplayer.R;

class SearchItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final SearchFragment owner;
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    /**
     * Null until bind runs; each click acts on the set bound last.
     */
    MediaSet mediaSet;

    SearchItemHolder(SearchFragment owner, View view) {
        super(view);
        this.owner = owner;
        albumView = (ImageView) view.findViewById(R.id.music_item_album);
        menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        artistView = (TextView) view.findViewById(R.id.music_item_artist);
        // The duration column is hidden for set rows.
        view.findViewById(R.id.music_item_duration).setVisibility(View.GONE);
        itemView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        ColorThemeManager theme = ColorThemeManager.getInstance();
        // The theme is applied once, when the holder is created, not on each bind.
        theme.applyThemeRecursive(view, theme.getTheme(), null);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, on every click path, before any new screen or menu opens.
        UiUtil.hideSoftInput(owner.searchView.getEditText(), owner.activity);
        if (v == menuView) {
            new MediaSetMenuDialog(owner.activity, mediaSet).show(v);
        } else if (getItemViewType() == 5) {
            ((BaseMediaActivity) owner.activity).onDialogChanged(AlbumMusicFragment.newInstance(mediaSet, false, false), true);
        } else {
            BaseMediaActivity activity = (BaseMediaActivity) owner.activity;
            ArtistMusicFragment fragment = new ArtistMusicFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("set", mediaSet);
            // The "set" key and a false "showAppWall" are the arguments ArtistMusicFragment reads,
            // so its menu drops the app wall item.
            bundle.putBoolean("showAppWall", false);
            fragment.setArguments(bundle);
            activity.onDialogChanged(fragment, true);
        }
    }

    void bind(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
        ImageView imageView = albumView;
        BaseArtwork artwork = new MediaSetArtwork(mediaSet);
        // The fallback icon is chosen from the set's id.
        artwork.setDrawableRes(AdManager.getMediaSetIcon(mediaSet.getId()));
        MediaUtils.loadThumbnail(imageView, artwork);
        titleView.setText(mediaSet.getName());
        artistView.setText(AdManager.getSetDescription(mediaSet));
    }
}
