/*
 * Creates a new RequestContext from the current application and configuration, so each load sees
 * the latest server settings. Each wall URL setting is split at commas into a primary and an
 * optional backup host.
 */
package com.prisario.appwall.data.request;

import android.content.Context;

import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.ServerUrls;
import com.lb.library.ActivityLifecycleManager;

/**
 * Builds a fresh request context for each load, so a changed server setting applies to the next
 * request. The hosts come from AppWallConfig ("primary,backup" each).
 */
public class RequestContextFactory {
    public static RequestContext create() {
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        AppWallConfig config = AppWall.getInstance().getConfig();
        // The package name is read only when an application context exists; otherwise the tag
        // stays null.
        return new RequestContext(context, context == null ? null : context.getPackageName(),
                parse(config.getAppWallUrl()), parse(config.getGameWallUrl()));
    }

    private static ServerUrls parse(String urls) {
        if (urls == null) {
            return new ServerUrls(null, null);
        }
        // For "a, b" the hosts are "a" and "b"; for "a" alone the backup is null; anything after a
        // second comma is ignored.
        String[] parts = urls.split(",");
        return new ServerUrls(parts[0].trim(), parts.length > 1 ? parts[1].trim() : null);
    }
}
