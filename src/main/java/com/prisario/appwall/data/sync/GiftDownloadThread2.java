/*
 * Background fetch of the game wall gift list. It first checks for a context, a network connection
 * and a valid game wall URL set, and finishes at once if any is missing. It fetches only when the
 * game gift store holds no gifts for the current gift version. It then saves the fetched list
 * there and starts preloading any icons not yet in the file cache.
 */
package com.prisario.appwall.data.sync;

import android.util.Log;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.ServerUrls;
import com.prisario.appwall.data.request.GiftListRequest;
import com.prisario.appwall.data.request.RequestContext;
import com.prisario.appwall.data.request.RequestContextFactory;
import com.prisario.appwall.game.GameGiftDao;
import com.prisario.appwall.model.GiftResult;
import com.prisario.appwall.util.LogConfig;
import com.prisario.appwall.util.CacheFiles;
import com.lb.library.FileUtil;

import app.media.util.MediaUtils;
import app.text.StringUtils;

import java.util.List;

/**
 * Network load for the game wall. Every path ends in finishLoad with source 1 and an empty result,
 * so the net-loading flag is always cleared. Fetched gifts reach callers only through
 * GameGiftDao.
 */
class GiftDownloadThread2 extends Thread {

    /**
     * Helper whose net-loading flag this thread clears through finishLoad.
     */
    final GiftLoadHelper loadHelper;


    GiftDownloadThread2(GiftLoadHelper loadHelper) {
        this.loadHelper = loadHelper;
    }


    @Override
    public void run() {
        RequestContext requestContext = RequestContextFactory.create();
        if (LogConfig.isDebug()) {
            Log.i("GiftDownloader",
                    StringUtils.newStringBuilder("requestContext tag:")
                            .append(requestContext.getTag())
                            .append(" appWallUrl isValied:")
                            .append(requestContext.getAppWallUrls().isValid())
                            .append(" gameWallUrl isValied:")
                            .append(requestContext.getGameWallUrls().isValid())
                            .toString());
        }
        // The null context is checked first so that isNetworkConnected is never handed one.
        if (requestContext.getContext() == null || !MediaUtils.isNetworkConnected(requestContext.getContext())) {
            if (LogConfig.isDebug())
                Log.e("GiftDownloader", "网络异常 加载失败");
            GiftResult emptyAppGiftListResult = new GiftResult();
            GiftLoadHelper.finishLoad(loadHelper, 1, emptyAppGiftListResult);
            return;
        }
        ServerUrls gameWallUrl = requestContext.getGameWallUrls();
        if (!gameWallUrl.isValid()) {
            if (LogConfig.isDebug()) Log.i("GiftDownloader", "gameWallUrl配置出错");
            GiftResult emptyAppGiftListResult = new GiftResult();
            GiftLoadHelper.finishLoad(loadHelper, 1, emptyAppGiftListResult);
            return;
        }


        // gameGiftRequestUpdate 是否需要更新
        boolean gameGiftRequestUpdate = GameGiftDao.getInstance().countGifts(AdvUtils.getGiftVersion()) == 0;

        if (LogConfig.isDebug()) {
            Log.i("GiftDownloader",
                    "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
        }

        if (gameGiftRequestUpdate) {

            String serverUrl = AdvUtils.getLastGameUrl();
            String domain = gameWallUrl.getCurrentUrl();
            // When the last used game URL starts with the current URL, the URL set's priority is
            // swapped before the request is built. A null on either side leaves the order as it
            // is.
            if (serverUrl != null && domain != null && serverUrl.startsWith(domain)) {
                if (LogConfig.isDebug()) {
                    Log.i("GiftDownloader", "giftWallUrl 服务器优先级对换");

                }
                gameWallUrl.swapPriority();
            }

            // Runs synchronously on this thread. The request carries the URL set, the context tag
            // and the current gift version.
            GiftResult result = (GiftResult) AdvUtils.executeRequest(new GiftListRequest(gameWallUrl,
                    requestContext.getTag(), AdvUtils.getGiftVersion()));

            // A null or empty result leaves the store unchanged, so the next run finds a zero
            // count and fetches again.
            if (result != null && !result.isEmpty()) {
                List<GiftEntity> gifts = result.getGiftEntities();
                GameGiftDao.getInstance().insertGifts(gifts);
                // 下载尚未缓存的图片
                for (GiftEntity gift : gifts) {
                    // Only images whose cache file path does not exist are preloaded, so repeat
                    // runs skip icons already on disk.
                    if (!FileUtil.fileExists(CacheFiles.getFilePath(gift.getImageUrl())))
                        AdvUtils.preloadImage(gift.getImageUrl());
                }
            }
        }


        // Reached whether or not a fetch happened or returned anything.
        GiftLoadHelper.finishLoad(loadHelper, 1, new GiftResult());
    }

}
