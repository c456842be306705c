/*
 * Keeps the one-time agreement flag in private shared preferences and offers the policy screens
 * two fallbacks: reading an asset as text and opening a URL in a browser. Both report failure as
 * null or false instead of throwing. That lets callers try the asset first and the URL second.
 */
package com.prisario.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Remembers whether the user has agreed to the privacy policy, and reads the policy text.
 */
public final class PrivacyPolicyHelper {
    private static final String PREFS_NAME = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyPolicyHelper() {
    }

    /**
     * True until the user has agreed once.
     */
    public static boolean shouldShow(Context context) {
        // The key is missing on a fresh install and defaults to false, so the prompt shows.
        return !prefs(context).getBoolean(KEY_AGREED, false);
    }

    static void setAgreed(Context context) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // shouldShow call right after this already returns false.
        prefs(context).edit().putBoolean(KEY_AGREED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same preference file whichever screen
        // calls in.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The text of the asset, or null when there is no asset name or it cannot be read.
     */
    static String readAsset(Context context, String assetName) {
        if (assetName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (InputStream in = context.getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line ending and '\n' is appended back, so "a\r\nb" becomes
                // "a\nb\n".
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return builder.toString();
    }

    /**
     * Opens the online copy in a browser; false when there is no URL or no browser.
     */
    static boolean openUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a Context that is not an Activity start the browser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
