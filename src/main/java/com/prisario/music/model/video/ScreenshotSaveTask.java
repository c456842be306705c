/*
 * Writes a captured frame to a timestamped PNG under DCIM/Screenshots on external storage, then
 * registers the file with the media scanner. On success it shows a toast with the prefix and the
 * full path, and posts a TipHideTask to the Dispatcher. Any exception is logged under the
 * CaptureOverlay tag and reported with a failure toast. The stream is closed whether the save
 * succeeds or fails.
 */
package com.prisario.music.model.video;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lb.library.ActivityLifecycleManager;
import com.lb.library.Dispatcher;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;

import java.io.FileOutputStream;

import video.player.hd.videoplayer.R;

class ScreenshotSaveTask implements Runnable {
    final Bitmap bitmap;

    @Override
    public void run() {
        FileOutputStream fos = null;
        try {
            String name = TimeUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/" + name;
            FileUtil.createFile(path, true);
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // scan to media store
            app.media3.MediaUtils.scanMediaFile(ActivityLifecycleManager.getInstance().getApplication(), path);

            UiUtil.showToastText(overlay.activity, 0, saveMessage + path);
            // The follow-up task is posted to the Dispatcher rather than run here on the executor
            // thread.
            Dispatcher.getInstance().post(new TipHideTask(this));
        } catch (Exception e) {
            LogUtil.logException("CaptureOverlay", e);
            UiUtil.showToastRes(overlay.activity, R.string.screenshot_failed);
        } finally {
            MediaUtils.closeQuietly(fos);
        }
    }

    final String saveMessage;
    final CaptureOverlay overlay;

    ScreenshotSaveTask(CaptureOverlay overlay, final Bitmap bitmap, String saveMessage) {
        this.overlay = overlay;
        this.bitmap = bitmap;
        this.saveMessage = saveMessage;
    }
}
