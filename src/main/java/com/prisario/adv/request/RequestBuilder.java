/*
 * Registers the app's ad slots once, in a static block, into a name-keyed map that keeps insertion
 * order. It then answers whether a slot or the gift wall may be used right now. isAdEnabled ties a
 * slot's presence to the global state in AdRequestConfig and to the per-type switches of the
 * AdvManager config.
 */
package com.prisario.adv.request;

import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad slots of the app by name. The tree holds no unit ids of its own, so each slot uses the
 * public sample unit of its format that Google publishes for testing.
 */
public class RequestBuilder {
    /**
     * A LinkedHashMap, so getIdGroups lists the slots in the order they were added.
     */
    private static final Map<String, AdmobIdGroup> GROUPS = new LinkedHashMap<>();

    static {
        add(new AdmobIdGroup("ADMOB_BANNER", 1, "ca-app-pub-3940256099942544/9214589741"));
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_MAIN", 2, "ca-app-pub-3940256099942544/1033173712"));
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_FEATURES", 2, "ca-app-pub-3940256099942544/1033173712"));
        add(new AdmobIdGroup("ADMOB_INTERSTITIAL_EXIT", 2, "ca-app-pub-3940256099942544/1033173712"));
        add(new AdmobIdGroup("ADMOB_NATIVE", 4, "ca-app-pub-3940256099942544/2247696110"));
        add(new AdmobIdGroup("ADMOB_APP_OPEN", 6, "ca-app-pub-3940256099942544/9257395921"));
    }

    private static void add(AdmobIdGroup group) {
        // A later group with the same name replaces the earlier one.
        GROUPS.put(group.getName(), group);
    }

    public static AdmobIdGroup getGroup(String name) {
        return GROUPS.get(name);
    }

    public static List<AdmobIdGroup> getIdGroups() {
        // Returns a new list, so adding or removing entries in it does not change the registry.
        return new ArrayList<>(GROUPS.values());
    }

    /**
     * A slot loads when it exists with ids, its ad type is enabled and ads are not removed.
     */
    public static boolean isAdEnabled(String name) {
        AdmobIdGroup group = GROUPS.get(name);
        if (group == null || group.getItems().isEmpty() || AdRequestConfig.isAdRemoved() || AdRequestConfig.isAdDisabled()) {
            return false;
        }
        AdvConfig config = AdvManager.getInstance().getConfig();
        // Before any config exists, a slot with ids counts as enabled. The three interstitial
        // slots all have type 2, so one type flag switches them together.
        return config == null || config.isTypeEnabled(group.getType());
    }

    public static boolean isGiftEnabled() {
        return !AdRequestConfig.isAdRemoved() && !AdRequestConfig.isAppWallDisabled();
    }
}
