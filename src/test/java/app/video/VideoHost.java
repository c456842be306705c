/*
 * Gives the tests reflective access to the static helper methods of host.AppStart, plus wrappers
 * that click, wait on and measure views, and that answer the system pages the app opens. Almost
 * every helper that acts on the screen ends with settle, so the main looper and background loaders
 * run before the test looks again. The static block runs once, when the class loads, and fills the
 * service address properties before any test starts the app. The videos method writes the files
 * that start later indexes and registers a length for each file with the metadata shadow, so the
 * library's reader sees one.
 */
package app.video;

import android.app.Activity;
import android.app.AppOpsManager;
import android.media.MediaMetadataRetriever;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import host.media.MediaProviderStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The start command's helpers (host.AppStart) and a folder of video files the library takes in. */
public class VideoHost {

    static {
        // the tests reach no outside service: where a test starts no replacement, the addresses point at a closed port here
        for (String key : new String[]{"lyric.url", "imagesearch.google.url", "imagesearch.baidu.url", "subtitle.url"}) {
            // putIfAbsent keeps any address already set, for example by a test's own server, so
            // only keys that are still unset get the local port.
            System.getProperties().putIfAbsent(key, "http://127.0.0.1:9/");
        }
    }

    /**
     * Looks the method up by its exact declared parameter types (texts, for example, is found as
     * (View, List)), opens it with setAccessible so non-public helpers work, and invokes it with a
     * null receiver, so the method must be static. An exception thrown inside it arrives wrapped
     * in InvocationTargetException.
     */
    public static Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("host.AppStart").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /** The home screen after the start command, with the given folder indexed. */
    public static Activity start(File dir) throws Exception {
        return (Activity) call("start", new Class<?>[]{File.class}, dir);
    }

    public static void settle() throws Exception {
        call("settle", new Class<?>[0]);
    }

    @SuppressWarnings("unchecked")
    public static List<String> texts(View view) throws Exception {
        // A new list goes in on every call, so results never pile up between calls; the cast
        // relies on the helper returning a List of strings.
        return (List<String>) call("texts", new Class<?>[]{View.class, List.class}, view, new ArrayList<String>());
    }

    public static View find(View view, String text) throws Exception {
        return (View) call("find", new Class<?>[]{View.class, String.class}, view, text);
    }

    /** Whether a shown view under the given one holds the text (for waits). */
    public static boolean shows(View view, String text) {
        try {
            return find(view, text) != null;
        } catch (Exception e) {
            // The checked exception is rethrown as an error so that shows fits inside a
            // BooleanSupplier passed to await.
            throw new AssertionError(e);
        }
    }

    /** Clicks the clickable view holding the given text. */
    public static void click(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError(text + " not in " + texts(activity.getWindow().getDecorView()));
        }
        // The matched view is often a label inside a clickable row, so the loop climbs to the
        // nearest clickable ancestor; it relies on one existing above the label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Lets the main looper and the background loaders run until the condition holds (at most about 20 s). */
    public static void await(java.util.function.BooleanSupplier condition) throws Exception {
        // Stops as soon as the condition holds and runs at most 20 settle rounds. It returns
        // quietly if the condition never holds, so callers assert the outcome themselves
        // afterwards.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Clicks the entry with the given text in the menu or dialog shown last. */
    public static void clickInDialog(String text) throws Exception {
        // Settling first lets a dialog that the previous click opened actually show before the
        // search for it.
        settle();
        // the dialog shown last that is still showing (a task's progress dialog may come and go meanwhile)
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Keeps the last dialog in shown order that still shows; if none does, the latest dialog
        // from the line above is kept.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() ? shown : dialog;
        }
        View decor = dialog.getWindow().getDecorView();
        ListView list = first(decor, ListView.class);
        // Each row is built fresh with a null convertView, and it is matched by prefix, so
        // "Rename" also matches a row whose title goes on with an arrow.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // a row that opens a submenu carries an arrow after its title
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        // Dialogs without a list, or with no matching row, such as a dialog fragment's own
        // buttons, are searched by text across the whole window instead.
        View view = find(decor, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /**
     * Asserts that the view shows on screen with its word (on it, in it, or on a view its parent lays
     * over it; without one, an image view's picture) and is big enough for a finger (40 dp each way).
     */
    public static void assertTappable(View view, String word) throws Exception {
        // Label for failure messages: the word if given, otherwise the view's resource entry name,
        // otherwise its toString.
        String name = word != null ? word : view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        // Groups and text views are searched for their own word; any other view, such as an image
        // button, has its label searched in its parent, which is where a word laid over it would
        // sit.
        View scope = view instanceof ViewGroup || view instanceof TextView ? view : (View) view.getParent();
        View label = word == null ? null : find(scope, word);
        if (word != null && label == null) {
            throw new AssertionError(word + " not in " + texts(scope));
        }
        int[] at = new int[2];
        int[] labelAt = new int[2];
        view.getLocationOnScreen(at);
        if (label != null) {
            label.getLocationOnScreen(labelAt);
            // The label's centre must lie inside the view's screen rectangle: a view at (0, 0)
            // sized 100 x 50 passes a label centred at (50, 25) and fails one centred at (50, 60).
            if (!new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())
                    .contains(labelAt[0] + label.getWidth() / 2, labelAt[1] + label.getHeight() / 2)) {
                throw new AssertionError(word + " lies outside its control");
            }
        }
        // the app's own image views draw themselves; a plain one needs its picture
        if (word == null && view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() == null
                && view.getClass().getName().startsWith("android")) {
            throw new AssertionError(name + " shows no picture");
        }
        // The minimum size in pixels is 40 dp times the density; at density 2 that is 80 px, so a
        // side of 79 px fails.
        float min = 40 * view.getResources().getDisplayMetrics().density;
        if (view.getWidth() < min || view.getHeight() < min) {
            throw new AssertionError(name + " is " + view.getWidth() + " x " + view.getHeight() + " px");
        }
    }

    /** The first view of the given type at or under the given one, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        // Depth-first and in child order: the view itself is checked before its children, and the
        // first match anywhere below it wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity) throws Exception {
        // getNextStartedActivity removes the recorded intent, so each request can be started only
        // once. setup takes the new activity through create, start and resume before it is
        // returned.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return started;
    }

    /**
     * The device's all-files access page, which the program's access screen (ActivityScopeAccredit)
     * opened: the user turns access on for the app and goes back.
     */
    public static void allowAllFiles(Activity accredit) throws Exception {
        Intent page = Shadows.shadowOf(accredit).getNextStartedActivity();
        // Checking the action makes the test fail with a clear message when the screen opened some
        // other page, or no page at all.
        if (page == null || !Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION.equals(page.getAction())) {
            throw new AssertionError("no all-files access page: " + page);
        }
        // The app op is set to allowed for this uid and package before any result is sent, and the
        // result itself is RESULT_CANCELED, so the access screen can learn of the grant only by
        // reading the app op.
        Shadows.shadowOf(accredit.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                accredit.getApplicationInfo().uid, accredit.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Shadows.shadowOf(accredit).receiveResult(page, Activity.RESULT_CANCELED, null);
        settle();
    }

    /**
     * The system's delete request page, which the program's access screen (ActivityScopeAccredit) started
     * (MediaStore.createDeleteRequest): the user allows it, and the items it names go with their files, as the
     * device's page has them deleted, or refuses it; the answer goes back to the access screen.
     */
    public static void answerDelete(Activity accredit, boolean allow) throws Exception {
        Intent page = Shadows.shadowOf(accredit).getNextStartedActivity();
        if (page == null || !MediaProviderStandIn.DELETE_REQUEST.equals(page.getAction())) {
            throw new AssertionError("no delete request page: " + page);
        }
        // On allow, every URI in the request's ClipData is deleted through the content resolver
        // before the answer arrives, so the access screen already sees the items gone when it
        // handles the result.
        for (int i = 0; allow && i < page.getClipData().getItemCount(); i++) {
            accredit.getContentResolver().delete(page.getClipData().getItemAt(i).getUri(), null, null);
        }
        // The answer carries the request code of the last IntentSender request, which is how the
        // access screen started the delete page, so it reaches the same result handler.
        Shadows.shadowOf(accredit).callOnActivityResult(Shadows.shadowOf(accredit).getLastIntentSenderRequest().requestCode,
                allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        settle();
    }

    /**
     * Writes video files (folder/name pairs, over the library's 100 KB floor) under dir, each of the
     * given length in seconds as the host's media readers report it; each file's content is its own
     * unless same is set, when all files hold the same bytes.
     */
    public static File videos(String dir, boolean same, String... paths) throws Exception {
        // The folder is resolved under target in the working directory, and writing into an
        // existing folder overwrites files with the same paths.
        File root = new File("target/" + dir).getAbsoluteFile();
        for (int i = 0; i < paths.length; i++) {
            File file = new File(root, paths[i]);
            file.getParentFile().mkdirs();
            // 150 KB, plus i KB when contents differ: the third path (i = 2) gets 153600 + 2048 =
            // 155648 bytes, while with same set every file has 153600 bytes.
            byte[] data = new byte[150 * 1024 + (same ? 0 : i * 1024)];
            java.util.Arrays.fill(data, (byte) 7);
            // The file's own path is copied over the start of the filler, so no two distinct files
            // share bytes; this relies on the path being shorter than 150 KB.
            if (!same) {
                byte[] tag = file.getPath().getBytes();
                System.arraycopy(tag, 0, data, 0, tag.length);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            DataSource source = DataSource.toDataSource(file.getAbsolutePath());
            // Lengths are 5000 + i * 1000 ms, so the first file reads as 5 s and the fourth as 8
            // s; they are keyed by absolute path, so only a reader opening that same path sees
            // them.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(5000 + i * 1000));
        }
        return root;
    }
}
