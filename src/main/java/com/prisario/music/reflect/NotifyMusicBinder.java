/*
 * Supplies the media notification with its data and actions. The caller first stores the current
 * MediaItem, the playing flag and an optional bitmap through the setters. The text getters and
 * isFavorite then read from that item, so setMediaItem must come before them. Each action getter
 * builds an explicit Intent for MusicPlayService or an activity and wraps it in a PendingIntent.
 */
package com.prisario.music.reflect;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.music.activity.music.MusicPlayActivity;
import com.prisario.music.activity.music.WelcomeActivity;
import com.prisario.music.activity.video.VideoPlayActivity;

import app.media.util.MediaUtils;
import player.notification.NotificationSource;
import video.player.hd.videoplayer.R;

@Keep
public class NotifyMusicBinder implements NotificationSource {

    private MediaItem mMediaItem;
    private boolean mPlaying;
    private Bitmap mBitmap;

    public NotifyMusicBinder() {
    }

    @Override
    public String getAlbum() {
        // Like the other item getters, this throws if setMediaItem has not been called with a
        // non-null item.
        return mMediaItem.getAlbum();
    }

    @Override
    public String getArtist() {
        // For items that are not music, the artist line shows getDuration() formatted as a
        // duration.
        return mMediaItem.isMusic() ? mMediaItem.getArtist() : MediaUtils.formatDurationMillis(mMediaItem.getDuration());
    }

    public PendingIntent getContentIntent(Context context) {
        Log.d("whlog", "getContentIntent: binder");
        Intent intent = MediaUtils.createLaunchIntent(context, WelcomeActivity.class);
        // The request code is the current time in milliseconds, truncated to int. Calls made at
        // different milliseconds get different codes, so each returns its own PendingIntent
        // instead of matching one made earlier.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public PendingIntent getFavoriteIntent(Context context) {
        // Service actions are limited to this package, with FLAG_INCLUDE_STOPPED_PACKAGES, and
        // MusicPlayService reacts to them by action string.
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("opraton_action_change_favourite");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public Bitmap getImageBitmap(int id) {
        // Returns the last bitmap passed to setBitmap, whatever id is given; it is null until one
        // is set.
        return mBitmap;
    }

    @Override
    public int getImageDefaultResource(int i) {
        mMediaItem.isMusic();
        // The same default drawable is returned for every item and argument.
        return R.drawable.ic_notify_default;
    }

    @Override
    public MediaItem getMediaItem() {
        return mMediaItem;
    }

    @Override
    public PendingIntent getMusicPlayIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public PendingIntent getNextIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_next");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public PendingIntent getPlayPauseIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_play_pause");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public PendingIntent getPreviousIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_previous");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    public PendingIntent getSeekToIntent(Context context, long position) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_seek_to");
        intent.setPackage(context.getPackageName());
        // The target position goes in the "position" extra, next to the "music_seek_to" action.
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public int getSmallIconRes() {
        return R.drawable.ic_notify_small;
    }

    @Override
    public PendingIntent getStopIntent(Context context) {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction("music_action_stop");
        intent.setPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return MediaUtils.createServicePendingIntent(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public String getTitle() {
        return mMediaItem.getTitle();
    }

    @Override
    public PendingIntent getVideoPlayIntent(Context context) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // KEY_AUTO_PLAY is false, so VideoPlayActivity gets a flag not to start playback itself.
        intent.putExtra("KEY_AUTO_PLAY", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
    }

    @Override
    public boolean isFavorite() {
        return mMediaItem.isFavorite();
    }

    @Override
    public boolean isPlaying() {
        return this.mPlaying;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public void setMediaItem(MediaItem item) {
        this.mMediaItem = item;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
    }
}
