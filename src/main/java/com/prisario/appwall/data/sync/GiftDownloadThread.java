/*
 * Background network refresh of the app wall and game wall gift lists. It needs a request context
 * and a connection. It then fetches the server's gift version and saves it with the refresh
 * intervals and the current time. The app gift list is downloaded only when the saved version
 * differs or the local database has no gifts for it. Downloaded app gifts go to GiftDao and their
 * category settings to preferences, and the result handed back is reread from the database. The
 * game list follows a similar check, is stored in GameGiftDao and has its images preloaded. Every
 * path ends in one finishLoad call with type 1.
 */
package com.prisario.appwall.data.sync;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.adv.AdvUtils;
import com.prisario.adv.AdvConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.ServerUrls;
import com.prisario.appwall.data.request.GiftListRequest;
import com.prisario.appwall.data.request.RequestContext;
import com.prisario.appwall.data.request.RequestContextFactory;
import com.prisario.appwall.data.request.VersionRequest;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.game.GameGiftDao;
import com.prisario.appwall.model.CategoryConfig;
import com.prisario.appwall.model.GiftResult;
import com.prisario.appwall.model.GiftVersion;
import com.prisario.appwall.util.CacheFiles;
import com.prisario.appwall.util.LogConfig;
import com.lb.library.CommonUtil;
import com.lb.library.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.media.util.MediaUtils;

class GiftDownloadThread extends Thread {
    final GiftLoadHelper loader;

    @Override
    public void run() {
        // Stays empty unless a new app gift list is downloaded, so failures and unchanged versions
        // report an empty result.
        GiftResult result = new GiftResult();

        RequestContext requestContext = RequestContextFactory.create();
        if (LogConfig.isDebug()) {
            Log.i("GiftDownloader", "requestContext tag:" + requestContext.getTag() + " appWallUrl isValied:" + requestContext.getAppWallUrls().isValid() + " gameWallUrl isValied:" + requestContext.getGameWallUrls().isValid());
        }
        // Without a context or a network connection, nothing is requested, but finishLoad still
        // runs at the end.
        if (requestContext.getContext() != null && MediaUtils.isNetworkConnected(requestContext.getContext())) {
            ServerUrls appWallUrls = requestContext.getAppWallUrls();
            if (!appWallUrls.isValid()) {
                if (LogConfig.isDebug()) {
                    Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
                }
            } else {
                VersionRequest request = new VersionRequest(appWallUrls, requestContext.getTag());

                // A null response or a blank version ends both the app and game work; only the
                // final finishLoad follows.
                GiftVersion giftVersion = (GiftVersion) AdvUtils.executeRequest(request);
                boolean isVersionUpdate = false;
                if (giftVersion == null || TextUtils.isEmpty(giftVersion.getVersion())) {
                    if (LogConfig.isDebug()) {
                        Log.e("GiftDownloader", "版本号获取失败 加载失败");
                    }
                } else {
                    if (LogConfig.isDebug()) {
                        Log.e("GiftDownloader", "giftVersion:" + giftVersion.toString());
                    }
                    AdvConfig.setGiftVersion(giftVersion);
                    // The 'interval' and 'subInterval' keys match the ones DataSource's update
                    // checks read. They are stored after every successful version fetch, whether
                    // or not a download follows.
                    Map configData = new HashMap();
                    configData.put("interval", giftVersion.getInterval());
                    configData.put("subInterval", giftVersion.getSubInterval());
                    configData.put("lastTime", System.currentTimeMillis());
                    AdvUtils.getPreferences().putAll(configData);


                    if (!isVersionUpdate) {
                        // A version that differs from the saved one forces a download.
                        isVersionUpdate = !CommonUtil.objectEquals(AdvUtils.getGiftVersion(), giftVersion.getVersion());
                    }
                    if (!isVersionUpdate) {
                        // With an unchanged version, a GiftDao count of 0 for it still forces a
                        // download.
                        int sameCount = GiftDao.getInstance().countGifts(giftVersion.getVersion());
                        if (sameCount == 0) {
                            isVersionUpdate = true;
                        }
                    }

                    if (LogConfig.isDebug()) {
                        Log.i("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:" + isVersionUpdate);
                    }

                    if (isVersionUpdate) {
                        // When the saved 'lastUrl' starts with the current URL (e.g. current 'X'
                        // and saved 'X/list'), the servers' priority is swapped before the
                        // request. With no preferences, the saved value is empty, which matches
                        // only an empty current URL.
                        SharedPreferences preferences = AdvUtils.getPreferences().getSharedPreferences();
                        String lastServer = "";
                        if (preferences != null) {
                            lastServer = preferences.getString("lastUrl", "");
                        }
                        String serverUrl = appWallUrls.getCurrentUrl();
                        if (lastServer != null && serverUrl != null && lastServer.startsWith(serverUrl)) {
                            if (LogConfig.isDebug()) {
                                Log.i("GiftDownloader", "appWallUrl服务器优先级对换");
                            }
                            appWallUrls.swapPriority();
                        }

                        GiftListRequest appGiftRequest = new GiftListRequest(appWallUrls, requestContext.getTag(), giftVersion.getVersion());
                        GiftResult loadAppGiftResult = (GiftResult) AdvUtils.executeRequest(appGiftRequest);
                        if (LogConfig.isDebug()) {
                            Log.e("GiftDownloader", "loadAppGiftList:" + (loadAppGiftResult == null ? "null" : loadAppGiftResult.toString()));
                        }
                        // A null or empty list leaves the database and preferences as they were
                        // and the result empty.
                        if (loadAppGiftResult != null && !loadAppGiftResult.isEmpty()) {
                            List giftList = loadAppGiftResult.getGiftEntities();
                            GiftDao.getInstance().insertGifts(giftList, true, true);
                            Map configMap = loadAppGiftResult.getCategoryMap();
                            String version = giftVersion.getVersion();


                            Map map;
                            Map subcategory;
                            map = new HashMap();
                            subcategory = configMap;
                            String key;
                            // Each category key k yields 'start_index_k', 'show_count_k' and
                            // 'show_limit_k', which LocalLoadThread reads back. Example: key 'hot'
                            // gives 'start_index_hot'.
                            for (Iterator iterator = subcategory.entrySet().iterator(); iterator.hasNext(); ) {
                                Map.Entry subs = (Map.Entry) iterator.next();
                                CategoryConfig bean = (CategoryConfig) subs.getValue();
                                key = (String) subs.getKey();
                                map.put((new StringBuilder()).append("start_index_").append(key).toString(), bean.getStartIndex());
                                map.put((new StringBuilder()).append("show_count_").append(key).toString(), bean.getShowCount());
                                map.put((new StringBuilder()).append("show_limit_").append(key).toString(), bean.getShowLimit());
                            }
                            // The saved 'version' is written only after the list was stored,
                            // together with the category values.
                            map.put("version", version);
                            AdvUtils.getPreferences().putAll(map);


                            // Replaces the downloaded entities with the database rows for this
                            // version, the same GiftDao.queryGifts call LocalLoadThread uses.
                            loadAppGiftResult.getGiftEntities().clear();
                            loadAppGiftResult.getGiftEntities().addAll(GiftDao.getInstance().queryGifts(requestContext.getContext(), giftVersion.getVersion()));
                            result = loadAppGiftResult;
                        }
                    }

                    // The game list is checked even when the app list needed no download; an
                    // invalid game URL set skips it.
                    ServerUrls gameWallUrls = requestContext.getGameWallUrls();
                    if (!gameWallUrls.isValid()) {
                        if (LogConfig.isDebug()) {
                            Log.i("GiftDownloader", "gameWallUrl配置出错");
                        }
                    } else {
                        // A new app gift version also forces the game gifts to reload
                        boolean gameGiftRequestUpdate = isVersionUpdate;
                        // Otherwise, a game gift count of 0 for the saved version forces the
                        // download.
                        if (!gameGiftRequestUpdate) {
                            gameGiftRequestUpdate = GameGiftDao.getInstance().countGifts(AdvUtils.getGiftVersion()) == 0;
                        }
                        if (LogConfig.isDebug()) {
                            Log.i("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
                        }

                        if (gameGiftRequestUpdate) {
                            // Same priority swap as for the app wall, but the last URL comes from
                            // AdvUtils.getLastGameUrl.
                            String lastServer = AdvUtils.getLastGameUrl();
                            String serverUrl = gameWallUrls.getCurrentUrl();
                            if (lastServer != null && serverUrl != null && lastServer.startsWith(serverUrl)) {
                                if (LogConfig.isDebug()) {
                                    Log.i("GiftDownloader", "giftWallUrl 服务器优先级对换");
                                }
                                gameWallUrls.swapPriority();
                            }

                            // Requested with the same version string as the app list.
                            GiftListRequest gameGiftRequest = new GiftListRequest(gameWallUrls, requestContext.getTag(), giftVersion.getVersion());
                            GiftResult loadGameGiftResult = (GiftResult) AdvUtils.executeRequest(gameGiftRequest);
                            if (loadGameGiftResult != null && !loadGameGiftResult.isEmpty()) {
                                List gameGiftList = loadGameGiftResult.getGiftEntities();
                                GameGiftDao.getInstance().insertGifts(gameGiftList);
                                Iterator iterator = gameGiftList.iterator();
                                while(iterator.hasNext()) {
                                    GiftEntity gameGiftEntity = (GiftEntity) iterator.next();
                                    // Images whose cache file already exists are skipped, so only
                                    // missing ones are preloaded.
                                    String filePath = CacheFiles.getFilePath(gameGiftEntity.getImageUrl());
                                    boolean fileExists = FileUtil.fileExists(filePath);
                                    if (!fileExists) {
                                        AdvUtils.preloadImage(gameGiftEntity.getImageUrl());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (LogConfig.isDebug()) {
            Log.e("GiftDownloader", "网络异常 加载失败");
        }
        // Type 1 marks this as the network load; the result is empty unless a new app list was
        // stored.
        GiftLoadHelper.finishLoad(loader, 1, result);
    }

    GiftDownloadThread(GiftLoadHelper loader) {
        super();
        this.loader = loader;
    }
}
