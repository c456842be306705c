package app.overlay;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.media3.VideoSettings;
import video.player.hd.videoplayer.R;

/**
 * Drawables of the volume seek bar, and the window and video-view helpers of the video player screen.
 *
 * Display modes, as indexed by the player's ratio options: 0 best fit, 1 fill, 2 original size,
 * 3 18:9, 4 16:9, 5 4:3, 6 fit width, 7 fit height.
 */
public class SeekBarDrawables {
    private static final float[] RATIOS = {0f, 0f, 0f, 18f / 9f, 16f / 9f, 4f / 3f};
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private static final int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    /**
     * The video size and the last scaling drawn, so a new video size is laid out the same way.
     */
    private static int videoWidth;
    private static int videoHeight;
    private static int displayMode;
    private static float zoomScale = 1f;
    private static boolean mirrored;

    private SeekBarDrawables() {
    }

    /**
     * Track of the volume seek bar: the progress layer up to the middle, and the secondary layer, in
     * the boost color, past it (VolumeSeekBar finds the layers by id).
     */
    public static Drawable createTrackDrawable(int bgColor, int progressColor, int secondaryColor, int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(radius);
        GradientDrawable secondary = new GradientDrawable();
        secondary.setColor(secondaryColor);
        secondary.setCornerRadius(radius);
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(progressColor);
        progress.setCornerRadius(radius);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background,
                new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL),
                new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Colors the status and navigation bars.
     */
    public static void setBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }

    /**
     * Lays the content out behind the system bars, so showing or hiding them does not move the video.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(immersive ? flags | LAYOUT_FLAGS : flags & ~LAYOUT_FLAGS);
    }

    /**
     * Hides the status and navigation bars while the player controls are hidden, and shows them again.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(fullScreen ? flags | HIDE_FLAGS : flags & ~HIDE_FLAGS);
    }

    /**
     * Puts the strip with time and battery at the top or at the bottom of the screen.
     */
    public static void applyDisplayMode(LinearLayout layout, boolean showTop) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
            frameParams.gravity = (frameParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                    | (showTop ? Gravity.TOP : Gravity.BOTTOM);
            layout.setLayoutParams(frameParams);
        }
    }

    /**
     * Shows the rotate button with the icon of the stored screen orientation (0 auto, 1 portrait, 2 landscape),
     * the same icons that the button cycles through.
     */
    public static void applyIconTint(ImageView rotateView) {
        int orientation = VideoSettings.getInstance().getScreenOrientation();
        if (orientation == 1) {
            rotateView.setImageResource(R.drawable.video_ic_player_screen_portrait);
        } else if (orientation == 2) {
            rotateView.setImageResource(R.drawable.video_ic_player_screen_landscape);
        } else {
            rotateView.setImageResource(R.drawable.video_ic_player_screen_rotate);
        }
    }

    /**
     * Size of the video on screen in the given display mode, before zoom; {0, 0} while the video
     * size or the screen size is unknown.
     */
    public static float[] computeDisplaySize(Activity activity, int mode) {
        float[] size = new float[2];
        View decorView = activity.getWindow().getDecorView();
        float screenWidth = decorView.getWidth();
        float screenHeight = decorView.getHeight();
        // Right after the screen turns the decor view still has the old orientation's size; the
        // display metrics already hold the new one.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (screenWidth == 0 || screenHeight == 0 || (screenWidth > screenHeight) != landscape) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return size;
        }
        float videoRatio = (float) videoWidth / videoHeight;
        switch (mode) {
            case 1:
                size[0] = screenWidth;
                size[1] = screenHeight;
                break;
            case 2:
                size[0] = videoWidth;
                size[1] = videoHeight;
                break;
            case 3:
            case 4:
            case 5:
                fitRatio(size, screenWidth, screenHeight, RATIOS[mode]);
                break;
            case 6:
                size[0] = screenWidth;
                size[1] = screenWidth / videoRatio;
                break;
            case 7:
                size[0] = screenHeight * videoRatio;
                size[1] = screenHeight;
                break;
            default:
                fitRatio(size, screenWidth, screenHeight, videoRatio);
                break;
        }
        return size;
    }

    private static void fitRatio(float[] size, float screenWidth, float screenHeight, float ratio) {
        if (screenWidth / screenHeight > ratio) {
            size[0] = screenHeight * ratio;
            size[1] = screenHeight;
        } else {
            size[0] = screenWidth;
            size[1] = screenWidth / ratio;
        }
    }

    /**
     * Takes a new video size and lays the view out again with the last display mode, zoom and mirror.
     */
    public static void resizeVideo(Activity activity, TextureView textureView, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        scaleVideo(activity, textureView, displayMode, zoomScale, mirrored);
    }

    /**
     * Sizes the view for the display mode, zooms it by scale, and mirrors it horizontally when mirror is set.
     */
    public static void scaleVideo(Activity activity, TextureView textureView, int mode, float scale, boolean mirror) {
        displayMode = mode;
        zoomScale = scale;
        mirrored = mirror;
        if (textureView == null) {
            return;
        }
        float[] size = computeDisplaySize(activity, mode);
        if (size[0] != 0 && size[1] != 0) {
            ViewGroup.LayoutParams params = textureView.getLayoutParams();
            params.width = (int) size[0];
            params.height = (int) size[1];
            textureView.setLayoutParams(params);
        }
        textureView.setScaleX(mirror ? -scale : scale);
        textureView.setScaleY(scale);
    }

    /**
     * Takes the zoom back to 1, keeping the mirror.
     */
    public static void resetVideoScale(Activity activity, TextureView textureView) {
        zoomScale = 1f;
        if (textureView != null) {
            textureView.setScaleX(mirrored ? -1f : 1f);
            textureView.setScaleY(1f);
        }
    }

    /**
     * Mirrors the video horizontally, or takes the mirror off, keeping the zoom.
     */
    public static void applyAspectLock(TextureView textureView, boolean mirror) {
        mirrored = mirror;
        if (textureView != null) {
            float scale = Math.abs(textureView.getScaleX());
            textureView.setScaleX(mirror ? -scale : scale);
        }
    }
}
