/*
 * Uses the same layout and binding as the last-played header, but is held by a VideoFolderFragment
 * and has no click handling. Its progress block appears whenever the item has a positive duration
 * and the resume setting is on, even with no saved position. A 0% bar and label can therefore
 * show, with firstPlayView always visible in that branch.
 */
package app.video.folder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseViewHolder;

import video.player.hd.videoplayer.R;

class LastPlayedItemHolder extends BaseViewHolder {
    final VideoFolderFragment owner;
    View rootView;
    AppCompatImageView thumbnailView;
    TextView nameView;
    TextView timeView;
    ProgressBar progressBar;
    TextView percentView;
    /**
     * Fallback for a blank title or an unknown duration, fetched once in the constructor.
     */
    private String unknownText;
    TextView firstPlayView;
    TextView secondPlayView;

    LastPlayedItemHolder(VideoFolderFragment fragment, View view, RefreshRunnable2 extra) {
        super(view);
        this.owner = fragment;
        rootView = view.findViewById(R.id.video_last_played_item_root);
        thumbnailView = (AppCompatImageView) view.findViewById(R.id.video_last_played_item_image);
        nameView = (TextView) view.findViewById(R.id.video_last_played_item_name);
        timeView = (TextView) view.findViewById(R.id.video_last_played_item_time);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        percentView = (TextView) view.findViewById(R.id.txt_video_last_played_percent);
        unknownText = fragment.getString(R.string.text_unknown);
        firstPlayView = (TextView) view.findViewById(R.id.last_play1);
        secondPlayView = (TextView) view.findViewById(R.id.last_play2);
    }

    @SuppressLint("SetTextI18n")
    void bindItem(MediaItem item) {
        // A null item leaves the previous content in place.
        if (item != null) {
            nameView.setText(TextUtils.isEmpty(item.getTitle()) ? unknownText : item.getTitle());
            // getRememberTime() is shown as elapsed time and getDuration() as total. A total <=
            // 0 shows "00:00 / " plus the unknown text.
            String firstTimeText = item.getDuration() <= 0 ? "00:00" : MediaUtils.formatDurationMillis(item.getRememberTime());
            String secondTimeText = item.getDuration() <= 0 ? unknownText : MediaUtils.formatDurationMillis(item.getDuration());

            //设置播放进度
            if (item.getDuration() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
                // Integer division truncates: 30000 * 100 / 90000 = 33. The same expression is
                // evaluated again for the label, and the int product stays in range only while the
                // remember time is under 21,474,837 ms.
                progressBar.setProgress(item.getRememberTime() * 100 / item.getDuration());
                progressBar.setVisibility(View.VISIBLE);
                percentView.setText(item.getRememberTime() * 100 / item.getDuration() + "%");
                percentView.setVisibility(View.VISIBLE);
                if (ColorThemeManager.getInstance().isNightMode()) {
                    progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.main_play_progress_drawable));
                } else {
                    progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.main_play_progress_drawable_white));
                }
                // Here the visibility does not depend on the percent, unlike in the header holder.
                firstPlayView.setVisibility(View.VISIBLE);
                secondPlayView.setVisibility(View.GONE);
            } else {
                firstPlayView.setVisibility(View.GONE);
                secondPlayView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                percentView.setVisibility(View.GONE);
            }
            timeView.setText(firstTimeText + " / " + secondTimeText);
            BaseArtwork artwork = new MediaItemArtwork(item);
            // The thumbnail load gets the default icon set on the artwork, and the theme is
            // reapplied over the whole row last.
            artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
            MediaUtils.loadThumbnail(thumbnailView, artwork);
            ColorThemeManager.getInstance().applyTheme(itemView);
        }
    }
}
