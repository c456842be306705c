/*
 * setRingtone either writes the ringtone at once through apply or, without permission, stores one
 * pending row in static fields and opens the system settings page; refresh later applies that row
 * and clears it. Only one row can be pending, so a second request before refresh replaces the
 * first.
 */
package app.media3;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.lb.library.LogUtil;

/**
 * Sets a MediaStore audio row as the phone ringtone. Without the "modify system settings"
 * permission the system page is opened first, and the pending row is set by refresh() when an
 * activity restarts after the user comes back.
 */
public class RingtoneUtils {

  /**
   * The application context is kept rather than the activity, so a pending request does not hold
   * the activity alive.
   */
  private static Context pendingContext;
  /**
   * -1 marks that no request is pending.
   */
  private static int pendingId = -1;

  public static void setRingtone(Activity activity, int mediaStoreId) {
    // Before Android M writing system settings needs no runtime check, so the ringtone is applied
    // right away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
      pendingContext = activity.getApplicationContext();
      pendingId = mediaStoreId;
      try {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + activity.getPackageName()));
        // If the settings page can't be opened, the request still stays pending.
        activity.startActivity(intent);
      } catch (Exception e) {
        LogUtil.logException("RingtoneUtils", e);
      }
      return;
    }
    apply(activity, mediaStoreId);
  }

  public static void setAsRingtone(Activity activity, int mediaStoreId) {
    setRingtone(activity, mediaStoreId);
  }

  /**
   * Sets the pending row once the permission has been granted; a refusal leaves it pending.
   */
  public static void refresh() {
    if (pendingContext != null && pendingId != -1
        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(pendingContext))) {
      apply(pendingContext, pendingId);
      pendingContext = null;
      pendingId = -1;
    }
  }

  /**
   * The row id is appended to the external audio content URI; a failure is logged, not thrown.
   */
  private static void apply(Context context, int mediaStoreId) {
    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId);
    try {
      RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    } catch (Exception e) {
      LogUtil.logException("RingtoneUtils", e);
    }
  }
}
