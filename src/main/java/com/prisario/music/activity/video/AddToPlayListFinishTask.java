/*
 * Runnable posted back to the UI thread once the add-to-playlist work is done; it hides the
 * progress indicator and then ends the activity.
 */
package com.prisario.music.activity.video;

import com.lb.library.AndroidUtil;

class AddToPlayListFinishTask implements Runnable {
    final AddVideoToPlayListTask task;

    AddToPlayListFinishTask(AddVideoToPlayListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ActivityAddVideoToPlayList.dismissProgress(task.activity);
        AndroidUtil.end(task.activity);
    }
}
