/*
 * Shows the rename outcome as a toast once a file task reports its result.
 */
package app.media.file;

import android.content.Context;

import com.lb.library.UiUtil;

import app.file.task.ResultListener;

import java.util.List;

import video.player.hd.videoplayer.R;

final class RenameResultListener extends ResultListener {
    final Context context;

    RenameResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List list, int result) {
        int messageRes;
        // A null list or a count of zero or less is a failure; for example, a count of 3 shows
        // success.
        if (list == null || result <= 0) {
            messageRes = R.string.rename_error;
        } else {
            messageRes = R.string.rename_success;
        }
        UiUtil.showToastRes(context, messageRes);
    }
}
