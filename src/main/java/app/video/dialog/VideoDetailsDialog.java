/*
 * Shows a count and a size summary for a list of videos passed in the "videos" parcelable list
 * argument, and closes when the confirm button is clicked. Without arguments, both labels keep the
 * text from the layout.
 */
package app.video.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialog;

import java.util.ArrayList;

import app.media3.MediaUtils;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class VideoDetailsDialog extends BaseDialog implements View.OnClickListener {
    private ArrayList videos;

    public VideoDetailsDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.dialog_videos_details, viewGroup, false);
        rootView.findViewById(R.id.video_info_confirm).setOnClickListener(this);
        TextView videosCountTextView = rootView.findViewById(R.id.tv_videos_count2);
        TextView videosSizeTextView = rootView.findViewById(R.id.tv_videos_size2);
        if (getArguments() != null) {
            this.videos = getArguments().getParcelableArrayList("videos");
            // The count is passed to the format string as text built from the list size.
            videosCountTextView.setText(getString(R.string.video_list_videos_count, "" + this.videos.size()));
            // The second label uses app.media3.MediaUtils.getTotalDuration over the same list
            // twice, once passed through app.media.util.MediaUtils.formatFileSize and once as the
            // raw number.
            videosSizeTextView.setText(getString(R.string.videos_details_size, app.media.util.MediaUtils.formatFileSize(MediaUtils.getTotalDuration(this.videos)), "" + MediaUtils.getTotalDuration(this.videos)));
        }
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        themeManager.applyThemeRecursive(rootView, themeManager.getTheme(), null);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The confirm button is the only view given this listener, so any click here closes the
        // dialog.
        dismiss();
    }
}
