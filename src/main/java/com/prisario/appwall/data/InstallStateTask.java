/*
 * Background job that checks, for a snapshot of gifts, whether each gift's package is installed,
 * using the application held by ActivityLifecycleManager. Entities whose flag disagrees are
 * updated in place. A single notifyDataChanged goes out when at least one changed. Without an
 * application, nothing is checked or sent.
 */
package com.prisario.appwall.data;

import android.app.Application;

import com.prisario.adv.AdvUtils;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ActivityLifecycleManager;

import java.util.ArrayList;
import java.util.List;

class InstallStateTask implements Runnable{
    final DataSource dataSource;
    final List gifts;

    @Override
    public void run() {
        List refreshGifts = null;
        Application application = ActivityLifecycleManager.getInstance().getApplication();
        if (application != null) {
            for (GiftEntity entity : (List<GiftEntity>) gifts) {
                boolean installed = AdvUtils.isAppInstalled(application, entity.getPackageName());
                if (entity.isInstalled() != installed) {
                    entity.setInstalled(installed);
                    if (refreshGifts == null) {
                        refreshGifts = new ArrayList();
                    }
                    refreshGifts.add(entity);
                }
            }
        }

        if (refreshGifts != null && !refreshGifts.isEmpty()) {
            dataSource.dispatcher.notifyDataChanged();
        }
    }

    InstallStateTask(DataSource dataSource, List list) {
        this.dataSource = dataSource;
        this.gifts = list;
    }
}
