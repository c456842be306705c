/*
 * On each broadcast it receives, empties the cached volume path list so the next
 * StorageVolumes.getStoragePaths call rebuilds it. It then notifies every registered
 * StorageListener in list order.
 */
package com.lb.library.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class StorageHelper$StorageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StorageVolumes.volumePathCache.clear();
        for (StorageListener listener : (List<StorageListener>) StorageVolumes.listeners) {
            listener.onStorageChanged();
        }
    }

}
