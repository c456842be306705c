/*
 * Reports whether the app wall writes debug logs by reading LogUtil.enabled on every call.
 */
package com.prisario.appwall.util;

import com.lb.library.LogUtil;

/**
 * The app wall logs whenever the library's debug logging is on.
 */
public class LogConfig {
    public static boolean isDebug() {
        return LogUtil.enabled;
    }
}
