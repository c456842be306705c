package app.overlay;

import android.os.Environment;

import app.video.ui.util.Constants;

/**
 * Request codes of the lock and security screens, and shared intent extras and folders.
 */
public class RequestCodes {
    /** The lock screen from the play list page: on cancel, MainActivity shows the home page again. */
    public static final int REQUEST_HOME = 1001;
    /** The lock screen before the play list page: on success, MainActivity shows the play list page. */
    public static final int REQUEST_PLAY_LIST = 1002;
    /** The lock screen for hiding files or opening the security settings. */
    public static final int REQUEST_LOCK = 1003;
    public static final int SECURITY_SETTING = 1004;
    /** The MediaItem list that the lock screen acts on after setup; LockActivity reads it under the same key. */
    public static final String EXTRA_MEDIA_LIST = Constants.EXTRA_MEDIA_LIST;
    /** Folder of the cut videos, without a trailing separator. */
    public static final String CUT_DIR = Environment.getExternalStorageDirectory() + "/VideoPlayer/Cut";

    private RequestCodes() {
    }
}
