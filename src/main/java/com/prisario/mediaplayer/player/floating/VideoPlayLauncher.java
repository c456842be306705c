/*
 * Opens the video playback activity from a context, passing two flags to the implementation.
 */
package com.prisario.mediaplayer.player.floating;

import android.content.Context;

public interface VideoPlayLauncher {
    void openVideoPlayActivity(Context context, boolean runFloat, boolean isFromList);
}
