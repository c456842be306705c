/*
 * Handles the confirm button of a URL input dialog: the typed text is checked, and either a hint
 * toast is shown or the dialog is dismissed and a media item built from the text goes, with this
 * listener, to a MediaScanRunnable on the network executor.
 */
package app.video.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;

import java.util.regex.Pattern;

import app.task.ExecutorHolder;
import video.player.hd.videoplayer.R;

final class NetworkUrlListener implements DialogInterface.OnClickListener {
    final EditText urlInput;
    final Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String input = urlInput.getText().toString();
        if (!Pattern.matches("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", input) || !URLUtil.isValidUrl(input)) {
            UiUtil.showToastRes(activity, R.string.dialog_network_input_tips);
        } else {
            MediaItem mediaItem = MediaItem.createCategory(1);
            mediaItem.setCategory(-7);
            mediaItem.setPath(urlInput.getText().toString());
            mediaItem.setTitle(FileUtil.getFileName(input));
            dialog.dismiss();
            ExecutorHolder.getNetworkExecutor().execute(new MediaScanRunnable(this, mediaItem));
        }
    }

    NetworkUrlListener(EditText urlInput, Activity activity) {
        this.urlInput = urlInput;
        this.activity = activity;
    }
}
