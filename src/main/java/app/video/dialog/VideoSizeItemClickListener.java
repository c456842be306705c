/*
 * Handles a choice in VideoSettingsActivity's video size list. It closes all library dialogs,
 * stores the chosen position in VideoSettings, asks the activity to refresh its size text, and
 * shows a toast for the choice. Position 0 has its own message; positions 1 to 4 share one
 * template filled with 5M, 10M, 20M or 30M.
 */
package app.video.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;

import app.media3.VideoSettings;

import video.player.hd.videoplayer.R;

final class VideoSizeItemClickListener implements AdapterView.OnItemClickListener {
    final VideoSettingsActivity activity;

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // This BaseDialog is the library's dialog class from com.lb.library.dialog, not the
        // fragment base used elsewhere in this package.
        BaseDialog.dismissAll();
        // The raw list position is what gets stored, so the order of the list entries defines the
        // setting values.
        VideoSettings.getInstance().setVideoSize(i);
        this.activity.updateVideoSizeText(false);
        // For example, choosing position 2 stores 2 and shows the shared template with "10M"; a
        // position above 4 is still stored but shows no toast.
        if (i == 0) {
            UiUtil.showToastRes(this.activity, R.string.video_settings_video_size_toast0);
        } else {
            Activity activityVideoSize;
            String str;
            VideoSettingsActivity videoSettingsActivity;
            if (i == 1) {
                activityVideoSize = this.activity;
                str = activityVideoSize.getString(R.string.video_settings_video_size_toast1, "5M");
                UiUtil.showToastText(activityVideoSize, 0, str);
            } else if (i == 2) {
                activityVideoSize = this.activity;
                str = activityVideoSize.getString(R.string.video_settings_video_size_toast1, "10M");
                UiUtil.showToastText(activityVideoSize, 0, str);
            } else if (i == 3) {
                videoSettingsActivity = this.activity;
                str = videoSettingsActivity.getString(R.string.video_settings_video_size_toast1, "20M");
                activityVideoSize = videoSettingsActivity;
                UiUtil.showToastText(activityVideoSize, 0, str);
            } else if (i == 4) {
                videoSettingsActivity = this.activity;
                str = videoSettingsActivity.getString(R.string.video_settings_video_size_toast1, "30M");
                activityVideoSize = videoSettingsActivity;
                UiUtil.showToastText(activityVideoSize, 0, str);
            }
        }
    }

    /**
     * Keeps the settings activity for two jobs: it is the toast context and the target of
     * updateVideoSizeText.
     */
    VideoSizeItemClickListener(VideoSettingsActivity videoSettingsActivity) {
        this.activity = videoSettingsActivity;
    }
}
