/*
 * Maps the four user-facing play-mode types (0 single cycle, 1 order, 2 list cycle, 3 random) to
 * PlayMode instances and back, and picks the name string and icons shown for a mode. Saved
 * settings, playlist settings and the player's current mode all pass through toPlayMode.
 * getModeType drives all three resource lookups, so the name and both icon sets always agree for a
 * given mode.
 */
package player.playmode;

import app.media3.SettingManager;
import app.media3.VideoSettings;
import com.prisario.mediaplayer.player.module.AudioController;

import video.player.hd.videoplayer.R;

public class PlayModes {
    /**
     * Any type other than 0, 2 or 3, including 1, yields the in-order mode that stops at the end
     * of the list (count 2).
     */
    private static PlayMode toPlayMode(int type) {
        switch (type) {
            case 0: // single cycle
                return PlayMode.create(1, 0);
            case 2: // list cycle
                return PlayMode.create(1, 1);
            case 3: // random
                return PlayMode.create(0, 1);
            default: { // order
                return PlayMode.create(1, 2);
            }
        }
    }

    /**
     * Inverse of toPlayMode; randomness is checked first, so a random mode reports 3 whatever its
     * count, and a count other than 0 or 1 reports 1.
     */
    public static int getModeType(PlayMode mode) {
        if (mode.isRandom()) {
            return 3;  // random
        } else if (mode.getCount() == 1) {
            return 2;   // list cycle
        } else if (mode.getCount() == 0) {
            return 0;   // single cycle
        } else {
            return 1;   // order
        }
    }

    public static int getModeNameRes(PlayMode mode) {
        switch (getModeType(mode)) {
            case 3:
                return R.string.play_mode_list_rand;
            case 2:
                return R.string.play_mode_list_cycle;
            case 0:
                return R.string.play_mode_one_cycle;
            default:
                return R.string.play_mode_list;
        }
    }

    public static int getModeIconRes(PlayMode mode) {
        switch (getModeType(mode)) {
            case 3:
                return R.drawable.vector_mode_random;
            case 2:
                return R.drawable.vector_mode_circle;
            case 0:
                return R.drawable.vector_mode_single;
            default:
                return R.drawable.vector_mode_order;
        }
    }

    public static int getModeIconWhiteRes(PlayMode mode) {
        switch (getModeType(mode)) {
            case 3:
                return R.drawable.vector_mode_random_w;
            case 2:
                return R.drawable.vector_mode_circle_w;
            case 0:
                return R.drawable.vector_mode_single_w;
            default:
                return R.drawable.vector_mode_order_w;
        }
    }

    // The mode that follows the player's current one, cycling through the four types
    public static PlayMode getCurrentPlayMode() {
        // For example, if the player is in random mode (type 3), (3 + 1) % 4 gives 0, which is the
        // single-cycle mode.
        return toPlayMode((getModeType(AudioController.getInstance().getPlayMode()) + 1) % 4);
    }

    public static PlayMode getSavedPlayMode() {
        return toPlayMode(SettingManager.getInstance().getPlayMode());
    }

    public static PlayMode getPlaylistPlayMode() {
        return toPlayMode(VideoSettings.getInstance().getPlayMode());
    }
}
