/*
 * Holds the display options shared by every picture source as plain mutable fields, while each
 * subclass supplies getImageSource. Callers set the options after construction, and the values are
 * read back through the getters.
 */
package app.ui.image;

/**
 * Display options of a picture: the drawable shown while it loads and when it fails, and its shape.
 */
public abstract class BaseArtwork implements ImageSource {
    /**
     * Drawable resource id; it stays 0 until setDrawableRes is called.
     */
    private int drawableRes;
    /**
     * Shows the drawable while the picture loads.
     */
    private boolean enabled = true;
    /**
     * Shows the drawable when the picture cannot be loaded.
     */
    private boolean crop = true;
    /**
     * 0 a plain 200x200 thumbnail, 1 a circle, 2 a blurred background.
     */
    private int radius;

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getDrawable() {
        return drawableRes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
