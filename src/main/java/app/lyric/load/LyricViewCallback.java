/*
 * Passes lyric load events to one LyricView, held only weakly so that a pending load does not keep
 * the view alive. The view's lyric_view_tag records its current request, and results for any other
 * request are ignored. onCancel rewrites that tag with the request it receives.
 */
package app.lyric.load;

import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.prisario.mediaplayer.lyric.view.LyricDrawer;
import com.prisario.mediaplayer.lyric.view.LyricTextDrawer;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.lb.library.CommonUtil;

import java.lang.ref.WeakReference;

import video.player.hd.videoplayer.R;

public class LyricViewCallback implements LyricLoadListener {
    private WeakReference<LyricView> viewRef;
    private LyricDrawer loadingView;
    private LyricDrawer failedView;

    public LyricViewCallback(LyricView lyricView) {
        this.viewRef = new WeakReference<>(lyricView);
    }

    @Override
    public void onNotFound(LyricRequest request) {
        LyricView lyricView = this.viewRef.get();
        // Shows the drawer given to setLoadingView; nothing happens if the view is gone or is now
        // tagged with a different request.
        if (lyricView != null && CommonUtil.objectEquals(request, lyricView.getTag(R.id.lyric_view_tag))) {
            lyricView.setDrawer(this.loadingView);
        }
    }

    @Override
    public void onStart(LyricRequest request) {
        LyricView lyricView = this.viewRef.get();
        if (lyricView != null && CommonUtil.objectEquals(request, lyricView.getTag(R.id.lyric_view_tag))) {
            // Shows the drawer given to setFailedView, under the same tag check.
            lyricView.setDrawer(this.failedView);
        }
    }

    @Override
    public void onCancel(LyricRequest request) {
        LyricView lyricView = this.viewRef.get();
        if (lyricView != null) {
            lyricView.setTag(R.id.lyric_view_tag, request);
        }
    }

    @Override
    public void onLoaded(LyricRequest request, LyricLineList lyricLines) {
        LyricView lyricView = this.viewRef.get();
        if (lyricView != null && CommonUtil.objectEquals(request, lyricView.getTag(R.id.lyric_view_tag))) {
            // The loaded lines are wrapped in a new LyricTextDrawer on each call.
            lyricView.setDrawer(new LyricTextDrawer(lyricLines));
        }
    }

    public void setLoadingView(LyricDrawer loadingView) {
        this.loadingView = loadingView;
    }

    public void setFailedView(LyricDrawer failedView) {
        this.failedView = failedView;
    }
}
