/*
 * Binds the last-played row at the top of the home list: title, elapsed and total time, an
 * optional progress bar with a percent, and a thumbnail. VideoFolderAdapter2 creates it for view
 * type 0 and binds the first media item. The progress block appears only when the item has a
 * duration and a saved position and the resume setting is on. A tap runs LastPlayRunnable on the
 * network executor rather than on the main thread.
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
import app.task.ExecutorHolder;
import app.theme.ColorThemeManager;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.view.BaseViewHolder;

import video.player.hd.videoplayer.R;

class LastPlayedHeaderHolder extends BaseViewHolder implements View.OnClickListener {
    final VideoFolderAdapter2 parentAdapter;
    View rootView;
    AppCompatImageView thumbnailView;
    TextView nameView;
    TextView timeView;
    ProgressBar progressBar;
    TextView percentView;
    /**
     * Fallback for a blank title or a missing duration, read once from the fragment's resources.
     */
    private String unknownText;
    /**
     * After a bind exactly one of firstPlayView and secondPlayView is visible, chosen by whether a
     * nonzero percent is shown.
     */
    TextView firstPlayView;
    TextView secondPlayView;

    LastPlayedHeaderHolder(VideoFolderAdapter2 adapter, View view, RefreshRunnable extra) {
        super(view);
        parentAdapter = adapter;
        rootView = view.findViewById(R.id.video_last_played_item_root);
        thumbnailView = view.findViewById(R.id.video_last_played_item_image);
        nameView = view.findViewById(R.id.video_last_played_item_name);
        timeView = view.findViewById(R.id.video_last_played_item_time);
        progressBar = view.findViewById(R.id.progressBar);
        percentView = view.findViewById(R.id.txt_video_last_played_percent);
        unknownText = adapter.fragment.getString(R.string.text_unknown);
        firstPlayView = view.findViewById(R.id.last_play1);
        secondPlayView = view.findViewById(R.id.last_play2);
        // The whole row is the click target.
        view.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    void bindItem(MediaItem item) {
        // A null item leaves the row showing whatever it held before.
        if (item != null) {
            nameView.setText(TextUtils.isEmpty(item.getTitle()) ? unknownText : item.getTitle());
            // getRememberTime() is formatted as the elapsed time and getDuration() as the total.
            // With no total (<= 0), the row reads "00:00 / " plus the unknown text.
            String firstTimeText = item.getDuration() <= 0 ? "00:00" : MediaUtils.formatDurationMillis(item.getRememberTime());
            String secondTimeText = item.getDuration() <= 0 ? unknownText : MediaUtils.formatDurationMillis(item.getDuration());

            //设置播放进度
            if (item.getDuration() > 0 && item.getRememberTime() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
                // Integer division truncates. For example, 45000 * 100 / 120000 = 37. The product
                // stays within int only while getRememberTime() is below 21,474,837.
                int percent = item.getRememberTime() * 100 / item.getDuration();
                // Example: 500 ms into a 120000 ms video gives 50000 / 120000 = 0, so the bar and
                // the label are hidden and secondPlayView shows even though a position is saved.
                progressBar.setProgress(percent);
                progressBar.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                percentView.setText(percent + "%");
                percentView.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                // The progress drawable is chosen on every bind so that it follows the current
                // night-mode state.
                if (ColorThemeManager.getInstance().isNightMode()) {
                    progressBar.setProgressDrawable(parentAdapter.fragment.getResources().getDrawable(R.drawable.main_play_progress_drawable));
                } else {
                    progressBar.setProgressDrawable(parentAdapter.fragment.getResources().getDrawable(R.drawable.main_play_progress_drawable_white));
                }
                firstPlayView.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
                secondPlayView.setVisibility(percent == 0 ? View.VISIBLE : View.GONE);
            } else {
                firstPlayView.setVisibility(View.GONE);
                secondPlayView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                percentView.setVisibility(View.GONE);
            }
            timeView.setText(firstTimeText + " / " + secondTimeText);
            BaseArtwork artwork = new MediaItemArtwork(item);
            // A default icon resource is set on the artwork before the thumbnail load starts.
            artwork.setDrawableRes(AdManager.getDefaultIcon(false, false));
            MediaUtils.loadThumbnail(thumbnailView, artwork);
            // The theme is applied after all views are set, across the whole row.
            ColorThemeManager.getInstance().applyTheme(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // LastPlayRunnable receives this holder and runs on the network executor.
        ExecutorHolder.getNetworkExecutor().execute(new LastPlayRunnable(this));
    }
}
