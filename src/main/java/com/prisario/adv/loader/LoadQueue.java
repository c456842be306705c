/*
 * Spaces out ad loads on the main thread. enqueue adds an ad once and schedules message 0 on
 * LoadQueueHandler, which loads one ad per message and reschedules itself while the queue is not
 * empty. lastLoadTime and delayMillis are shared with the handler to keep loads about delayMillis
 * apart.
 */
package com.prisario.adv.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.prisario.adv.ad.BaseAd;

import java.util.LinkedList;
import java.util.List;

/**
 * 按请求间隔依次加载队列中的广告
 */
public class LoadQueue {
    static int delayMillis = 500;
    static long lastLoadTime;
    private static final Handler handler = new LoadQueueHandler(Looper.getMainLooper());
    static final List queue = new LinkedList();

    public static void enqueue(BaseAd ad) {
        // An ad that is already waiting keeps its place in the queue.
        if (!queue.contains(ad))
            queue.add(ad);

        // At most one message is pending, so repeated enqueue calls don't stack timers.
        if (!handler.hasMessages(0) && !queue.isEmpty()) {
            long curTime = SystemClock.elapsedRealtime();
            // Example: with a 500 ms delay, a load 200 ms ago means waiting 300 ms; a load 800 ms
            // ago gives a negative value, which becomes 0. The result always ends up between 0 and
            // delayMillis.
            long needDelay = LoadQueue.delayMillis - (curTime - lastLoadTime);
            if (needDelay < 0)
                needDelay = 0;
            else if (needDelay > LoadQueue.delayMillis)
                needDelay = LoadQueue.delayMillis;
            handler.sendEmptyMessageDelayed(0, needDelay);
        }
    }

    public static void dequeue(BaseAd ad) {
        // Removing an ad that is not in the queue does nothing.
        queue.remove(ad);
    }

    /**
     * 设置客户端请求间隔
     */
    public static void setDelayMillis(int delayMillis) {
        LoadQueue.delayMillis = delayMillis;
    }
}
