/*
 * Coordinates gift loading from local storage and from the network. Each load sets a per-source
 * busy flag, starts a worker thread and posts a begin task through Dispatcher. The worker calls
 * finishLoad, which clears the flag and posts the result task. Both tasks report to the DataSource
 * callback.
 */
package com.prisario.appwall.data.sync;

import android.util.Log;

import com.prisario.appwall.data.DataSource;
import com.prisario.appwall.model.GiftResult;
import com.prisario.appwall.util.LogConfig;
import com.lb.library.Dispatcher;

public class GiftLoadHelper {

    /** 网络数据是否正在加载 */
    private volatile boolean netLoading;

    /** 本地数据是否正在加载 */
    private volatile boolean localLoading;

    /** 数据加载回调 */
    DataSource callback;


    public GiftLoadHelper(DataSource callback) {
        this.callback = callback;
    }


    /**
     * 将其设置为数据正在加载的状态
     *
     * @param state 数据来源（1：网络，0：本地）
     */
    private void setLoading(int state) {
        // Any state other than 1 counts as local.
        if (state == 1) {
            netLoading = true;
        } else {
            localLoading = true;
        }
        Dispatcher.getInstance().post(new GiftLoadStateTask(this, state));
    }


    /**
     * 结束数据加载，并将结果发回给用户线程
     *
     * @param source 数据来源（1：网络，0：本地）
     * @param result 加载完成的数据
     */
    static void finishLoad(GiftLoadHelper loadHelper, int source, GiftResult result) {
        // The flag is cleared before the result is posted, so a new load from that source can
        // start while the result is still queued.
        if (source == 1) {
            loadHelper.netLoading = false;
        } else {
            loadHelper.localLoading = false;
        }
        Dispatcher.getInstance().post(new GiftLoadResultTask(loadHelper, source, result));
    }


    /** 数据是否正在从网络加载 */
    public boolean isNetLoading() {
        return netLoading;
    }


    /** 从本地加载数据 */
    public void loadFromLocal() {
        if (LogConfig.isDebug()) Log.v("GiftLoadHelper", "loadFromLocal:");
        // A second local load requested while one runs is ignored.
        if (localLoading)
            return;
        setLoading(0);
        new LocalLoadThread(this).start();
    }


    /** 从网络加载数据 */
    public void loadFromNet() {
        if (LogConfig.isDebug()) Log.v("GiftLoadHelper", "loadFromNet:");
        // Ignored while a network load runs. loadFromNet and loadFromNetDirect share this flag, so
        // either one blocks the other.
        if (netLoading)
            return;
        setLoading(1);
        new GiftDownloadThread(this).start();
    }

    /** 从网络加载游戏墙数据 */
    public void loadFromNetDirect() {
        if (LogConfig.isDebug()) Log.v("GiftLoadHelper", "loadFromNet:");
        if (netLoading)
            return;
        setLoading(1);
        new GiftDownloadThread2(this).start();
    }


}
