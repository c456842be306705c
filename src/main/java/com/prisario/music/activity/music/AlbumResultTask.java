/*
 * Runs on the UI thread with the fetch results. It closes open dialogs, then either toasts a
 * network failure or installs a new AlbumImageAdapter on the grid.
 */
package com.prisario.music.activity.music;

import android.widget.TextView;

import java.util.List;

import video.player.hd.videoplayer.R;

import com.lb.library.UiUtil;
import com.lb.library.dialog.BaseDialog;

class AlbumResultTask implements Runnable {
    final AlbumFetchThread task;
    final List results;

    AlbumResultTask(AlbumFetchThread task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        BaseDialog.dismissAll();
        if (results == null) {
            UiUtil.showToastRes(task.activity, R.string.get_net_data_failed);
        } else {
            task.activity.adapter = new AlbumImageAdapter(task.activity, results, task.activity.getLayoutInflater());
            task.activity.gridView.setAdapter(task.activity.adapter);
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the loading text hides only when an adapter
        // exists and has items. An empty result list builds an empty adapter and leaves the text
        // showing; on failure, any earlier adapter decides.
        task.loadingView.setVisibility(task.activity.adapter != null && !task.activity.adapter.isEmpty() ? 8 : 0);
    }
}
