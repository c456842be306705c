/*
 * Reports the outcome of un-hiding files with a toast, then tells the player that the music list
 * changed.
 */
package app.media.file;

import android.content.Context;

import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.UiUtil;

import app.file.task.ResultListener;

import java.util.List;

import video.player.hd.videoplayer.R;

final class CancelHideResultListener extends ResultListener {
    final Context context;

    CancelHideResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(List list, int result) {
        int messageRes;
        // A null list or a count of zero or less is an error; the list-changed notice is sent in
        // either case.
        if (list == null || result <= 0) {
            messageRes = R.string.cancel_hide_error;
        } else {
            messageRes = R.string.cancel_hide;
        }
        UiUtil.showToastRes(context, messageRes);
        AudioController.getInstance().notifyMusicListChanged();
    }
}
