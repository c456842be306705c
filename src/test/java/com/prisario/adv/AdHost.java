package com.prisario.adv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The start command's helpers (host.AppStart), for the ad and app-wall tests. */
public class AdHost {

    private static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("host.AppStart").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /** The home screen after the start command, with the sample folder indexed. */
    public static Activity start() throws Exception {
        return (Activity) call("start", new Class<?>[]{File.class}, call("sampleFolder", new Class<?>[0]));
    }

    public static void settle() throws Exception {
        call("settle", new Class<?>[0]);
    }

    @SuppressWarnings("unchecked")
    public static List<String> texts(View view) throws Exception {
        return (List<String>) call("texts", new Class<?>[]{View.class, List.class}, view, new ArrayList<String>());
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) throws Exception {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return started;
    }
}
