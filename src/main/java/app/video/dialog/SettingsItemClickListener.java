/*
 * Handles a pick in the screen-orientation list: it closes every open BaseDialog, saves the
 * clicked position as the orientation setting and asks the settings activity to refresh its
 * orientation label.
 */
package app.video.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.dialog.BaseDialog;

import app.media3.VideoSettings;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final VideoSettingsActivity activity;

    SettingsItemClickListener(VideoSettingsActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseDialog.dismissAll();
        VideoSettings.getInstance().setScreenOrientation(position);
        activity.updateScreenOrientationText();
    }
}
