/*
 * Abstract base that keeps the host object (an activity or fragment) and declares the permission
 * operations each host type supplies. The static factories pick the concrete helper by API level
 * and host type. Subclasses cast getHost() back to the type they were built with, so the object
 * passed to a constructor must be of that type.
 */
package com.lb.library.permission.host;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.dialog.AlertParams;

public abstract class PermissionHelper {
    private Object host;

    public static PermissionHelper createForActivity(Activity activity) {
        // Below API 23 every factory returns LegacyHelper, whatever the host type.
        if (Build.VERSION.SDK_INT < 23) {
            return new LegacyHelper(activity);
        } else {
            // An AppCompatActivity gets the AndroidX-backed helper, so its rationale dialog uses
            // the support FragmentManager. Any other Activity uses the framework manager.
            return activity instanceof AppCompatActivity ? new AppCompatActivityHelper((AppCompatActivity) activity) : new ActivityHelper(activity);
        }
    }

    public static PermissionHelper createForFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < 23) {
            return new LegacyHelper(fragment);
        } else {
            return new FragmentHelper(fragment);
        }
    }

    public static PermissionHelper createForSupportFragment(androidx.fragment.app.Fragment fragment) {
        if (Build.VERSION.SDK_INT < 23) {
            return new LegacyHelper(fragment);
        } else {
            return new SupportFragmentHelper(fragment);
        }
    }

    public abstract void requestPermissions2(int requestCode, String... perms);

    public abstract void showRationale(int requestCode, AlertParams config, String... perms);

    public PermissionHelper(Object host) {
        this.host = host;
    }

    public Object getHost() {
        return this.host;
    }

    public abstract Context getHostContext();

    public abstract boolean shouldShowRationale(String perm);
}
