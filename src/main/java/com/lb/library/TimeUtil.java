/*
 * Formats millisecond durations as mm:ss and timestamps as text. Each thread reuses its own
 * SimpleDateFormat, since that class must not be shared across threads.
 */
package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final ThreadLocal formatCache = new ThreadLocal();

    public static void tick() {
        System.currentTimeMillis();
    }

    /**
     * Up to 1 ms shows 00:00, and under a second shows 00:01. Beyond that, seconds are truncated
     * and minutes are not capped, so 3,725,000 ms gives 62:05.
     */
    public static String formatDuration(long duration) {
        if (duration <= 1) {
            return "00:00";
        }
        if (duration < 1000) {
            return "00:01";
        }
        duration = duration / 1000;
        long minute = duration / 60, second = duration % 60;
        StringBuilder builder = new StringBuilder();
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);
        builder.append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }

    public static String formatDate(long time, String format) {
        if (format == null) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A null format means the default pattern. A cached format is re-patterned only when the
        // pattern differs. Its locale is fixed when the thread first creates it.
        SimpleDateFormat dateFormat = (SimpleDateFormat) formatCache.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            formatCache.set(dateFormat);
        } else {
            if (!CommonUtil.objectEquals(dateFormat.toPattern(), format)) {
                dateFormat.applyPattern(format);
            }
        }
        return dateFormat.format(new Date(time));
    }
}
