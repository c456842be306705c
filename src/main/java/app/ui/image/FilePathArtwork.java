/*
 * Artwork whose Glide model is the path string exactly as given, including null.
 */
package app.ui.image;

/**
 * Picture at a file path or URL.
 */
public class FilePathArtwork extends BaseArtwork {
    private final String path;

    public FilePathArtwork(String path) {
        this.path = path;
    }

    @Override
    public Object getImageSource() {
        return path;
    }
}
