package app.overlay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

/**
 * Counts the ad flow's events in the app's analytics: each event ("request", "show", "fallback")
 * is logged as "ad_&lt;event&gt;" with the ad key as a parameter.
 */
class AdEventListener implements com.prisario.adv.listener.AdEventListener {

    @Override
    public void onAdEvent(String adKey, String event) {
        if (LogUtil.enabled) {
            Log.i("AdManager", "ad event " + event + ": " + adKey);
        }
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        if (context == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("ad_key", adKey);
        FirebaseAnalytics.getInstance(context).logEvent("ad_" + event, params);
    }
}
