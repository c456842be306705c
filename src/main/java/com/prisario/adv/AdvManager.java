/*
 * Process-wide ad facade held in a singleton, started in two steps. init(Context, AdvConfig)
 * stores the config and application context and registers AppLifecycleCallbacks; init(Context)
 * then starts MobileAds and creates the AdLoader2. Until the loader exists, preload only queues
 * keys, readiness checks answer false and show hands the shower a null ad. After that, callers
 * preload keys, check readiness and show interstitial, app-open and native ads, and each step is
 * reported as an event string to the config's AdEventListener.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.prisario.adv.ad.AdStateListener;
import com.prisario.adv.ad.AppLifecycleCallbacks;
import com.prisario.adv.ad.BaseAd;
import com.prisario.adv.ad.InterstitialAgent;
import com.prisario.adv.ad.NativeAgent;
import com.prisario.adv.listener.AdEventListener;
import com.prisario.adv.loader.AdLoader2;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.adv.shower.AdShower;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad facade: loads and caches the ads of each key through AdLoader2 and hands them to the
 * showers, which fall back to gifts or go on when there is no ad. init(Context, AdvConfig)
 * registers the app-open lifecycle callbacks; init(Context) starts the SDK after consent.
 */
public class AdvManager {
    private static final AdvManager INSTANCE = new AdvManager();
    private static final String APP_OPEN_KEY = "ADMOB_APP_OPEN";
    private Context context;
    private AdvConfig config;
    private AdLoader2 loader;
    /**
     * Keys asked for before the loader exists, each kept once and in the order requested.
     */
    private final List<String> pendingKeys = new ArrayList<>();

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK and the loader once the user has agreed to the privacy policy; the keys
     * preloaded before then load now.
     */
    public void init(Context context) {
        // When the two-argument init was not called first, a default AdvConfig is set up here.
        if (this.context == null) {
            init(context, new AdvConfig());
        }
        // A second call returns here, so the open count, the SDK start and the queued preloads
        // happen only once.
        if (loader != null) {
            return;
        }
        // One more app open; the pending gift shows on every other one.
        AdPreferences.setAppOpenCount(AdPreferences.getAppOpenCount() + 1);
        MobileAds.initialize(this.context);
        loader = new AdLoader2(this.context);
        // The queue is handed to the new loader and then cleared, so no queued key is preloaded
        // twice.
        preload(pendingKeys.toArray(new String[0]));
        pendingKeys.clear();
    }

    /**
     * Sets the config and watches the app's activities for app-open ads; a later call only
     * replaces the config. Ads load once init(Context) has started the SDK.
     */
    public void init(Context context, AdvConfig config) {
        // The config is replaced before the context check, so a repeat call with the same context
        // still swaps configs but registers no second set of callbacks.
        this.config = config;
        if (this.context == context.getApplicationContext()) {
            return;
        }
        this.context = context.getApplicationContext();
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        }
    }

    public boolean isInitialized() {
        return loader != null;
    }

    public AdvConfig getConfig() {
        return config;
    }

    public void preload(String... keys) {
        for (String key : keys) {
            if (loader != null) {
                loader.preload(key);
            } else if (!pendingKeys.contains(key)) {
                pendingKeys.add(key);
            }
        }
    }

    /**
     * Gives the shower the loaded interstitial of the key, or null; isUsed tells whether the
     * shower's own conditions allowed an ad this time.
     */
    public void show(String key, AdShower shower) {
        // The shower's own rule is asked first; when it refuses, no ad is taken from the loader
        // and the shower gets null with used false.
        boolean used = shower.canShow();
        InterstitialAgent ad = null;
        if (used && loader != null) {
            BaseAd loaded = loader.load(key, true, true);
            if (loaded instanceof InterstitialAgent) {
                ad = (InterstitialAgent) loaded;
                if (config != null && config.getStateListener() != null) {
                    ad.addListener(config.getStateListener());
                }
            }
        }
        // The event says "show" only when an interstitial came back; a missing or non-interstitial
        // ad reports "fallback".
        notifyEvent(key, ad != null ? "show" : "fallback");
        shower.show(ad, used);
    }

    public boolean isAdReady(String key) {
        // Reads state code 2 from the loader, and is always false before init(Context).
        return loader != null && loader.getAdState(key) == 2;
    }

    public void loadAd(String key) {
        notifyEvent(key, "request");
        preload(key);
    }

    public void showAppOpenAd(Activity activity, AdStateListener listener) {
        // Nothing is shown and no event is sent when no app-open ad comes back.
        BaseAd ad = loader == null ? null : loader.load(APP_OPEN_KEY, true, true);
        if (ad != null) {
            if (listener != null) {
                ad.addListener(listener);
            }
            notifyEvent(APP_OPEN_KEY, "show");
            ad.show(activity);
        }
    }

    /** Whether an ad of the key can be shown now: enabled and already loaded. */
    public boolean isEnabled(String key) {
        return RequestBuilder.isAdEnabled(key) && isAdReady(key);
    }

    /**
     * A container in the layout holding the loaded native ad of the key, or null when none is
     * loaded.
     */
    public NativeAdsContainer createNativeView(String key, int layoutId) {
        // Also null before init(Context, AdvConfig) has set a context.
        if (!isAdReady(key) || context == null) {
            return null;
        }
        NativeAdsContainer container = new NativeAdsContainer(context, key, layoutId);
        attachNativeAd(key, container, true);
        return container;
    }

    /**
     * Shows a native ad of the key in the container: a loaded one at once; without onlyLoaded,
     * a new request is made when none is loaded, and its ad shows when it arrives.
     */
    void attachNativeAd(String key, NativeAdsContainer container, boolean onlyLoaded) {
        BaseAd ad = loader == null ? null : loader.load(key, onlyLoaded, true);
        // A result that is not a native agent is dropped, leaving the container as it was.
        if (ad instanceof NativeAgent) {
            ((NativeAgent) ad).setContainer(container);
            ad.show(null);
        }
    }

    /** Opens this app's page in the store, so the user can rate it. */
    public void onRateUs(Context context) {
        // The store page is addressed by a market: URI built from the given context's package
        // name.
        MediaUtils.openAppStorePage(context, "market://details?id=" + context.getPackageName());
    }

    private void notifyEvent(String key, String event) {
        // Events are dropped silently while no config or listener is set.
        AdEventListener listener = config == null ? null : config.getEventListener();
        if (listener != null) {
            listener.onAdEvent(key, event);
        }
    }
}
