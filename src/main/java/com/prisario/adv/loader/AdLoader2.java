/*
 * Keeps at most one cached ad per key in an AdStore and hands it out on request. load either
 * returns the cached ad, removing it from the cache, or, when allowed, creates and loads a fresh
 * one on the spot; it can then start loading a replacement into the cache. preload only fills an
 * empty slot, and getAdState reports the cached ad's state, or -1 when none is cached.
 */
package com.prisario.adv.loader;

import android.content.Context;

import com.prisario.adv.ad.BaseAd;
import com.prisario.adv.request.RequestBuilder;

/**
 * 广告缓存的控制
 */
public class AdLoader2 {
    private AdStore store;
    private Context context;

    public AdLoader2(Context context) {
        this.context = context;
        this.store = new AdStore();
    }

    /**
     * secondPri
     * <li>true  仅返回已加载完成的缓存广告
     * <li>false 返回缓存广告，没有缓存时立即创建并加载广告
     */
    public BaseAd load(String adKey, boolean secondPri,
                       boolean loadNext) {
        if (!RequestBuilder.isAdEnabled(adKey))
            return null;
        BaseAd result = null;
        boolean reqNext = false;
        // store.get hides ads whose state is 3 or higher, so those count as absent here.
        BaseAd ad2 = store.get(adKey);
        if (ad2 == null) {
            if (!secondPri) {
                result = BaseAd.create(context, adKey);
                if (result != null)
                    result.load();
            }
            reqNext = true;
        } else if (!secondPri || ad2.getState() == 2) {
            store.remove(adKey);
            result = ad2;
            reqNext = true;
        }

        // The replacement is stored under the same key, overwriting any earlier entry.
        if (reqNext && loadNext) {
            BaseAd ad = BaseAd.create(context, adKey);
            if (ad != null)
                ad.load();
            if (ad != null)
                store.put(adKey, ad);
        }
        return result;
    }

    public void preload(String adKey) {
        if (!RequestBuilder.isAdEnabled(adKey))
            return;
        BaseAd ad2 = store.get(adKey);
        // An ad already cached under this key is kept, so it is not loaded a second time.
        if (ad2 == null) {
            ad2 = BaseAd.create(context, adKey);
            if (ad2 != null)
                ad2.load();
            store.put(adKey, ad2);
        }
    }

    public int getAdState(String adKey) {
        BaseAd ad2 = store.get(adKey);
        return ad2 != null ? ad2.getState() : -1;
    }

}
