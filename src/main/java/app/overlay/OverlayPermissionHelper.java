/*
 * Opens the system or vendor screen where the user grants the draw-over-other-apps permission,
 * checks whether it is granted, and shows one of two dialogs asking for it. openOverlaySettings
 * picks an intent from the platform level or from the manufacturer and ROM properties read through
 * getprop. It hands that intent to startSettingsIntent, whose boolean result the dialog listeners
 * use to set returnedFromSettings and close dialogs. checkOverlayPermission caches a positive
 * answer in cachedGranted until resetCache is called.
 */
package app.overlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.video.VideoPlayActivity;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;
import app.text.StringUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.media.util.MediaUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import video.player.hd.videoplayer.R;

public class OverlayPermissionHelper {
    /**
     * Package-private so the open-permission listeners can set it directly; only
     * setReturnedFromSettings changes it otherwise.
     */
    static boolean returnedFromSettings = false;
    /**
     * Only a true result sticks: once true, checks return at once until resetCache, while a false
     * result is recomputed on every call.
     */
    private static boolean cachedGranted = false;

    /**
     * Tries the standard overlay action when MediaUtils.isMarshmallowOrLater() holds, otherwise
     * vendor screens chosen from Build.MANUFACTURER and ROM system properties, in a fixed order.
     * Returns whether an activity was started; a device matching none gets false and no intent is
     * sent.
     */
    public static boolean openOverlaySettings(Context context) {
        String displayId;
        Intent huaweiIntent;
        Intent fallbackIntent;
        boolean opened = false;
        if (MediaUtils.isMarshmallowOrLater()) {
            Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            overlayIntent.setData(Uri.parse(StringUtils.newStringBuilder("package:").append(context.getPackageName()).toString()));
            return startSettingsIntent(context, overlayIntent);
        }
        if (Build.MANUFACTURER.contains("HUAWEI")) {
            try {
                huaweiIntent = new Intent();
                // The ROM level defaults to 4.0; the text after the first underscore is parsed, so
                // a value ending in "_3.1" gives 3.1. A null or unparsable property is caught and
                // keeps 4.0.
                double emuiLevel = 4.0d;
                try {
                    String emuiVersion = getSystemProperty("ro.build.version.emui");
                    emuiLevel = Double.parseDouble(emuiVersion.substring(emuiVersion.indexOf("_") + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only exactly 3.1 uses the add-view monitor screen; every other level uses the
                // notification manager screen.
                if (emuiLevel == 3.1d) {
                    huaweiIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
                } else {
                    huaweiIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
                }
                return startSettingsIntent(context, huaweiIntent);
            } catch (SecurityException unused) {
                fallbackIntent = new Intent();
                fallbackIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                return startSettingsIntent(context, fallbackIntent);
            } catch (ActivityNotFoundException unused2) {
                fallbackIntent = new Intent();
                fallbackIntent.setComponent(new ComponentName("com.Android.settings", "com.android.settings.permission.TabItem"));
                return startSettingsIntent(context, fallbackIntent);
            }
        }
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
            int miuiLevel = -1;
            if (miuiVersion != null) {
                try {
                    // Drops the first character, e.g. "V8" gives 8. If parsing fails, miuiLevel stays
                    // -1, no branch matches and the method returns false.
                    miuiLevel = Integer.parseInt(miuiVersion.substring(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Levels 6 and 7 open the same editor activity, 8 uses PermissionsEditorActivity, and
            // 5 opens the standard app details page.
            if (miuiLevel == 5) {
                Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                detailsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                opened = startSettingsIntent(context, detailsIntent);
            } else if (miuiLevel == 6) {
                Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                editorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                editorIntent.putExtra("extra_pkgname", context.getPackageName());
                opened = startSettingsIntent(context, editorIntent);
            } else if (miuiLevel == 7) {
                Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                editorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                editorIntent.putExtra("extra_pkgname", context.getPackageName());
                opened = startSettingsIntent(context, editorIntent);
            } else if (miuiLevel == 8) {
                Intent editorIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                editorIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                editorIntent.putExtra("extra_pkgname", context.getPackageName());
                opened = startSettingsIntent(context, editorIntent);
            }
            return opened;
        }
        if (Build.MANUFACTURER.contains("QiKU")) {
            Intent qikuIntent = new Intent();
            qikuIntent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
            return startSettingsIntent(context, qikuIntent);
        } else if (!TextUtils.isEmpty(displayId = getSystemProperty("ro.build.display.id")) && (displayId.contains("flyme") || displayId.toLowerCase().contains("flyme"))) {
            Intent meizuIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            meizuIntent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
            meizuIntent.putExtra("packageName", context.getPackageName());
            return startSettingsIntent(context, meizuIntent);
        } else if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
            Intent oppoIntent = new Intent();
            oppoIntent.putExtra("packageName", context.getPackageName());
            oppoIntent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
            return startSettingsIntent(context, oppoIntent);
        } else {
            return false;
        }
    }

    /**
     * Returns the first line printed by the getprop shell command. An IOException is printed and
     * yields null, and output with no line also gives null because readLine returns null at end of
     * stream. The reader is closed in every case.
     */
    private static String getSystemProperty(String name) {
        String value = null;
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + name);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            value = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            MediaUtils.closeQuietly(bufferedReader);
        }
        return value;
    }

    /**
     * API 19 to 22 asks AppOpsManager.checkOp by reflection for the calling uid and this package,
     * and treats a result of 0 as granted. A reflection failure is printed and leaves the answer
     * false.
     */
    public static boolean checkOverlayPermission(Context context) {
        if (cachedGranted) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                cachedGranted = ((Integer) AppOpsManager.class.getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager, 24, Integer.valueOf(Binder.getCallingUid()), context.getPackageName())).intValue() == 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Traced: SDK 18 gives !(false), so true; SDK 26 gives !(true && !canDrawOverlays), so
            // the answer equals Settings.canDrawOverlays.
            cachedGranted = !(Build.VERSION.SDK_INT >= 19 && (Build.VERSION.SDK_INT < 23 || !Settings.canDrawOverlays(context)));
        }
        return cachedGranted;
    }

    public static boolean isReturnedFromSettings() {
        return returnedFromSettings;
    }

    public static void resetCache() {
        cachedGranted = false;
    }

    public static void setReturnedFromSettings(boolean returned) {
        returnedFromSettings = returned;
    }

    /**
     * video selects the video-specific message. Cancel only closes the dialog, while "open" tries
     * the settings screen first.
     */
    public static void showPermissionDialog(Activity activity, boolean video) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.layout_float_window_dialog, null);
        TextView textView = (TextView) root.findViewById(R.id.tv_dialog_msg);
        if (video) {
            textView.setText(activity.getString(R.string.float_window_permission_tip_video));
        } else {
            textView.setText(activity.getString(R.string.float_window_permission_tip));
        }
        builder.setView(root);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        View openButton = root.findViewById(R.id.tv_open);
        openButton.setOnClickListener(new OpenPermissionButtonListener(activity, dialog));
        root.findViewById(R.id.image_cancel).setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
        // Runs after show() on the dialog's window; the width is five sixths of UiUtil's shorter
        // side, e.g. 1080 gives 900.
        dialog.getWindow().setLayout((UiUtil.getShorterSide(activity) * 5) / 6, -2);
    }

    /**
     * A StandardDialog form of the same request: the positive button runs OpenPermissionListener,
     * and cancel gets no listener here. Back and outside touches cancel it.
     */
    public static void showPermissionPopup(Activity activity, boolean video) {
        AlertParams createMenuStyle = MediaUtils.createMenuStyle(activity);
        createMenuStyle.title = activity.getString(R.string.float_window_permission_title);
        createMenuStyle.message = activity.getString(video ? R.string.float_window_permission_tip_video : R.string.float_window_permission_tip);
        createMenuStyle.positiveText = activity.getString(R.string.open_permission);
        createMenuStyle.positiveListener = new OpenPermissionListener(activity);
        createMenuStyle.negativeText = activity.getString(R.string.cancel);
        createMenuStyle.cancelable = true;
        createMenuStyle.canceledOnTouchOutside = true;
        ColorStyle theme = ColorThemeManager.getInstance().getTheme();
        // The day popup background and a fixed title color are used in both themes; only the
        // button colors follow the theme's border color.
        createMenuStyle.background = ActivityLifecycleManager.getInstance().getApplication().getResources().getDrawable(R.drawable.popup_menu_day_bg);
        createMenuStyle.titleColor = -16777216;
        createMenuStyle.messageColor = activity.getResources().getColor(R.color.color_text_2);
        createMenuStyle.positiveTextColor = theme.getBorderColor();
        createMenuStyle.negativeTextColor = theme.getBorderColor();
        createMenuStyle.neutralTextColor = theme.getBorderColor();
        StandardDialog.showDialog(activity, createMenuStyle);
    }

    /**
     * Inside VideoPlayActivity the intent is started for result with request code 10119, so the
     * result returns to that activity. Any exception, such as no matching activity, is printed and
     * reported as false, which the listeners turn into a toast.
     */
    private static boolean startSettingsIntent(Context context, Intent intent) {
        try {
            // setFlags replaces any flags already set on the intent rather than adding to them.
            intent.setFlags(268435456);
            if (context instanceof VideoPlayActivity) {
                ((VideoPlayActivity) context).startActivityForResult(intent, 10119);
                return true;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
