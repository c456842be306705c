/*
 * Last step of a lyric delete: shows the success toast and posts a lyric-file change event on the
 * main-thread bus.
 */
package app.media.file;

import android.content.Context;

import com.lb.library.UiUtil;

import app.bus.MainThreadBus;
import app.media.menu.LyricFileChangedEvent;

import video.player.hd.videoplayer.R;

class LyricDeleteFinisher implements Runnable {
    final Context context;

    LyricDeleteFinisher(LyricDeleteCallback lyricDeleteCallback, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        UiUtil.showToastRes(context, R.string.equize_edit_delete_success);
        // Both paths are null here, whereas a rename posts its old and new path.
        MainThreadBus.getInstance().post(new LyricFileChangedEvent(null, null));
    }
}
