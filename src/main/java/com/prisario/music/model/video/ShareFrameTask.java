/*
 * Shares a captured video frame: run() saves the bitmap to the device's image MediaStore, turns
 * the returned URI string into a Uri and opens the system chooser with a send intent carrying that
 * image. Any exception along the way is logged under the CaptureOverlay tag and no chooser
 * appears.
 */
package com.prisario.music.model.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.LogUtil;
import video.player.hd.videoplayer.R;

class ShareFrameTask implements Runnable {
    final CaptureOverlay owner;
    final Bitmap bitmap;

    ShareFrameTask(CaptureOverlay capture, Bitmap bitmap) {
        this.owner = capture;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(this.owner.activity.getContentResolver(), this.bitmap, null, null));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            this.owner.activity.startActivity(Intent.createChooser(shareIntent, this.owner.activity.getString(R.string.share)));
        } catch (Exception e) {
            LogUtil.logException("CaptureOverlay", e);
        }
    }
}
