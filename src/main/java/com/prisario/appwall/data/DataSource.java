/*
 * Holds the in-memory gift list and decides when to refresh it. checkUpdate and checkSubUpdate
 * start a network load when the cache is empty or a stored interval has passed, while reload skips
 * those checks. Load results come back through onGiftLoadBegin and onGiftLoadEnd, which replace
 * the cache and fire ListenerHub notifications. Install changes arrive either per package from the
 * broadcast receiver or as a background rescan. The enabled flag gates everything: while it is
 * off, queries see an empty list, load results are dropped and the checks do nothing.
 */
package com.prisario.appwall.data;

import android.content.SharedPreferences;
import android.util.Log;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.selection.EntitySelector;
import com.prisario.appwall.selection.LaterEntitiesSelector;
import com.prisario.appwall.data.sync.GiftLoadHelper;
import com.prisario.appwall.data.sync.ListenerHub;
import com.prisario.appwall.model.GiftResult;
import com.prisario.appwall.util.LogConfig;
import com.lb.library.thread.ThreadPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSource{
    /**
     * Gift list served to queries. It is replaced only by non-empty load results and cleared when
     * the wall is disabled.
     */
    private final GiftResult cache;
    /**
     * Package-private so InstallStateTask can post change notifications through it.
     */
    final ListenerHub dispatcher;
    private boolean enabled;
    private final GiftLoadHelper loader;

    /**
     * Same decision as checkUpdate but uses the 'subInterval' preference. Example: with the
     * default 36000000 and 40000000 ms since the last update time, 40000000 > 36000000 starts a
     * network load.
     */
    public void checkSubUpdate() {
        boolean requestUpdate = false;
        if (enabled) {
            if (cache.isEmpty()) {
                requestUpdate = true;
            }

            boolean hasInvalidChecked = requestUpdate;
            if (!hasInvalidChecked) {
                long lastTime = AdvUtils.getLastUpdateTime();
                long current = System.currentTimeMillis();
                SharedPreferences preferences = AdvUtils.getPreferences().getSharedPreferences();
                long interval = 36000000;
                if (preferences != null) {
                    interval = preferences.getLong("subInterval", 36000000);
                }

                requestUpdate = current - lastTime > interval;
            }
            if (LogConfig.isDebug()) {
                Log.e("DataSource", "checkSubUpdate requestUpdate:" + requestUpdate);
            }
            if (requestUpdate) {
                loader.loadFromNet();
            }
        }
    }

    public void checkUpdate() {
        boolean requestUpdate = false;
        if (enabled) {
            if (cache.isEmpty()) {
                requestUpdate = true;
            }

            boolean hasInvalidChecked = requestUpdate;
            // With a non-empty cache, only elapsed time decides. Example: 600000000 ms since the
            // last update exceeds the default 518400000, so a load starts. A null preferences
            // object keeps the default.
            if (!hasInvalidChecked) {
                long lastTime = AdvUtils.getLastUpdateTime();
                long current = System.currentTimeMillis();
                SharedPreferences preferences = AdvUtils.getPreferences().getSharedPreferences();
                long interval = 518400000;
                if (preferences != null) {
                    interval = preferences.getLong("interval", 518400000);
                }

                requestUpdate = current - lastTime > interval;
            }
            if (LogConfig.isDebug()) {
                Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
            }
            if (requestUpdate) {
                loader.loadFromNet();
            }
        }
    }

    public DataSource(ListenerHub hub) {
        this.cache = new GiftResult();
        this.dispatcher = hub;
        this.loader = new GiftLoadHelper(this);
    }

    /**
     * Skipped while a network load runs. Otherwise the IO executor compares each cached gift's
     * installed flag with the system and notifies once if any differ.
     */
    public void checkInstallState() {
        if (LogConfig.isDebug()) {
            Log.e("DataSource", (new StringBuilder()).append("checkGiftInstallState isNetTaskRunning:").append(isLoading()).toString());
        }
        if (!isLoading()) {
            // A shallow copy of the current list, so the background scan walks its own list rather
            // than the cache's.
            ArrayList temp = new ArrayList(cache.getGiftEntities());
            ThreadPools.getIoExecutor().execute(new InstallStateTask(this, temp));
        }
    }

    /**
     * When disabled, the selector receives an empty list instead of the cache, so every query
     * behaves as if no gifts exist.
     */
    public Object query(EntitySelector selector) {
        return selector.select(enabled ? cache.getGiftEntities() : new ArrayList(0));
    }


    public ListenerHub getDispatcher() {
        return dispatcher;
    }

    public int getGiftCount() {
        return cache.getGiftCount();
    }

    public boolean isLoading() {
        return loader.isNetLoading();
    }

    public void onGiftInstallStateChanged(String packageName, boolean installed) {
        if (LogConfig.isDebug())
            Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
        // Listeners are told only when cache.updateInstallState returns true.
        if (cache.updateInstallState(packageName, installed))
            dispatcher.notifyDataChanged();
    }

    public void onGiftLoadBegin(int loadType) {
        if (LogConfig.isDebug()) {
            Log.e("DataSource", "onGiftLoadBegin:" + loadType);
        }
        // Only load type 1 announces a start; a type 0 start is just logged.
        if (loadType == 1) {
            dispatcher.notifyLoaded();
        }
    }

    public void onGiftLoadEnd(int loadType, GiftResult result) {
        if (LogConfig.isDebug()) {
            Log.e("DataSource", (new StringBuilder()).append("onGiftLoadEnd from:").append(loadType).append(" giftResult:").append((result == null) ? "null" : result.toString()).toString());
        }
        // A disabled state or a null result leaves the cache untouched. An empty result also keeps
        // the old data; for type 0 it falls back to checkUpdate, which loads at once if the cache
        // is empty and otherwise only after the interval.
        if (enabled &&
                result != null) {
            if (result.isEmpty()) {
                if (loadType == 0) {
                    checkUpdate();
                }
            } else {
                // prepare is called on each non-empty result before it is handed to cache.setData.
                result.prepare();
                cache.setData(result);
                dispatcher.notifyDataChanged();
            }
        }
        // Type 1 ends with notifyUpdated even when the result was dropped, so load listeners get
        // an end signal for every type 1 call.
        if (loadType == 1) {
            dispatcher.notifyUpdated();
        }
    }

    public void preloadNextGiftPoster(GiftEntity entity, boolean nextSelected) {
        if (LogConfig.isDebug())
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + nextSelected);

        // While disabled, query returns an empty list, so nothing is preloaded.
        List result = (List) query(new LaterEntitiesSelector(entity, nextSelected));
        Iterator iterator = result.iterator();
        while(iterator.hasNext()) {
            GiftEntity entity2 = (GiftEntity) iterator.next();
            AdvUtils.preloadImage(entity2.getPosterUrl());
        }
    }

    public void setAppWallEnable(boolean enabled) {
        // Only a real change acts. Disabling clears the cache and notifies; enabling starts a
        // local load whose end arrives in onGiftLoadEnd.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (!enabled) {
                cache.clear();
                dispatcher.notifyDataChanged();
            } else {
                if (LogConfig.isDebug()) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                loader.loadFromLocal();
            }
        }
        this.enabled = enabled;
    }

    public void reload() {
        if (!enabled) {
            return;
        }
        // Unlike checkUpdate, no empty-cache or interval test gates this load.
        loader.loadFromNetDirect();
    }
}
