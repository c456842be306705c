/*
 * The singleton front of the app wall. It owns the ListenerHub and the DataSource built on it,
 * takes its settings in init, and routes every display and click through them. Display calls query
 * the DataSource with a dialog, list or wall selector. Shows and clicks are counted on the gift in
 * memory at once, and the count is written to the database on the IO thread pool. openGift does
 * nothing until init has stored a context.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.pref.AdPreferences;
import com.prisario.appwall.data.AppInstalledListener;
import com.prisario.appwall.data.DataChangeListener;
import com.prisario.appwall.data.DataSource;
import com.prisario.appwall.data.sync.ListenerHub;
import com.prisario.appwall.db.GiftDao;
import com.prisario.appwall.db.GiftTable;
import com.prisario.appwall.db.ShowCountColumn;
import com.prisario.appwall.display.AppWallDisplayState;
import com.prisario.appwall.selection.rule.DialogSelector;
import com.prisario.appwall.selection.rule.ListSelector;
import com.prisario.appwall.selection.rule.WallSelector;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.thread.ThreadPools;

import app.media.util.MediaUtils;

import java.util.List;

/**
 * The app wall: the gift list kept by its DataSource, and the entries that show and open gifts.
 */
public class AppWall {
    private static final AppWall INSTANCE = new AppWall();
    /**
     * This field must stay above dataSource, because field initialisers run in textual order and
     * the DataSource is built with this hub.
     */
    private final ListenerHub hub = new ListenerHub();
    private final DataSource dataSource = new DataSource(hub);
    /**
     * Holds a default config until init replaces it.
     */
    private AppWallConfig config = new AppWallConfig();
    private Context context;

    private AppWall() {
    }

    public static AppWall getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the config, loads the stored gifts and watches the app's activities, so the list is
     * checked for updates and install changes while the app runs.
     */
    public void init(Context context, AppWallConfig config) {
        // The application context is kept instead of the caller's, so a passed activity is not
        // held after it finishes.
        this.context = context.getApplicationContext();
        this.config = config;
        AdPreferences.updateAppWallConfig(config);
        ActivityLifecycleManager.getInstance().addLifecycleListener(AppInstalledListener.INSTANCE);
        dataSource.setAppWallEnable(config.isEnabled());
        if (config.isAutoRefresh()) {
            dataSource.checkSubUpdate();
        }
    }

    public AppWallConfig getConfig() {
        return config;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Opens the gift's store page and counts the click, which the "gift" table keeps.
     */
    public void openGift(GiftEntity gift) {
        if (gift == null || context == null) {
            return;
        }
        // The count goes up in memory first, so the UI and the listeners see it at once, while the
        // database write runs on an IO thread.
        gift.setClicked(gift.getClicked() + 1);
        ThreadPools.getIoExecutor().execute(new GiftClickTask(gift));
        MediaUtils.openAppStorePage(context, gift.getTargetUrl());
        // Listeners hear about the one changed gift first, then about the data set as a whole.
        hub.notifyGiftChanged(gift);
        hub.notifyDataChanged();
    }

    public boolean canShowOpenAd() {
        // Needs a dialog gift to exist and no gift screen to be showing already.
        return config.isEnabled() && !AppWallDisplayState.isShowing() && isGiftAvailable();
    }

    /**
     * Shows the next dialog gift over the activity; the task runs when it is closed.
     */
    public void showOpenAd(Activity activity, Runnable task) {
        showGiftDialog(activity, task);
    }

    public boolean isGiftAvailable() {
        // The availability check uses the selector flag false, while showGiftDialog passes true
        // for the gift it actually shows.
        return dataSource.query(new DialogSelector(false)) != null;
    }

    public void showGiftDialog(Activity activity, Runnable task) {
        GiftEntity gift = (GiftEntity) dataSource.query(new DialogSelector(true));
        if (gift != null && activity != null && !activity.isFinishing()) {
            AppWallDisplayState.showGift(activity, gift, task);
        } else if (task != null) {
            task.run();
        }
    }

    /** The gift to place in a list, or null; the show is counted by markGiftShown. */
    public GiftEntity getGift() {
        return (GiftEntity) dataSource.query(new ListSelector(false));
    }

    public void markGiftShown(GiftEntity gift) {
        if (gift != null) {
            gift.setListShowCount(gift.getListShowCount() + 1);
            ThreadPools.getIoExecutor().execute(new ShowCountTask(gift, "list"));
        }
    }

    public void addListener(DataChangeListener listener) {
        hub.addDataListener(listener);
    }

    public void removeListener(DataChangeListener listener) {
        hub.removeDataListener(listener);
    }

    /** Number of gifts the wall shows. */
    public int getCount() {
        // The raw cast relies on the wall selector's result being a List.
        return ((List) dataSource.query(new WallSelector())).size();
    }

    /**
     * Writes the clicked gift back through GiftDao with a GiftTable argument, off the main thread.
     */
    private static class GiftClickTask implements Runnable {
        private final GiftEntity gift;

        GiftClickTask(GiftEntity gift) {
            this.gift = gift;
        }

        @Override
        public void run() {
            GiftDao.getInstance().updateGift(gift, new GiftTable());
        }
    }

    /**
     * Writes the gift's show count for the named placement, which markGiftShown passes as "list".
     */
    private static class ShowCountTask implements Runnable {
        private final GiftEntity gift;
        private final String placement;

        ShowCountTask(GiftEntity gift, String placement) {
            this.gift = gift;
            this.placement = placement;
        }

        @Override
        public void run() {
            GiftDao.getInstance().updateGift(gift, new ShowCountColumn(placement));
        }
    }
}
