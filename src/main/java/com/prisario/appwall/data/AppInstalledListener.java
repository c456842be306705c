/*
 * Singleton lifecycle hook that tracks the combined number of live activities and services. It
 * keeps a package add/remove receiver registered only while that number is above zero. Each event
 * compares the new total with the stored count. Going from zero to above zero runs
 * DataSource.checkUpdate and registers the receiver; going back to zero unregisters it. The
 * receiver and the application context are created once and reused across these cycles.
 */
package com.prisario.appwall.data;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.util.LogConfig;
import com.lb.library.ActivityEventInfo;
import com.lb.library.ActivityEventListener;

public class AppInstalledListener implements ActivityEventListener {
    public static final AppInstalledListener INSTANCE = new AppInstalledListener();
    /**
     * Last seen activity plus service total. It starts at 0, so the first event with any live
     * component counts as a zero-to-positive transition.
     */
    private int count;
    private Context context;

    /**
     * Skips the install-state rescan on the first registration only. Later registrations rescan,
     * because no broadcasts reach the receiver while it is unregistered.
     */
    private boolean firstCheck = true;

    private PackageReceiver receiver;

    private AppInstalledListener() {
    }

    @Override
    public void onLifecycleEvent(ActivityEventInfo info) {
        int serviceCount = info.getServiceCount();
        int activityCount = info.getActivityCount();
        int total = activityCount + serviceCount;

        // Example: totals 0, 2, 3, 0 register on 2, only store the count on 3, and unregister on
        // 0.
        if (count != total) {

            if (count == 0 && total > 0) {
                if (LogConfig.isDebug())
                    Log.e("AppInstalledListener", "checkUpdate");
                DataSource dataSource = AppWall.getInstance().getDataSource();
                dataSource.checkUpdate();

                if (receiver == null) {
                    receiver = new PackageReceiver(null);
                }

                if (context == null) {
                    // The application context outlives any single activity, so the registration
                    // isn't tied to the activity that raised this event.
                    context = info.getContext().getApplicationContext();
                }
                IntentFilter filter = new IntentFilter();
                // Package broadcasts carry a package: data URI, so the filter must list this
                // scheme to match them.
                filter.addDataScheme("package");
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                context.registerReceiver(receiver, filter);
                if (firstCheck) {
                    firstCheck = false;
                } else {
                    dataSource.checkInstallState();
                }
                if (LogConfig.isDebug())
                    Log.e("AppInstalledListener", "registerReceiver");
            } else if (count > 0 && total == 0 && receiver != null && context != null) {
                // Requires that a receiver and context already exist, which holds only after at
                // least one registration.
                context.unregisterReceiver(receiver);
                if (LogConfig.isDebug())
                    Log.e("AppInstalledListener", "unregisterReceiver");
            }

            count = total;
        }
    }
}
