/*
 * Removes the given items from the library with the stored context, then shows the
 * delete-succeeded toast after that call returns.
 */
package app.media.file;

import android.content.Context;

import com.lb.library.UiUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

final class MediaDeleteRunner implements Runnable {
    final Context context;
    final List items;

    MediaDeleteRunner(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void run() {
        HideFileManager.removeFromLibrary(context, items);
        UiUtil.showToastRes(context, R.string.delete_succeed);
    }
}
