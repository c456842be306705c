package app.player.bass;

import android.media.MediaPlayer;
import android.view.Surface;

/**
 * 显示目标Surface
 */
public class SurfaceTarget {
    /**
     * Null for empty(). Applying a null surface detaches the video output from the player.
     */
    private final Surface surface;
    /**
     * 0 for empty, 1 or 2 from the factories. applyTo ignores it.
     */
    private final int type;

    /**
     * 构造方法
     *
     * @param surface Surface
     * @param type    类型
     */
    public SurfaceTarget(final Surface surface, final int type) {
        this.surface = surface;
        this.type = type;
    }

    /**
     * 获取一个空的SurfaceTarget
     *
     * @return SurfaceTarget
     */
    public static SurfaceTarget empty() {
        return new SurfaceTarget(null, 0);
    }

    /**
     * 构造一个类型为1的SurfaceTarget
     *
     * @param surface Surface
     * @return SurfaceTarget
     */
    public static SurfaceTarget fromSurfaceType1(Surface surface) {
        return new SurfaceTarget(surface, 1);
    }

    /**
     * 构造一个类型为2的SurfaceTarget
     *
     * @param surface Surface
     * @return SurfaceTarget
     */
    public static SurfaceTarget fromSurfaceType2(Surface surface) {
        return new SurfaceTarget(surface, 2);
    }

    /**
     * 获取当前类型
     *
     * @return 当前类型
     */
    public int getType() {
        return type;
    }

    /**
     * 应用Surface到播放器
     *
     * @param player MediaPlayer
     */
    public void applyTo(final MediaPlayer player) {
        // The player must not be released yet, or MediaPlayer throws IllegalStateException.
        player.setSurface(surface);
    }
}
