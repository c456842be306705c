/*
 * Turns package added/removed broadcasts into onGiftInstallStateChanged calls on the app wall's
 * data source.
 */
package com.prisario.appwall.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.appwall.AppWall;

class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;

        String packageStr = intent.getDataString();
        if (packageStr == null) return;


        // Example: 'package:a.b' minus its 8-character prefix gives 'a.b'. Data without the prefix
        // is used as is.
        String packageName = packageStr.startsWith("package:") ? packageStr.substring(8) : packageStr;
        // Any action other than ACTION_PACKAGE_ADDED, such as a removal, is reported as not
        // installed.
        boolean install = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        AppWall.getInstance().getDataSource().onGiftInstallStateChanged(packageName, install);
    }

    PackageReceiver(ReceiverOwner owner) {
    }
}
