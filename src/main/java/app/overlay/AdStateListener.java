package app.overlay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

/**
 * Counts the states of every full-screen ad in the app's analytics, as "ad_state" with the state
 * ("loaded", "load_failed", "used", "opened", "closed").
 */
class AdStateListener implements com.prisario.adv.ad.AdStateListener {

    @Override
    public void onAdLoaded(boolean succeed) {
        logState(succeed ? "loaded" : "load_failed");
    }

    @Override
    public void onAdUsed() {
        logState("used");
    }

    @Override
    public void onAdOpened() {
        logState("opened");
    }

    @Override
    public void onAdClosed() {
        logState("closed");
    }

    private static void logState(String state) {
        if (LogUtil.enabled) {
            Log.i("AdManager", "ad state " + state);
        }
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("state", state);
        FirebaseAnalytics.getInstance(context).logEvent("ad_state", params);
    }
}
