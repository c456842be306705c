/*
 * Extends the base video row with a name, a resume-progress bar and a size-or-duration label.
 * bindItem lets the base class bind first, then writes the display name, shows progress only for
 * items with a saved position while resume status is on, and picks the label by the current sort
 * style.
 */
package app.video.folder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class VideoItemViewHolder2 extends VideoItemViewHolder {

    final FolderVideoFragment adapter;
    TextView nameText;
    TextView timeText;
    ProgressBar progressBar;
    TextView percentText;
    LinearLayout percentLayout;

    public VideoItemViewHolder2(FolderVideoFragment editAdapter, View view) {
        super(editAdapter, view);
        adapter = editAdapter;
        nameText = (TextView) view.findViewById(R.id.tv_video_name);
        timeText = (TextView) view.findViewById(R.id.tv_video_time);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        percentText = (TextView) view.findViewById(R.id.percent);
        percentLayout = (LinearLayout) view.findViewById(R.id.ll_percent);
    }


    @Override
    void bindItem(MediaItem mediaItem) {
        super.bindItem(mediaItem);
        nameText.setText(mediaItem.getTitle());

        // An empty title shows text_unknown; otherwise the display name replaces the raw title set
        // just above.
        String mediaItemTxt = TextUtils.isEmpty(mediaItem.getTitle()) ? adapter.getString(R.string.text_unknown) : app.media3.MediaUtils.getDisplayName(mediaItem);
        this.nameText.setText(mediaItemTxt);

        // Progress shows only when duration and saved time are both positive, so the division
        // below never divides by zero.
        if (mediaItem.getDuration() > 0 && mediaItem.getRememberTime() > 0 && VideoSettings.getInstance().isResumeStatusOpen()) {
            int position = mediaItem.getRememberTime();
            percentLayout.setVisibility(View.VISIBLE);
            // Percent is saved time times 100 over duration in int math, e.g. 45000 of 90000 gives
            // 50; anything above 100 is shown as 100.
            int index = (position * 100) / mediaItem.getDuration();
            progressBar.setProgress(index > 100 ? 100 : index);
            percentText.setText((index < 100 ? index : 100) + "%");

        } else {
            percentLayout.setVisibility(View.GONE);
        }

        // With showSize on, getSize is formatted as a file size. Otherwise getDuration is
        // formatted as a duration in millis. A zero or negative value shows text_unknown.
        if ("video_size".equals(VideoSettings.getInstance().getSortStyle())) {
            if (mediaItem.getSize() > 0) {
                timeText.setText(MediaUtils.formatFileSize(mediaItem.getSize()));
            } else {
                timeText.setText(adapter.getString(R.string.text_unknown));
            }
        } else if (mediaItem.getDuration() > 0) {
            timeText.setText(MediaUtils.formatDurationMillis(mediaItem.getDuration()));
        } else {
            timeText.setText(adapter.getString(R.string.text_unknown));
        }
        // The item playing now takes the theme's border colour while marking the last media is on.
        if (VideoSettings.getInstance().isMarkLastMedia() && MediaUtils.isCurrentlyPlaying(mediaItem)) {
            nameText.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
        }
    }


}
