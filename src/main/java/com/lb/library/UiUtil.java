/*
 * Collects screen measurement, status bar, soft keyboard and toast helpers for activities and
 * views. Display sizes come from getDisplayMetrics, which all the side, width, height, tablet and
 * scaled-size helpers build on. The status bar height is looked up once and cached in a static
 * field. Toasts share one static Toast that is cancelled before each new one, and its internal
 * handler is wrapped by SafeHandler. Calls made off the main thread are posted through Dispatcher.
 */
package com.lb.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.lang.reflect.Field;

import app.media.util.MediaUtils;

public class UiUtil {
    /**
     * Zero means not yet measured. getStatusBarHeight fills it once and reuses it afterwards, even
     * across configuration or context changes.
     */
    private static int statusBarHeight;
    /**
     * Most recent toast from showToastNow, cancelled before the next is made so only one shows.
     */
    public static Toast toast;

    /**
     * fullSize true returns the real display size, including system bars, via getRealMetrics.
     * false returns the resources' metrics, falling back to the window manager only when resources
     * are null. An Activity uses its own window manager.
     */
    public static DisplayMetrics getDisplayMetrics(Context context, boolean fullSize) {
        Resources res = context.getResources();
        if (fullSize || res == null) {
            WindowManager windowManager;
            if (context instanceof Activity) {
                windowManager = ((Activity) context).getWindowManager();
            } else {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            Display d = windowManager.getDefaultDisplay();
            if (fullSize) {
                d.getRealMetrics(metrics);
            } else {
                d.getMetrics(metrics);
            }
            return metrics;
        }
        return res.getDisplayMetrics();
    }

    /**
     * Side length divided by densityDpi is a length in whole inches, because of integer division.
     * So 0 to 2 takes the first factor, 3 the 3.75 band, 4 the 4.8 band, and 5 or more the last.
     * Example: landscape, 2400 px at 480 dpi gives 5 and 0.56, so percent 0.5 yields 672.
     */
    public static int getScaledSize(Context context, Configuration configuration, float percent) {
        DisplayMetrics metrics = getScreenMetrics(context);
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            int longerSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int dpi = longerSide / metrics.densityDpi;
            float countScale;
            if (dpi <= 2) {
                countScale = 0.78F;
            } else if (dpi <= 2.25F) {
                countScale = 0.75F;
            } else if (dpi <= 3.75F) {
                countScale = 0.69F;
            } else if (dpi <= 4.8F) {
                countScale = 0.67F;
            } else {
                countScale = 0.56F;
            }
            return (int) (longerSide * percent * countScale);
        } else {
            // Example: portrait, 1080 px at 420 dpi gives 2 and factor 1.0, so percent 0.8 yields
            // 864.
            int shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            int dpi2 = shorterSide / metrics.densityDpi;
            float countScale;
            if (dpi2 <= 2) {
                countScale = 1.0F;
            } else if (dpi2 <= 2.25F) {
                countScale = 0.97F;
            } else if (dpi2 <= 3.75F) {
                countScale = 0.89F;
            } else if (dpi2 <= 4.8F) {
                countScale = 0.78F;
            } else {
                countScale = 0.67F;
            }
            return (int) (shorterSide * percent * countScale);
        }
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context, false).heightPixels;
    }

    public static int getLongerSide(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context, false);
        return Math.max(metrics.heightPixels, metrics.widthPixels);
    }

    public static int getShorterSide(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context, false);
        return Math.min(metrics.heightPixels, metrics.widthPixels);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context, false).widthPixels;
    }

    /**
     * From Lollipop MR1 the window draws its own bar background with translucency cleared and a
     * transparent colour, then setStatusBarStyle sets the icons. On KitKat the translucent flag is
     * added instead. Older releases are unchanged.
     */
    public static void setTransparentStatusBar(Activity activity, boolean isBlack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window w = activity.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.TRANSPARENT);
            setStatusBarStyle(activity, isBlack);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * With no view given, the Activity's content view supplies the window token. With a
     * non-Activity context and no view, nothing happens.
     */
    public static void hideSoftInput(View targetView, Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (targetView == null) {
            if (!(context instanceof Activity)) {
                return;
            }
            targetView = ((Activity) context).findViewById(android.R.id.content);
            if (targetView == null) {
                return;
            }
        }
        inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }


    /**
     * Sets the view's height to the status bar height; views without a parent are skipped. From
     * Android P, for an Activity, CutoutHeightAdjuster is posted to the view with the measured
     * height and layout params.
     */
    public static void fitViewToStatusBar(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
            if (view.getParent() != null) {
                Context context = view.getContext();
                int statusHeight = getStatusBarHeight(context);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = statusHeight;
                    view.setLayoutParams(layoutParams);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
                    view.post(new CutoutHeightAdjuster(view, statusHeight, context, layoutParams));
                }
            }
        }
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        return getDisplayMetrics(context, false);
    }

    /**
     * Reads the current orientation, so the result follows rotations.
     */
    public static int getDialogSize(Context context, float percent) {
        Configuration configuration = context.getResources().getConfiguration();
        return getScaledSize(context, configuration, percent);
    }


    /**
     * Reads the platform's internal status_bar_height dimension id through reflection. If that
     * fails or gives zero or less, it falls back to 25 dp in pixels. The first context's density
     * decides the cached value.
     */
    public static int getStatusBarHeight(Context context) {
        if (UiUtil.statusBarHeight != 0) {
            return UiUtil.statusBarHeight;
        }
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object instance = clazz.newInstance();
            int id = Integer.parseInt(clazz.getField("status_bar_height").get(instance).toString());
            UiUtil.statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (UiUtil.statusBarHeight <= 0) {
            UiUtil.statusBarHeight = MediaUtils.dpToPx(context, 25.0F);
        }
        return UiUtil.statusBarHeight;
    }


    public static boolean isLandscape(Context context){
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Divides the shorter side by density to get dp; 600 dp or more is a tablet. Example: 1200 px
     * at density 2.0 is 600 dp, so true.
     */
    public static boolean isTablet(Context context) {
        DisplayMetrics metrics = getScreenMetrics(context);
        int shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int dpi = (int) (shorterSide / metrics.density);
        return dpi >= 600;
    }

    /**
     * With a view, focus and keyboard display are posted to that view. Without one, a toggle for
     * the focused window is posted through Dispatcher after 400 ms.
     */
    public static void showSoftInput(View targetView, Context context) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (targetView != null) {
            targetView.post(new ShowKeyboardRunnable(targetView, inputMethodManager));
        } else {
            Dispatcher.getInstance().postDelayed(new ShowInputRunnable(inputMethodManager, targetView), 400);
        }
    }

    /**
     * From Android N MR1, replaces the Toast's internal TN handler with a SafeHandler wrapping it,
     * so exceptions during toast dispatch are swallowed. If the reflection fails, the toast is
     * left unchanged.
     */
    public static void fixToastHandler(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                Field mTNField = Toast.class.getDeclaredField("mTN");
                mTNField.setAccessible(true);

                Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);
                Object tn = mTNField.get(toast);
                Handler originHandler = (Handler) mHandlerField.get(tn);
                mHandlerField.set(tn, new SafeHandler(originHandler));
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * dark true requests dark icons through LIGHT_STATUS_BAR and drops LAYOUT_STABLE; false does
     * the reverse. LAYOUT_FULLSCREEN is always added, so content draws under the bar.
     */
    public static void setStatusBarStyle(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = activity.getWindow();
            int flags = window.getDecorView().getSystemUiVisibility();
            if (dark) {
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);

            // Before Marshmallow the light-bar flag has no effect, so a dark request instead gets
            // a black bar with alpha 0x33.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(dark ? 0x33000000 : Color.TRANSPARENT);
            }
        }
    }

    /**
     * Shows a long toast, then calls show() again after duration ms. This toast is not kept in the
     * shared field, so showToastNow never cancels it.
     */
    public static void showTimedToast(Context context, int text, int duration) {
        Toast toast = Toast.makeText(context, context.getString(text), Toast.LENGTH_LONG);
        fixToastHandler(toast);
        toast.show();
        Dispatcher.getInstance().postDelayed(new ToastShowRunnable(toast), duration);
    }

    public static void showToastRes(Context context, int resId) {
        showToastText(context, Toast.LENGTH_SHORT, context.getResources().getString(resId));
    }

    /**
     * Shows the toast at once on the main thread. From any other thread it posts a ToastRunnable
     * through Dispatcher.
     */
    public static void showToastText(Context context, int duration, CharSequence text) {
        Thread currentThread = Thread.currentThread();
        Looper mainLooper = Looper.getMainLooper();
        if (currentThread == mainLooper.getThread()) {
            showToastNow(context, duration, text);
        } else {
            Dispatcher.getInstance().post(new ToastRunnable(context, duration, text));
        }
    }

    @SuppressLint("ShowToast")
    static void showToastNow(Context context, int duration, CharSequence text) {
        Toast toast = UiUtil.toast;
        if (toast != null) {
            toast.cancel();
        }
        context = context.getApplicationContext();
        UiUtil.toast = toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        UiUtil.fixToastHandler(UiUtil.toast);
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }
}
