/*
 * Wraps a platform TimePicker that follows the device's 12 or 24 hour setting. The dialog shows
 * getContentView and, on confirm, reads getEndTime, which turns the picked hour and minute into
 * the next matching moment.
 */
package app.video.player;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Content of the custom sleep-timer dialog: a clock-time picker. The picked time is the moment
 * playback stops; a time of day already past today means that time tomorrow.
 */
@SuppressWarnings("deprecation") // setCurrentHour/getCurrentHour: minSdk 21 lacks setHour/getHour
public class SleepTimePicker {
    private final TimePicker timePicker;

    public SleepTimePicker(Context context) {
        // the spinner picker (Holo style), which leaves room for the dialog's buttons on a small screen
        timePicker = new TimePicker(new android.view.ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        // Starts at the current time, so confirming without a change gives no delay.
        Calendar now = Calendar.getInstance();
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
    }

    public View getContentView() {
        return timePicker;
    }

    /**
     * The picked time as a wall-clock time in milliseconds, within the next 24 hours.
     */
    public long getEndTime() {
        Calendar now = Calendar.getInstance();
        // Cloning now keeps today's date and time zone; only hour and minute come from the picker,
        // and seconds are zeroed.
        Calendar end = (Calendar) now.clone();
        end.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        end.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // One minute of grace keeps the current minute today. At 22:30:40, picking 22:30 gives
        // 22:30:00 today, 40 s already past. Picking 22:29 is 100 s back, so it moves to 22:29
        // tomorrow, and the day add rolls over month ends.
        if (end.getTimeInMillis() < now.getTimeInMillis() - 60000L) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        return end.getTimeInMillis();
    }
}
