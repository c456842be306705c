package app.media.file;

import android.content.Context;

import com.lb.library.UiUtil;

import app.file.task.ResultListener;

import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Shows one toast after a batch rename. A null list or a count of zero or below gives the error
 * text; anything else gives success.
 */
final class RenameResultListener extends ResultListener {
    final Context context;

    RenameResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List list, int result) {
        int intValue;
        Context context1;
        if (list == null || result <= 0) {
            intValue = R.string.rename_error;
            context1 = context;
        } else {
            intValue = R.string.rename_success;
            context1 = context;
        }
        UiUtil.showToastRes(context1, intValue);
    }
}
