/*
 * Callback for the cut result. Sharing wraps the output path in a new MediaItem of media type 1
 * and shares it, while deleting just closes the activity. Both outcomes end the cut activity.
 */
package com.prisario.music.activity.video;

import com.prisario.mediaplayer.entity.MediaItem;
import com.lb.library.AndroidUtil;

import app.media.util.MediaUtils;
import app.video.dialog.ShareCallback;

class VideoCutResultListener implements ShareCallback {
    final VideoCutActivity activity;

    @Override
    public void onShare(String path) {
        MediaItem item = new MediaItem();
        item.setMediaType(1);
        item.setPath(path);
        MediaUtils.shareMediaItem(activity, item);
        AndroidUtil.end(activity);
    }

    @Override
    public void onDelete() {
        AndroidUtil.end(activity);
    }

    VideoCutResultListener(VideoCutActivity activityVideoCut) {
        activity = activityVideoCut;
    }
}
