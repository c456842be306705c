/*
 * Shows a toast with the outcome of hiding files; nothing else is updated here.
 */
package app.media.file;

import android.app.Activity;

import com.lb.library.UiUtil;

import app.file.task.ResultListener;

import java.util.List;

import video.player.hd.videoplayer.R;

final class HideResultListener extends ResultListener {
    final Activity activity;

    HideResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List list, int result) {
        int intValue;
        Activity context;
        // Failure means a null list or a result of zero or less; any positive count shows success.
        if (list == null || result <= 0) {
            intValue = R.string.hide_error;
            context = activity;
        } else {
            intValue = R.string.hide_success;
            context = activity;
        }
        UiUtil.showToastRes(context, intValue);
    }
}
