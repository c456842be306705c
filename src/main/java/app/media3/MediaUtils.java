/*
 * Turns MediaDb queries into item lists, counts and size totals, and picks queue titles and
 * display names, with settings read from VideoSettings. The new-item rules compare getDateModified
 * with the current time, and countNewItems also uses the stored look-over time. The Huawei cutout
 * path and the cursor helper reach hidden members through reflection and ignore any failure.
 * setupInputFilters attaches FileNameFilter to a text field.
 */
package app.media3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.FileUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media2.MediaDb;
import video.player.hd.videoplayer.R;

public class MediaUtils {
  /**
   * Queries MediaDb with type 1 and a MediaSet built from -6 and the parent folder of the item's
   * path, passing true as the last flag.
   */
  public static List getRecentItems(MediaItem mediaItem) {
    return MediaDb.queryMediaItems(1,
        new MediaSet(-6, FileUtil.getParentPath(mediaItem.getPath()), 0), true);
  }

  /**
   * Titles a queue from the set id; a null set, or any id other than -1, -14 and -2, falls back to
   * the parent folder name.
   */
  public static String getQueueTitle(MediaSet set, MediaItem mediaItem) {
    if (set == null) {
      return FileUtil.getParentFolderName(mediaItem.getPath());
    }
    if (set.getId() == -1) {
      String packageName =
          ActivityLifecycleManager.getInstance().getApplication().getPackageName();
      boolean allVideos;
      // For id -1, the two listed package names get the recent-added title and any other package
      // gets the all-videos title.
      switch (packageName) {
        case "video.player.hd.videoplayer":
        case "com.elift.hdplayer":
            allVideos = false;
            break;
        default:
          allVideos = true;
      }

      return ActivityLifecycleManager.getInstance().getApplication()
          .getString(allVideos ? R.string.player_queue_all_videos : R.string.player_queue_recent_added);
    } else if (set.getId() == -14) {
      return ActivityLifecycleManager.getInstance().getApplication()
          .getString(R.string.player_queue_private_videos);
    } else if (set.getId() == -2) {
      return ActivityLifecycleManager.getInstance().getApplication()
          .getString(R.string.player_queue_recent_played);
    }
    return FileUtil.getParentFolderName(mediaItem.getPath());
  }

  public static void enableCutoutDisplay(Activity activity) {
    final int sdk = Build.VERSION.SDK_INT;
    // API 28 and up set the cutout mode and write the attributes back; below that, Huawei devices
    // from API 26 go through a vendor class looked up by name.
    if (sdk >= Build.VERSION_CODES.P) {
      Window window = activity.getWindow();
      if (window != null) {
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.layoutInDisplayCutoutMode = 1;
        window.setAttributes(attr);
      }
    } else if (sdk >= Build.VERSION_CODES.O && Build.MANUFACTURER.contains("HUAWEI")) {
      Window window = activity.getWindow();
      if (window != null) {
        WindowManager.LayoutParams attr = window.getAttributes();
        // Any lookup or invoke failure, such as the vendor class being absent, is logged and
        // ignored.
        try {
          Class HwNotchSizeUtil = Class.forName("com.huawei.android.view.LayoutParamsEx");
          Constructor constructor =
              HwNotchSizeUtil.getConstructor(WindowManager.LayoutParams.class);
          Object attrin = constructor.newInstance(attr);
          Method method = HwNotchSizeUtil.getMethod("addHwFlags", int.class);
          method.invoke(attrin, 0x00010000);
        } catch (Exception e) {
          Log.e("test", "other Exception");
        }
      }
    }
  }

  /**
   * Shows or hides the path's extension by isShowSuffix: with ext ".mp4", title "clip" becomes
   * "clip.mp4" when shown, and "clip.mp4" becomes "clip" when hidden; a null title gives "unKnow".
   */
  public static String  getDisplayName(MediaItem mediaItem) {
    String name = mediaItem.getTitle();
    String ext = FileUtil.getFileExtension(mediaItem.getPath(), true);
    if (name != null) {
      boolean hasExt = name.endsWith(ext);
      return VideoSettings.getInstance().isShowSuffix() ? (hasExt ? mediaItem.getTitle()
          : mediaItem.getTitle() + "" + ext) : (hasExt ? mediaItem.getTitle().replace(ext, "")
          : mediaItem.getTitle());
    } else {
      return "unKnow";
    }
  }

  /**
   * Concatenates each set's items in list order, querying with the set's own type; an item found
   * in several sets appears once per set.
   */
  public static List getItemsFromSets(ArrayList arrayList) {
    ArrayList vector = new ArrayList();
    Iterator iterator = arrayList.iterator();
    while (iterator.hasNext()) {
      MediaSet set = (MediaSet) iterator.next();
      vector.addAll(MediaDb.queryMediaItems(set.getType(), set, false));
    }
    return vector;
  }

  // Counts items modified within the last day, or, once recent items were looked over,
  // items modified within 30 days and after that time.
  public static int countNewItems() {
    int count;
    Iterator iterator = MediaDb.queryMediaItems(1, new MediaSet(-1), false).iterator();
    int runningCount = 0;
    while (true) {
      // count takes runningCount at the start of each pass, so when the iterator runs out it holds
      // the final count.
      count = runningCount;
      if (!iterator.hasNext()) {
        break;
      }
      MediaItem mediaItem = (MediaItem) iterator.next();
      long lookOverRecentAddedTime = VideoSettings.getInstance().getLookOverRecentAddedTime();
      long modifiedTime = mediaItem.getDateModified();
      // A stored look-over time switches to a 30-day window (2592000000 ms) that also needs the
      // item modified after that time; 0 keeps the 24-hour rule (86400000 ms). Example with 0:
      // items modified 2 hours, 3 days and 10 minutes ago count 2.
      if (lookOverRecentAddedTime != 0) {
        runningCount += (modifiedTime + 2592000000L <= System.currentTimeMillis()
            || mediaItem.getDateModified() <= VideoSettings.getInstance()
            .getLookOverRecentAddedTime()) ? 0 : 1;
      } else if (modifiedTime + 86400000 <= System.currentTimeMillis()) {
        count = runningCount;
      } else {
        runningCount++;
      }
    }
    return count;
  }

  /**
   * Counts items of the set, queried with type 1, that isNewItem accepts.
   */
  public static int countRecentItems(MediaSet set) {
    int count = 0;
    for (MediaItem next : (List<MediaItem>) MediaDb.queryMediaItems(1, set, false)) {
      if (isNewItem(next)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Adds up getSize() of each item, skipping zero and negative sizes; an empty list gives 0.
   */
  public static long getTotalDuration(List list) {
    long total = 0;
    for (MediaItem mediaItem : (List<MediaItem>) list) {
      if (mediaItem.getSize() > 0) {
        total += mediaItem.getSize();
      }
    }
    return total;
  }

  /**
   * New means modified less than 24 hours ago with recent play time and remember time both 0.
   * Example: modified 2 hours ago and never played gives true; once played it gives false.
   */
  public static boolean isNewItem(MediaItem mediaItem) {
    if (mediaItem.getDateModified() + 86400000 <= System.currentTimeMillis()
        || mediaItem.getRecentPlayTime() != 0 || mediaItem.getRememberTime() != 0) {
      return false;
    }
    return true;
  }

  /**
   * Broadcasts the file's Uri to the media scanner so the file at path gets indexed.
   */
  public static void scanMediaFile(Context context, String path) {
    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    intent.setData(Uri.fromFile(new File(path)));
    context.sendBroadcast(intent);
  }

  /**
   * Tints the first cursor drawable through TextView's private mEditor and Editor's
   * mCursorDrawable; a missing field or a null array or entry leaves the cursor as it was.
   */
  public static void setCursorColor(EditText editText, int color) {
    try {
      Field editorField = TextView.class.getDeclaredField("mEditor");
      editorField.setAccessible(true);
      Object editor = editorField.get(editText);
      Class<?> editorClass = TextView.class.getClassLoader().loadClass("android.widget.Editor");
      Field drawableField = editorClass.getDeclaredField("mCursorDrawable");
      drawableField.setAccessible(true);
      Drawable[] drawables = (Drawable[]) drawableField.get(editor);
      if (drawables != null && drawables[0] != null) {
        drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setupInputFilters(EditText editText, Context context) {
    // setFilters replaces any filters already on the field: length is capped at 120 first, then
    // FileNameFilter runs; a FileNameWatcher for the same context is also attached.
    editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(120), new FileNameFilter(context)});
    editText.addTextChangedListener(new FileNameWatcher(context));
  }

}
