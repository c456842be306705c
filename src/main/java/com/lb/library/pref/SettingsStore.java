/*
 * Wraps one named private SharedPreferences file, opened lazily from the application that
 * ActivityLifecycleManager holds. Every read and write goes through getSharedPreferences. While
 * that is still null, writes do nothing and reads return their defaults, so calls made before the
 * application is known raise no error but have no effect.
 */
package com.lb.library.pref;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ActivityLifecycleManager;

import java.util.Map;

/**
 * A named SharedPreferences file of the application. getSharedPreferences returns null until
 * ActivityLifecycleManager knows the application; readers then fall back to their defaults.
 */
public class SettingsStore {
    private final String name;
    private SharedPreferences sharedPreferences;

    public SettingsStore(String name) {
        this.name = name;
    }

    public SharedPreferences getSharedPreferences() {
        // Once found, the instance is cached; while no application is known, each call tries
        // again.
        if (sharedPreferences == null) {
            Application application = ActivityLifecycleManager.getInstance().getApplication();
            if (application != null) {
                sharedPreferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
        }
        return sharedPreferences;
    }

    public int getInt(String key, int def) {
        SharedPreferences shared = getSharedPreferences();
        return shared != null ? shared.getInt(key, def) : def;
    }

    /**
     * Writes each entry with the type of its value: Integer, Long, Float, Boolean, or String
     * (anything else is stored as its toString()).
     */
    public void putAll(Map<String, ?> values) {
        SharedPreferences shared = getSharedPreferences();
        if (shared == null || values == null) {
            return;
        }
        SharedPreferences.Editor editor = shared.edit();
        // All entries go out in one apply: {"a": 1, "b": null, "c": 2.5} writes int a, removes b,
        // and stores c as the string "2.5", because Double has no branch of its own.
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.apply();
    }

    /**
     * Removes the keys through the given editor, which the caller then commits; with a null editor
     * a new one is made and applied here.
     */
    public void removeKeys(SharedPreferences.Editor editor, String... keys) {
        // target is the editor actually written to, and editor stays as given, so the end of the
        // method can tell whether it must apply the changes itself.
        SharedPreferences.Editor target = editor;
        if (target == null) {
            SharedPreferences shared = getSharedPreferences();
            // Without an editor, and before the application is known, no key is removed.
            if (shared == null) {
                return;
            }
            target = shared.edit();
        }
        for (String key : keys) {
            target.remove(key);
        }
        if (editor == null) {
            target.apply();
        }
    }
}
