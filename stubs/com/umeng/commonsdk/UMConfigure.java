/*
 * Stand-in for the Umeng analytics SDK, which is served nowhere the build can reach. Only the members
 * the app calls are here; nothing is collected or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private UMConfigure() {
    }

    /** Nothing to prepare: the stand-in collects nothing. */
    public static void preInit(Context context, String appKey, String channel) {
    }
}
