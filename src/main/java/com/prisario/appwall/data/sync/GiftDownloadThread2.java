package com.prisario.appwall.data.sync;

import android.util.Log;

import com.prisario.adv.AdvManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.GiftWallUrls;
import com.prisario.appwall.cache.GiftCacheManager;
import com.prisario.appwall.data.request.GiftListRequest;
import com.prisario.appwall.data.request.GiftRequestContext;
import com.prisario.appwall.data.request.GiftRequestContextProvider;
import com.prisario.appwall.result.GiftListResult;
import com.prisario.appwall.util.AppWallLog;
import com.prisario.appwall.util.GiftTextUtil;
import com.lb.library.FileUtil;

import app.media.util.MediaUtils;
import app.text.StringUtils;

import java.util.List;

/**
 * Network load for the game wall. Every path ends in finishLoad with source 1 and an empty result,
 * so the net-loading flag is always cleared. Fetched gifts reach callers only through
 * GiftCacheManager.
 */
class GiftDownloadThread2 extends Thread {

    final GiftLoadHelper loadHelper;


    GiftDownloadThread2(GiftLoadHelper loadHelper) {
        this.loadHelper = loadHelper;
    }


    @Override
    public void run() {
        GiftRequestContext requestContext = GiftRequestContextProvider.get();
        if (AppWallLog.isEnabled()) {
            Log.i("GiftDownloader",
                    StringUtils.newStringBuilder("requestContext tag:")
                            .append(requestContext.getTag())
                            .append(" appWallUrl isValied:")
                            .append(requestContext.getAppWallUrls().isValid())
                            .append(" gameWallUrl isValied:")
                            .append(requestContext.getGameWallUrls().isValid())
                            .toString());
        }
        // With no context or no network, the load ends at once with an empty result and nothing is
        // requested.
        if (requestContext.getContext() == null || !MediaUtils.isNetworkConnected(requestContext.getContext())) {
            if (AppWallLog.isEnabled())
                Log.e("GiftDownloader", "网络异常 加载失败");
            GiftListResult emptyAppGiftListResult = new GiftListResult();
            GiftLoadHelper.finishLoad(loadHelper, 1, emptyAppGiftListResult);
            return;
        }
        GiftWallUrls gameWallUrl = requestContext.getGameWallUrls();
        if (!gameWallUrl.isValid()) {
            if (AppWallLog.isEnabled()) Log.i("GiftDownloader", "gameWallUrl配置出错");
            GiftListResult emptyAppGiftListResult = new GiftListResult();
            GiftLoadHelper.finishLoad(loadHelper, 1, emptyAppGiftListResult);
            return;
        }


        // gameGiftRequestUpdate 是否需要更新
        boolean gameGiftRequestUpdate = GiftCacheManager.getInstance().checkVersion(AdvManager.getVersionCode()) == 0;

        if (AppWallLog.isEnabled()) {
            Log.i("GiftDownloader",
                    "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
        }

        // A nonzero version check skips the request entirely but still finishes the load below.
        if (gameGiftRequestUpdate) {

            String serverUrl = AdvManager.getServerUrl();
            String domain = gameWallUrl.getDomain();
            // Priorities are swapped only when the ad server URL starts with the game wall domain;
            // a null on either side leaves the order as configured.
            if (serverUrl != null && domain != null && serverUrl.startsWith(domain)) {
                if (AppWallLog.isEnabled()) {
                    Log.i("GiftDownloader", "giftWallUrl 服务器优先级对换");

                }
                gameWallUrl.swapPriority();
            }

            GiftListResult result = (GiftListResult) AdvManager.execute(new GiftListRequest(gameWallUrl,
                    requestContext.getTag(), AdvManager.getVersionCode()));

            // A null or error result leaves the cache and image files untouched.
            if (result != null && !result.isError()) {
                List<GiftEntity> gifts = result.getGifts();
                GiftCacheManager.getInstance().saveGifts(gifts);
                // 下载尚未缓存的图片
                for (GiftEntity gift : gifts) {
                    // Only images with no cached file are downloaded, so repeated loads do not
                    // fetch them again.
                    if (!FileUtil.fileExists(GiftTextUtil.getCachePath(gift.getImageUrl())))
                        AdvManager.download(gift.getImageUrl());
                }
            }
        }


        // The result posted is empty even after a successful fetch.
        GiftLoadHelper.finishLoad(loadHelper, 1, new GiftListResult());
    }

}
