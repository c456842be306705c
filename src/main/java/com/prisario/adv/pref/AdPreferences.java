/*
 * Static accessors over one lazily created settings store named "preference_advertisement". Each
 * getter reads through the store's SharedPreferences and returns a hard-coded default when that is
 * null; each setter then does nothing. updateAppWallConfig writes a config's intervals and dialog
 * settings in one putAll, and getInterval and the dialog getters read those values back. The max
 * click count is cached in a static field, which updateAppWallConfig resets.
 */
package com.prisario.adv.pref;

import android.content.SharedPreferences;

import com.prisario.adv.request.AdInterval;
import com.prisario.appwall.AppWallConfig;
import com.lb.library.pref.SettingsStore;

import java.util.HashMap;
import java.util.List;

public class AdPreferences {
    private static SettingsStore preferences;
    /**
     * -1 means "not loaded yet": getMaxClickCount fills it on first read and updateAppWallConfig
     * sets it back to -1 after writing a new value.
     */
    private static int maxClickCache = -1;

    public static boolean isAdRate() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getBoolean("preference_key_adv_rate", true);
        }
        return true;
    }

    public static int getAppOpenCount() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getInt("app_open_count", 0);
        }
        return 0;
    }

    public static int getExitDialogCount() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getInt("exit_dialog_count", 0);
        }
        return 0;
    }

    public static int getGiftDialogShowStyle() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getInt("gift_dialog_show_style", 0);
        }
        return 0;
    }

    public static int getMaxClickCount() {
        // Only the first call, or the first after updateAppWallConfig, touches the store; a value
        // written to "max_click_count" any other way is not seen until the cache is reset.
        if (maxClickCache == -1) {
            SharedPreferences shared = getPreferences().getSharedPreferences();
            if (shared != null) {
                maxClickCache = shared.getInt("max_click_count", 3);
            } else {
                maxClickCache = 3;
            }
        }
        return maxClickCache;
    }

    public static int getReopenDialogInterval() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getInt("reopen_dialog_interval", 40000);
        }
        return 40000;
    }

    private static SettingsStore getPreferences() {
        // The outer check skips locking once the store exists; the inner check stops two threads
        // that both passed the outer check from each constructing a store.
        if (preferences == null) {
            synchronized (AdPreferences.class) {
                if (preferences == null) {
                    preferences = new SettingsStore("preference_advertisement");
                    // These keys are passed to removeKeys only when the store is first created in
                    // this process.
                    preferences.removeKeys(null,"preference_key_adv_rate_again",
                    			"preference_key_rate_dialog_count","rate_reset_count");
                }
            }
        }
        return preferences;
    }

    public static boolean isFirstStart() {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            return shared.getBoolean("preference_key_adv_first_start", true);
        }
        return true;
    }

    public static void setAppOpenCount(int count) {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            shared.edit().putInt("app_open_count", count).apply();
        }
    }

    public static void setAdRate(boolean rate) {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            shared.edit().putBoolean("preference_key_adv_rate", rate).apply();
        }
    }

    public static void setExitDialogCount(int count) {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            shared.edit().putInt("exit_dialog_count", count).apply();
        }
    }

    public static void setFirstStart(boolean start) {
        SharedPreferences shared = getPreferences().getSharedPreferences();
        if (shared != null) {
            shared.edit().putBoolean("preference_key_adv_first_start", start).apply();
        }
    }

    public static void updateAppWallConfig(AppWallConfig config) {
        List<AdInterval> list = config.getIntervals();
        HashMap<String, Integer> map = new HashMap<>();
        for (AdInterval interval : list) {
            // For an interval named "exit" this builds "interval_exitmain" and
            // "interval_exitextra", the same keys getInterval("exit", "main", def) and
            // getInterval("exit", "extra", def) build; a repeated name overwrites the earlier
            // entry.
            map.put(new StringBuilder("interval_").append(interval.getName())
                    .append("main").toString(), interval.getMainInterval());
            map.put("interval_" + interval.getName() + "extra", interval.getExtraInterval());
        }
        map.put("gift_dialog_show_style", config.getGiftDialogShowStyle());
        map.put("reopen_dialog_interval", config.getReopenDialogInterval());
        map.put("max_click_count", config.getMaxClickCount());
        getPreferences().putAll(map);
        // Forces the next getMaxClickCount call to read the value just stored.
        maxClickCache = -1;
    }

    public static int getInterval(String module, String key, int def) {
        // Module and key are joined with no separator, so key must be "main" or "extra" to match
        // what updateAppWallConfig stored.
        return getPreferences().getInt("interval_" + module + key, def);
    }
}
