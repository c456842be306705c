/*
 * Background load of the gift list from the local database. It initialises GiftDatabase, reads the
 * saved gift version and queries GiftDao for that version. For each category entry of the result,
 * it replaces start index, show count and show limit with values saved under per-category keys. It
 * always ends with finishLoad using type 0, passing an empty result when there is no context, no
 * saved version or no rows.
 */
package com.prisario.appwall.data.sync;

import android.text.TextUtils;
import android.util.Log;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.data.request.RequestContext;
import com.prisario.appwall.data.request.RequestContextFactory;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.GiftDatabase;
import com.prisario.appwall.model.CategoryConfig;
import com.prisario.appwall.model.GiftResult;
import com.prisario.appwall.util.LogConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class LocalLoadThread extends Thread {
    final GiftLoadHelper loader;

    @Override
    public void run() {
        GiftResult result = new GiftResult();
        // Both names refer to the same object, so the entities and category values filled below
        // are what finishLoad receives.
        GiftResult giftResult = result;
        RequestContext requestContext = RequestContextFactory.create();
        if (requestContext.getContext() != null) {
            // Initialised before the first GiftDao query in this thread.
            GiftDatabase.init(requestContext.getContext(), requestContext.getAppWallUrls());
            String version = AdvUtils.getGiftVersion();
            if (LogConfig.isDebug()) {
                Log.i("GiftLoadHelper", "loadFromLocal version:" + version);
            }

            // A null or empty version leaves the result empty.
            if (!TextUtils.isEmpty(version)) {
                List giftEntities = result.getGiftEntities();
                List temp = GiftDao.getInstance().queryGifts(requestContext.getContext(), version);
                giftEntities.addAll(temp);
                if (LogConfig.isDebug()) {
                    Log.i("GiftLoadHelper", (new StringBuilder()).append("loadFromLocal giftEntities:").append(giftEntities.size()).toString());
                }
                // Category settings are applied only when rows were found.
                if (!giftEntities.isEmpty()) {
                    String key;
                    Iterator iterator = result.getCategoryMap().entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        CategoryConfig categoryBean = (CategoryConfig) entry.getValue();
                        key = (String) entry.getKey();
                        // Each saved value defaults to the config's current one. Example: without
                        // a saved 'show_count_hot', the 'hot' category keeps its own show count.
                        // The keys are the ones GiftDownloadThread writes.
                        int index = AdvUtils.getPreferences().getInt((new StringBuilder()).append("start_index_").append(key).toString(), categoryBean.getStartIndex());
                        categoryBean.setStartIndex(index);
                        int showCount = AdvUtils.getPreferences().getInt((new StringBuilder()).append("show_count_").append(key).toString(), categoryBean.getShowCount());
                        categoryBean.setShowCount(showCount);
                        int showLimit = AdvUtils.getPreferences().getInt((new StringBuilder()).append("show_limit_").append(key).toString(), categoryBean.getShowLimit());
                        categoryBean.setShowLimit(showLimit);
                    }
                }
            }
        }
        // Type 0 marks a local load; in DataSource, an empty type 0 result triggers checkUpdate.
        GiftLoadHelper.finishLoad(loader, 0, giftResult);
    }

   LocalLoadThread(GiftLoadHelper loader) {
        super();
        this.loader = loader;
    }
}
