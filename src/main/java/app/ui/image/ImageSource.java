package app.ui.image;

/**
 * Something whose picture Glide can load.
 */
public interface ImageSource {

    /**
     * The model handed to Glide's load(): a file path, a URL or a content Uri; null when there is none.
     */
    Object getImageSource();
}
