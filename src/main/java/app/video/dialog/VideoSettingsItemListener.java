/*
 * Handles a choice in the resume-play list: dialogs are closed through BaseDialog.dismissAll, the
 * tapped position is stored and the activity refreshes its label.
 */
package app.video.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.dialog.BaseDialog;

import app.media3.VideoSettings;

final class VideoSettingsItemListener implements AdapterView.OnItemClickListener {
    final VideoSettingsActivity activity;

    VideoSettingsItemListener(VideoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseDialog.dismissAll();
        // The position is stored as is, so list order must match the values the setting expects.
        VideoSettings.getInstance().setResumePlayVideo(position);
        activity.updateResumePlayText();
    }
}
