/*
 * Holds only static constants: the two extras carry MediaItem data into the lock screen, and the
 * two request codes tell onActivityResult which question flow returned.
 */
package app.video.ui.util;

/**
 * Intent extras and request codes shared by the lock and security-question screens.
 */
public class Constants {

    /** Extra holding the one MediaItem that the lock screen acts on after setup. */
    public static final String EXTRA_MEDIA_ITEM = "media_item";

    /** Extra holding the MediaItem list that the lock screen acts on after setup. */
    public static final String EXTRA_MEDIA_LIST = "media_list";

    /** Request code for setting the security question after the first password. */
    public static final int REQUEST_SET_QUESTION = 2019;

    /** Request code for verifying the security question when the password is forgotten (not 2020: LockActivity's request for a new question). */
    public static final int REQUEST_VERIFY_QUESTION = 2021;

    /**
     * Private, so the class is never instantiated.
     */
    private Constants() {
    }
}
