/*
 * Text view that shows timed subtitle lines; SubtitleTicker reads its package-private fields and
 * sets its text. reset binds a new item and clears the text, setSubtitle accepts a timeline only
 * for that same item, updatePosition jumps to a position, and setPlaying stops or allows the
 * repeating tick.
 */
package com.prisario.mediaplayer.subtitle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.CommonUtil;

import player.timeline.Timeline;

public class SubtitleView extends TextView {
    private Runnable ticker = new SubtitleTicker(this);

    MediaItem mediaItem;
    long position;
    Timeline timeline;
    boolean playing;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        timeline = null;
        setText("");
        removeCallbacks(ticker);
    }

    public void setSubtitle(MediaItem mediaItem, Timeline timeline) {
        // A timeline is ignored unless an item with the same subtitle path and media path is
        // already bound.
        if (mediaItem == null
                || this.mediaItem == null
                || !CommonUtil.objectEquals(this.mediaItem.getLrcPath(), mediaItem.getLrcPath())
                || !CommonUtil.objectEquals(this.mediaItem.getPath(), mediaItem.getPath())) {
            return;
        }
        this.mediaItem = mediaItem;
        this.timeline = timeline;
        if (timeline != null) {
            updatePosition(AudioController.getInstance().getProgress());
        } else {
            setText("");
        }
    }

    public void updatePosition(long position) {
        this.position = position;
        removeCallbacks(ticker);
        // Drops any pending tick, then runs the tick at once on the caller's thread, so a seek
        // leaves at most one tick scheduled.
        ticker.run();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (!playing) {
            removeCallbacks(ticker);
        }
    }
}
