package app.media.file;

import android.content.Context;

import com.lb.library.UiUtil;
import com.lb.library.thread.ThreadPools;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.file.task.ResultListener;

import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Shows the success toast, removes the items on the IO executor, and closes the video player when
 * that is the context. With no entry deleted (the system's request refused), it says so and keeps
 * the items.
 */
final class VideoDeleteResultListener extends ResultListener {
    final Context context;
    final List items;

    VideoDeleteResultListener(Context context, List list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onResult(List list, int result) {
        if (result == 0) {
            UiUtil.showToastRes(context, R.string.delete_error);
            return;
        }
        UiUtil.showToastRes(context, R.string.delete_succeed);
        ThreadPools.getIoExecutor().execute(new VideoDeleteRunner(VideoDeleteResultListener.this));
        if (context instanceof VideoPlayActivity) {
            ((VideoPlayActivity) context).finish();
        }
    }
}
