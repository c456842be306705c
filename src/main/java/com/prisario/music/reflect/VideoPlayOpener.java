/*
 * Static entry points that start video playback for taps in lists. Each sets AudioController state
 * and the playlist, then queues a follow-up task built from the list or item on the network
 * executor. The two doVideoItemClicked overloads may put playback behind an interstitial ad, and
 * openVideoPlayActivity carries out VideoPlayLauncher.
 */
package com.prisario.music.reflect;

import android.content.Context;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.activity.BaseActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.floating.VideoPlayLauncher;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.media.util.MediaUtils;
import app.player.bass.SurfaceTarget;
import app.task.ExecutorHolder;
import app.overlay.AdManager;

import java.util.List;

@Keep
public class VideoPlayOpener implements VideoPlayLauncher {

    public static void doVideoAsAudioClicked(Context context, List list, MediaItem mediaItem) {
        // Changes AudioController state without starting VideoPlayActivity.
        AudioController.getInstance().applyState(new SurfaceTarget(null, 3));
        AudioController.getInstance().setPlaylistAt(list, mediaItem, 1);
        ExecutorHolder.getNetworkExecutor().execute(new ListRefreshTaskA(list));
    }

    public static void doLastPlayClicked(Context context, List list, MediaItem mediaItem) {
        // The activity is started before the player state and playlist are set.
        VideoPlayActivity.start(context, true);
        AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(null));
        AudioController.getInstance().setPlaylistAt(list, mediaItem, 1);
        ExecutorHolder.getNetworkExecutor().execute(new PlayItemAndRefreshTask(mediaItem, list));
    }

    public static void doVideoItemClicked(Context context, List list, int index) {
        // For any display type other than 2, playback is deferred to the task passed to the
        // interstitial, and context must be a BaseActivity because of the cast. For type 2, the
        // playlist is set at once. Either way, the refresh task is queued right away.
        if (AudioController.getInstance().getDisplay().getType() != 2) {
            AdManager.showFeaturesInterstitial((BaseActivity) context, true, new PlayListAtIndexTask(list, index, context));
        } else {
            AudioController.getInstance().setPlaylist(list, index, 1);
        }
        ExecutorHolder.getNetworkExecutor().execute(new ListRefreshTaskB(list));
    }

    public static void doVideoItemClicked(Context context, List list, MediaItem mediaItem) {
        if (AudioController.getInstance().getDisplay().getType() != 2) {
            AdManager.showFeaturesInterstitial((BaseActivity) context, true, new PlayMediaItemTask(list, mediaItem, context));
        } else {
            AudioController.getInstance().setPlaylistAt(list, mediaItem, 1);
        }
        ExecutorHolder.getNetworkExecutor().execute(new ListRefreshTaskC(list));
    }

    public static void singleVideoPlayActivity(Context context, MediaItem mediaItem) {
        VideoPlayActivity.start(context, true);
        AudioController.getInstance().applyState(SurfaceTarget.fromSurfaceType1(null));
        // Plays a single-item playlist that holds only the given item.
        AudioController.getInstance().setPlaylistAt(MediaUtils.singletonList(mediaItem), mediaItem, 1);
        ExecutorHolder.getNetworkExecutor().execute(new PlayItemTask(mediaItem));
    }

    @Override
    public void openVideoPlayActivity(Context context, boolean autoLock, boolean resumeState) {
        // autoLock is not used; only resumeState is passed on.
        VideoPlayActivity.start(context, resumeState);
    }
}
