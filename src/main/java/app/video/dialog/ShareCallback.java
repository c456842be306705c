/*
 * Receives CutShareDialog's choice: delete the video, or share the saved path.
 */
package app.video.dialog;

public interface ShareCallback {
    void onDelete();

    void onShare(String str);
}
