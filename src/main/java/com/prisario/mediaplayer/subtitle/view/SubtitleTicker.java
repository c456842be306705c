/*
 * Shows the subtitle line for the view's position plus the item's track count as an offset. While
 * the view is playing, it then advances position to the next line change and reposts itself for
 * that delay.
 */
package com.prisario.mediaplayer.subtitle.view;

import player.timeline.TimelineNode;

class SubtitleTicker implements Runnable {
    final SubtitleView view;

    SubtitleTicker(SubtitleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.timeline == null) {
            return;
        }
        long timespan = view.position;
        if (view.mediaItem != null) {
            timespan += view.mediaItem.getTrackCount();
        }
        TimelineNode node = view.timeline.findNode(timespan);

        if (node != null) {
            view.setText(node.getText());
        } else {
            view.setText("");
        }
        //暂停状态不再显示下一个node
        if (!view.playing) {
            //已暂停
            return;
        }
        //到下一个node（或结束）剩余的时间
        long left = view.timeline.getTimeToNext(timespan);
        if (left == -1) {
            //没有更多了
            return;
        }
        // Example: position 10000 with the next change 1200 ms away becomes 11200, and this runs
        // again 1200 ms later.
        view.position += left;
        view.postDelayed(this, left);
    }
}
