/*
 * On tap, opens the lyric search dialog for the item or shows a toast saying why it can't.
 */
package app.lyric.action;

import android.content.Context;
import android.view.View;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.view.LyricView;
import com.lb.library.UiUtil;

import app.media.menu.SearchLyricDialog;

import video.player.hd.videoplayer.R;

final class LyricSearchClickListener implements View.OnClickListener {
    final MediaItem item;
    final LyricView view;

    LyricSearchClickListener(MediaItem item, LyricView lyricView) {
        this.item = item;
        this.view = lyricView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int intValue;
        Context context;
        // Category -1 is checked first and gives the empty-list toast even when the context is not
        // a BaseActivity.
        if (this.item.getCategory() == -1) {
            intValue = R.string.list_is_empty;
            context = this.view.getContext();
        } else if (!(this.view.getContext() instanceof BaseActivity)) {
            return;
        } else {
            // An invalid item gets the unsupported-file toast; only a valid item reaches the
            // search dialog.
            if (this.item == null || !this.item.isValid()) {
                intValue = R.string.unsupport_media_file;
                context = this.view.getContext();
            } else {
                SearchLyricDialog.newInstance(this.item).show(((BaseActivity) this.view.getContext()).getSupportFragmentManager(), null);
                return;
            }
        }
        UiUtil.showToastRes(context, intValue);
    }
}
