/*
 * Applies a fast-forward choice from a list dialog. BaseDialog.dismissAll is called, and the
 * clicked position is stored as the fast-forward setting. The settings screen's label is updated,
 * and the position is posted on the main-thread bus wrapped in an IntHolder.
 */
package app.video.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.activity.video.VideoSettingsActivity;
import com.lb.library.dialog.BaseDialog;

import app.bus.MainThreadBus;
import app.media3.VideoSettings;
import app.util.holder.IntHolder;

final class VideoSettingsItemClickListener implements AdapterView.OnItemClickListener {

    final VideoSettingsActivity activity;

    VideoSettingsItemClickListener(VideoSettingsActivity videoSettingsActivity) {
        activity = videoSettingsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BaseDialog.dismissAll();
        VideoSettings.getInstance().setFastForwardTime(position);
        activity.updateFastForwardText(position);
        MainThreadBus.getInstance().post(new IntHolder(position));
    }
}
