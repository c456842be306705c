/*
 * Handles LoadQueue's message 0: it takes the first ad, records lastLoadTime, calls loadNext, and
 * reschedules itself after delayMillis while ads remain.
 */
package com.prisario.adv.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.ad.BaseAd;
import com.lb.library.LogUtil;

final class LoadQueueHandler extends Handler {

	LoadQueueHandler(Looper mainLooper) {
		super(mainLooper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!LoadQueue.queue.isEmpty()) {
			// The time is recorded before the load, so enqueue measures the gap from when the load
			// started.
			LoadQueue.lastLoadTime = SystemClock.elapsedRealtime();
			BaseAd ad = (BaseAd) (LoadQueue.queue.remove(0));
			if (LogUtil.enabled)
				Log.v("AdmobLoadQueue", "loadAdByOrder:" + ad.toString());
			// An exception from one ad is logged and does not stop the rest of the queue.
			try {
				ad.loadNext();
			} catch (Exception e) {
				LogUtil.logException("AdmobLoadQueue", e);
			}
		}

		if (!hasMessages(0) && !LoadQueue.queue.isEmpty()) {
			sendEmptyMessageDelayed(0, LoadQueue.delayMillis);
		}
	}

}
