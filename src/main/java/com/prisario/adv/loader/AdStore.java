/*
 * Maps each ad key to an ad. get returns null for any ad whose state is 3 or higher, put replaces
 * the entry and remove deletes it.
 */
package com.prisario.adv.loader;

import com.prisario.adv.ad.BaseAd;

import java.util.HashMap;

public class AdStore {
    private HashMap ads;

    public AdStore() {
        ads = new HashMap();
    }

    public BaseAd get(String str) {
        BaseAd mad = (BaseAd) ads.get(str);
        // Filtered entries stay in the map until they are overwritten or removed.
        return mad != null && mad.getState() < 3 ? mad : null;
    }

    public void put(String str, BaseAd ad) {
        ads.put(str, ad);
    }

    public void remove(String str) {
        ads.remove(str);
    }
}
