/*
 * Background step of a video delete: removes the listener's items from the library using the
 * listener's context.
 */
package app.media.file;

class VideoDeleteRunner implements Runnable {
    final VideoDeleteResultListener outer;

    VideoDeleteRunner(VideoDeleteResultListener videoDeleteResultListener) {
        outer = videoDeleteResultListener;
    }

    @Override
    public void run() {
        HideFileManager.removeFromLibrary(outer.context, outer.items);
    }
}
