/*
 * Keeps playback in the foreground. Each start command first rebuilds the notification through
 * startForeground, then carries out its action on AudioController. onCreate creates the
 * notification source and image loader by class name, the notification and the remote sender for
 * the media session, and registers with ScreenLockController; onDestroy undoes these in reverse
 * order. Artwork is requested asynchronously and comes back through onNotificationImageLoaded and
 * onRemoteImageLoaded, which drop results for items that are no longer the latest requested. The
 * static running flag lets callers avoid starting the service only to exit it.
 */
package com.prisario.mediaplayer.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import app.media.util.MediaUtils;
import player.notification.BaseNotification;
import player.notification.MediaNotification;
import player.notification.NotificationSource;
import player.playmode.PlayModes;
import player.remote.RemoteSenderImpl;

import com.lb.library.LogUtil;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.ScreenLockController;

/**
 * Foreground service that keeps playback alive in the background: it shows the playback
 * notification, runs the media session (lock screen, Bluetooth, headset buttons) and performs the
 * notification's actions. The notification content comes from NotificationSource
 * ("com.prisario.music.reflect.NotifyMusicBinder") and the artwork from NotificationImageLoader
 * ("com.prisario.music.reflect.ServiceTargetLoader"), both created by class name.
 */
public class MusicPlayService extends Service {
    /**
     * The intent action picks the branch in onStartCommand. ACTION_UPDATE_NOTIFICATION matches no
     * branch, so it only rebuilds the notification.
     */
    public static final String ACTION_UPDATE_NOTIFICATION = "ACTION_UPDATE_NOTIFICATION";
    public static final String ACTION_EXIT = "opraton_action_exit";
    public static final String ACTION_CHANGE_FAVOURITE = "opraton_action_change_favourite";
    public static final String ACTION_CHANGE_MODE = "opraton_action_change_mode";
    public static final String ACTION_UPDATE_WIDGET = "opraton_action_update_widget";
    public static final String ACTION_PLAY_PAUSE = "music_action_play_pause";
    public static final String ACTION_NEXT = "music_action_next";
    public static final String ACTION_PREVIOUS = "music_action_previous";
    public static final String ACTION_STOP = "music_action_stop";
    /**
     * Carries the target position in the long extra "position", which is cast to int for seekTo.
     */
    public static final String ACTION_SEEK_TO = "music_seek_to";
    /**
     * A fixed id, so each startForeground replaces the same notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 10001;

    /**
     * Set in onCreate and cleared in onDestroy. Static callers read it without a reference to the
     * service.
     */
    private static volatile boolean running;

    private NotificationSource source;
    private NotificationImageLoader imageLoader;
    private BaseNotification notification;
    private RemoteSenderImpl remoteSender;
    // Items whose artwork was last requested; a late image for another item is dropped.
    private MediaItem notificationImageItem;
    private MediaItem remoteImageItem;

    public static boolean isRunning() {
        return running;
    }

    /**
     * Starts the service (as a foreground service from Android O on) with the given action.
     */
    public static void startWithAction(Context context, String action) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        try {
            // A refused start is only logged, so its action is lost.
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            LogUtil.logException("MusicPlayService", e);
        }
    }

    /**
     * Sends an action. The exit action is dropped when the service is not running, so it is not
     * started only to stop again.
     */
    public static void sendCommand(Context context, String action) {
        if (!running && ACTION_EXIT.equals(action)) {
            return;
        }
        startWithAction(context, action);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // A null from createInstanceByName leaves the notification or the artwork off, because
        // later code checks both fields for null.
        source = (NotificationSource) MediaUtils.createInstanceByName("com.prisario.music.reflect.NotifyMusicBinder");
        imageLoader = (NotificationImageLoader) MediaUtils.createInstanceByName("com.prisario.music.reflect.ServiceTargetLoader");
        notification = new MediaNotification(this);
        remoteSender = new RemoteSenderImpl(this);
        // Activated here and deactivated in onDestroy.
        remoteSender.activate();
        ScreenLockController.getInstance().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which matches no branch, so that start only refreshes
        // the notification.
        String action = intent == null ? null : intent.getAction();
        // Every start goes foreground first, as a service started with startForegroundService
        // must do, even when the action then stops it.
        updateNotification();
        AudioController controller = AudioController.getInstance();
        // Exit and stop both leave the foreground and stop the service. Only stop pauses playback
        // first.
        if (ACTION_EXIT.equals(action) || ACTION_STOP.equals(action)) {
            if (ACTION_STOP.equals(action)) {
                controller.pausePlayback();
            }
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        } else if (ACTION_PLAY_PAUSE.equals(action)) {
            controller.togglePlay();
        } else if (ACTION_NEXT.equals(action)) {
            controller.playNextTrack();
        } else if (ACTION_PREVIOUS.equals(action)) {
            controller.playPreviousTrack();
        } else if (ACTION_SEEK_TO.equals(action)) {
            // Reached only with a non-null intent, because a null intent has a null action.
            controller.seekTo((int) intent.getLongExtra("position", 0), true);
        } else if (ACTION_CHANGE_FAVOURITE.equals(action)) {
            controller.toggleFavorite(controller.getCurrentItem());
            // Rebuilt after the toggle, because the rebuild at the top of this method still showed
            // the old favourite state.
            updateNotification();
        } else if (ACTION_CHANGE_MODE.equals(action)) {
            controller.setPlayMode(PlayModes.getCurrentPlayMode());
        } else if (ACTION_UPDATE_WIDGET.equals(action)) {
            controller.updateWidget();
        }
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds the notification and the session state from the current item, and asks for the
     * artwork when the item changed.
     */
    private void updateNotification() {
        AudioController controller = AudioController.getInstance();
        MediaItem item = controller.getCurrentItem();
        boolean playing = controller.isPlaying();
        // The lock-screen player opens on screen-off only while something plays.
        ScreenLockController.getInstance().setActive(playing);
        // With no source or no current item, no notification is built and startForeground is not
        // called in this pass.
        if (source != null && item != null) {
            source.setMediaItem(item);
            source.setPlaying(playing);
            try {
                Notification built = notification.buildNotification(source);
                startForeground(NOTIFICATION_ID, built);
            } catch (Exception e) {
                LogUtil.logException("MusicPlayService", e);
            }
            // Items are compared by reference, so rebuilding for the same item does not request
            // its image again.
            if (imageLoader != null && item != notificationImageItem) {
                notificationImageItem = item;
                imageLoader.loadNotificationImage(this, item);
            }
        }
        // The media session is updated only for music items; other items leave it as it was.
        if (item != null && item.isMusic()) {
            remoteSender.updatePlayState(playing);
            // Metadata is sent first with a null bitmap so the session shows the new item at once.
            // onRemoteImageLoaded sends it again with the artwork.
            if (imageLoader != null && item != remoteImageItem) {
                remoteImageItem = item;
                remoteSender.updateMetadata(item, null);
                imageLoader.loadRemoteImage(this, item);
            }
        }
    }

    /**
     * The notification artwork for item; bitmap is null when the load failed. Applied only while
     * item is still the current one.
     */
    public void onNotificationImageLoaded(MediaItem item, Bitmap bitmap) {
        // Results for any item other than the last one requested, or that arrive after onDestroy,
        // are dropped.
        if (!running || item != notificationImageItem || source == null) {
            return;
        }
        // setBitmap is not part of NotificationSource; the binder created by name has it.
        if (source instanceof com.prisario.music.reflect.NotifyMusicBinder) {
            ((com.prisario.music.reflect.NotifyMusicBinder) source).setBitmap(bitmap);
        }
        // This rebuild does not request the image again, because the current item still equals
        // notificationImageItem.
        updateNotification();
    }

    /**
     * The media-session artwork for item; bitmap is null when the load failed.
     */
    public void onRemoteImageLoaded(MediaItem item, Bitmap bitmap) {
        // A late image for an earlier item is ignored, so it never replaces the newer item's
        // metadata.
        if (running && item == remoteImageItem) {
            remoteSender.updateMetadata(item, bitmap);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so image callbacks that arrive during teardown are dropped.
        running = false;
        ScreenLockController.getInstance().unregister(this);
        remoteSender.deactivate();
        notification.release();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
