/*
 * Sets up the whole process. onCreate stores the instance statically, builds the preferences,
 * configures and initializes the ad and app-wall managers, then the utility, skin, component,
 * image loader, database and cache singletons, and finally works out whether the screen is extra
 * large. activities holds every live BaseActivity, and exitApp drains that list and calls exit on
 * each one.
 */
package com.prisario.videoplayer.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import modules.core.app.manager.SkinManager;
import modules.core.app.manager.cache.CacheManager;
import modules.core.app.manager.data.DataManager;
import modules.core.app.manager.database.DatabaseHelper;
import modules.core.app.util.Preferences;
import modules.core.app.util.Theme;
import modules.core.image.loader.core.ImageLoader;

import com.prisario.adv.AdConfig;
import com.prisario.adv.AdManager;
import com.prisario.adv.request.callback.AdCallback;
import com.prisario.adv.unit.AdUnitConfig;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.lb.library.AndroidUtil;
import com.lb.library.AppSetup;
import com.lb.library.component.ComponentConfig;
import com.lb.library.component.ComponentManager;
import com.lb.library.startup.StartupHelper;

import java.util.LinkedList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it stays null until the application has been created.
     */
    public static MyApplication instance;
    public static Preferences config;
    public Context context;
    public DataManager dataManager;
    /**
     * Filled and emptied by BaseActivity's onCreate and onDestroy; exitApp reads its entries as
     * ActivityCallback.
     */
    public final List activities = new LinkedList();
    public final List listeners = new LinkedList();
    /**
     * Starts as true and is set to true again by exitApp.
     */
    public static boolean exitFlag = true;
    public static int versionCode;
    public static int sessionCount;
    public static int activeCount;
    public static boolean hasStarted;
    public boolean exiting = false;
    public boolean paused = false;

    public static boolean isLargeScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        config = new Preferences(context);
        Context appContext = context;
        AdManager adManager = AdManager.getInstance((AdCallback) null);
        AdConfig adConfig = new AdConfig();
        adConfig.setBannerEnabled(true);
        adConfig.setInterstitialEnabled(true);
        adConfig.setExitAdEnabled(true);
        adConfig.setFeatureAdEnabled(true);
        adConfig.setAppWallEnabled(true);
        adConfig.setTestMode(false);
        adConfig.setLogEnabled(false);
        adConfig.setPreloadEnabled(true);
        adConfig.setAutoRefreshEnabled(true);
        adConfig.setCacheEnabled(true);
        // Ad unit ids are registered under named keys here and attached to adConfig before init,
        // because init receives the finished configuration.
        AdUnitConfig unitConfig = new AdUnitConfig();
        unitConfig.setPlatforms("G");
        unitConfig.addBannerId("ADMOB_BANNER_MAIN", "YOUR_ADMOB_BANNER_MAIN_ID");
        unitConfig.addBannerId("ADMOB_BANNER_EXTRA", "YOUR_ADMOB_BANNER_EXTRA_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_MAIN", "YOUR_ADMOB_INTERSTITIAL_MAIN_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_MAINEXTRA", "YOUR_ADMOB_INTERSTITIAL_MAINEXTRA_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_EXIT", "YOUR_ADMOB_INTERSTITIAL_EXIT_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_EXITEXTRA", "YOUR_ADMOB_INTERSTITIAL_EXITEXTRA_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_FEATURE", "YOUR_ADMOB_INTERSTITIAL_FEATURE_ID");
        unitConfig.addInterstitialId("ADMOB_INTERSTITIAL_FEATUREEXTRA", "YOUR_ADMOB_INTERSTITIAL_FEATUREEXTRA_ID");
        adConfig.setAdUnitConfig(unitConfig);
        adConfig.setRemoteConfigEnabled(false);
        // Must come after every adConfig setter above, since the configuration is handed over in
        // this call.
        adManager.init(appContext, adConfig);
        AppWallManager appWallManager = AppWallManager.getInstance();
        AppWallConfig appWallConfig = new AppWallConfig();
        appWallConfig.setDebug(false);
        appWallConfig.setStartDelay(0);
        appWallConfig.setShowInterval(5);
        appWallManager.init(appContext, appWallConfig);
        AndroidUtil.init(context, 2020646857, -805122103);
        AppSetup.getInstance().setup("VideoPlayerNativeLite", false);

        SkinManager.getInstance().init(context);
        ComponentManager componentManager = ComponentManager.getInstance();
        ComponentConfig componentConfig = new ComponentConfig();
        componentConfig.setEnabled(true);
        componentManager.init(context, componentConfig);

        // Chained setup: init, then placeholder color, progress drawable and the current theme, in
        // that order on the returned loader.
        ImageLoader.getInstance().init(context).setColor(0xff2a2b2e).setProgressDrawable(getResources().getDrawable(R.drawable.operation_progress_drawable)).setTheme(
                            Theme.getCurrent());
        DatabaseHelper.getInstance().init(context);
        CacheManager.getInstance().init(context);
        // Masks screenLayout down to its size bits. XLARGE is the largest size constant, so only
        // XLARGE gives true; for example LARGE (3) is below XLARGE (4), which gives false.
        isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        StartupHelper.init();
    }

    public void exitApp() {
        exiting = true;
        exitFlag = true;
        // Each activity is removed from the front before exit is called, so the later removal in
        // its onDestroy finds nothing to remove. The loop stops once the list is empty, and null
        // entries are skipped.
        while (activities.isEmpty() == false) {
            ActivityCallback callback = (ActivityCallback) activities.remove(0);
            if (callback != null)
                callback.exit();
        }
    }
}
