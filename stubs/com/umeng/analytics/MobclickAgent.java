/*
 * Stand-in for the Umeng analytics SDK, which is served nowhere the build can reach. Only the members
 * the app calls are here; nothing is collected or sent.
 */
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }
}
