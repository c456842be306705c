/*
 * Central playback controller: it keeps two play queues, one for audio and one for video, and
 * drives a single BassPlayer engine from whichever queue is current. Queue edits return a
 * QueueResult. When the current item changed, most callers run the same steps: clear pendingStop,
 * cancel sleep-after-track, save the progress of the item still loaded, then load the new current
 * item. broadcastMusicChanged then turns the result into bus events, a notification refresh and
 * the system music broadcast. The engine calls back into onPrepared, onPlaybackEvent,
 * onTrackCompleted and onPlaybackError. Several list operations run only on the main thread and
 * otherwise repost themselves through Dispatcher.
 */
package com.prisario.mediaplayer.player.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.event.FilterState;
import app.event.ItemHolder;
import app.util.holder.BooleanHolder;
import app.util.holder.BoolState;
import app.util.holder.EmptyBox;
import app.util.holder.FlagHolder;
import app.util.holder.FloatHolder;
import app.util.holder.IndexHolder;
import app.util.holder.ItemFlagHolder;
import app.util.holder.RefHolder;
import app.util.holder.SourceBox;
import app.player.bass.BassPlayer;
import app.player.bass.ErrorState;
import app.player.bass.SurfaceTarget;
import app.player.bass.TrackInfoList;
import player.playmode.PlayMode;
import player.playmode.PlayModes;
import app.media3.SettingManager;
import app.media3.VideoSettings;

import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.floating.VideoFloatingHelper;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.Dispatcher;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class AudioController {
    @SuppressLint("StaticFieldLeak")
    private static AudioController instance;

    /**
     * Application context taken in the constructor, used for toasts, system broadcasts and
     * commands to MusicPlayService.
     */
    Context context;
    /**
     * Set by enableSleepAfterTrack. While true, the next completion or error ends the sleep timer
     * instead of moving on. cancelSleepTimer and stopSleepAfterTrack clear it.
     */
    private boolean sleepAfterTrack;
    private String keyword = "";
    /**
     * Posted with a delay by scheduleSleep and removed again by scheduleSleep and pause.
     */
    private Runnable sleepTask = new PlaybackStopRunnable(this);
    /**
     * Set only by playPreviousTrack. Every other item change clears it through clearPendingStop.
     */
    private boolean pendingStop;
    /**
     * Created on the first showFloating and reused afterwards. Until then setFloatingVisible and
     * hideFloating do nothing.
     */
    private VideoFloatingHelper floatingWindow;
    private final AudioPlayerQueue audioList;
    private final AudioPlayerQueue videoList;
    /**
     * Always one of audioList or videoList. getSourceType derives 0 or 1 from which one it is, so
     * reassigning it is what switches the source.
     */
    private AudioPlayerQueue currentList;
    private final BassPlayer playerEngine;
    /**
     * A/B repeat bounds, in the engine's position units. isInRange treats both ends as inclusive,
     * and setAbRepeat(false) resets both bounds to 0.
     */
    private boolean abRepeat;
    private int rangeEnd;
    private int rangeStart;
    private PlayHistoryRecorder playHistory;

    public void onPlaybackError(ErrorState error) {
        if (LogUtil.enabled) {
            Log.w("AudioController", "onError:" + error.toString());
        }
        // Progress 0 is written for the item the engine still holds, so a failed item does not
        // resume from a bad position.
        saveProgress(0);
        if (sleepAfterTrack) {
            sleepAfterTrack = false;
            SleepTimerController.getInstance().onSleepTimeUp();
            return;
        }
        MediaItem currentItem = getCurrentItem();
        // The invalid-item toast appears only for a titled item whose display was not ready.
        if (!TextUtils.isEmpty(currentItem.getTitle()) && !playerEngine.displayReady) {
            UiUtil.showToastText(context, Toast.LENGTH_SHORT, context.getString(R.string.invalid_music, currentItem.getTitle()));
        }
        // A video whose play mode reports getCount() 3 stops here without advancing or posting
        // anything.
        if (currentItem.isVideo() && videoList.getPlayMode().getCount() == 3) {
            return;
        }
        // Display type 1 posts EmptyBox. Types 3 and 4 skip to the next item only when the queue
        // holds more than one, so a single bad item is not retried forever. Other types do
        // nothing.
        if (getDisplay().getType() == 1) {
            MainThreadBus.getInstance().post(new EmptyBox());
        } else if ((getDisplay().getType() == 3 || getDisplay().getType() == 4) && getRemainingCount() > 1) {
            playNextTrack();
        }
    }

    public void broadcastPlayState(boolean playing) {
        // true forces a service command even when MusicPlayService is not running.
        updateNotification(true);
        MainThreadBus.getInstance().post(FlagHolder.of(playing));
        MediaItem currentItem = getCurrentItem();
        // Only music items send the public play-state broadcast. The item's category is sent as
        // its id.
        if (currentItem.isMusic()) {
            Intent intent = new Intent("com.android.music.playstatechanged");
            intent.putExtra("id", currentItem.getCategory());
            intent.putExtra("track", currentItem.getTitle());
            intent.putExtra("album", currentItem.getAlbum());
            intent.putExtra("artist", currentItem.getArtist());
            intent.putExtra("duration", currentItem.getDuration());
            intent.putExtra("package", context.getPackageName());
            intent.putExtra("playing", playing);
            context.sendBroadcast(intent);
        }
    }

    public QueueResult removeItem(MediaItem mediaItem) {
        // An item that is not queued gives index -1, and removeAt decides the result.
        int indexOfMediaItem = MediaUtils.indexOfMediaItem(this.currentList.getItems(), mediaItem, -1);
        QueueResult removeAt = this.currentList.removeAt(indexOfMediaItem);
        if (removeAt.isDataChanged()) {
            clearPendingStop();
            cancelSleepTimer();
            // Removing the last item ends playback and exits the service. Otherwise the new
            // current item is loaded, passing 1 if playback was running and 0 otherwise, so the
            // play state carries over.
            if (this.currentList.getItemCount() == 0) {
                finishPlayback();
            } else {
                // Must run before load: saveProgress writes to the engine's loaded item, so after
                // load the old position would land on the new item.
                saveProgress(getProgress());
                playerEngine.load(getCurrentItem(), isPlaying() ? 1 : 0);
            }
        }
        broadcastMusicChanged(removeAt);
        return removeAt;
    }

    public void enqueueItem(MediaItem mediaItem) {
        if (mediaItem != null) {
            // An item of the other media type clears the current queue and switches to the other
            // queue before adding. The add is then told the source changed.
            boolean sameSource = mediaItem.getMediaType() == getSourceType();
            if (!sameSource) {
                switchSource(mediaItem.getMediaType());
            }
            UiUtil.showToastText(this.context, Toast.LENGTH_SHORT, MediaUtils.formatSongCount(this.context, R.string.enqueue_msg_count, 1));
            // The queued copy gets a negative id; enqueueItemLast uses a positive one.
            QueueResult add = this.currentList.add(mediaItem.copyWithNegativeId(), !sameSource);
            // Within the same source the playing item is left alone. Only a switched source
            // reloads, with mode 0.
            if (!sameSource && add.isDataChanged()) {
                clearPendingStop();
                cancelSleepTimer();
                saveProgress(getProgress());
                playerEngine.load(getCurrentItem(), 0);
            }
            broadcastMusicChanged(add);
            broadcastPlayState(isPlaying());
        }
    }

    public void enqueueItems(List data) {
        // An empty list does nothing. Otherwise the first element's type picks the source for the
        // whole list.
        if (!data.isEmpty()) {
            boolean sameSource = ((MediaItem) data.get(0)).getMediaType() == getSourceType();
            if (!sameSource) {
                switchSource(((MediaItem) data.get(0)).getMediaType());
            }
            ArrayList arrayList = new ArrayList(data.size());
            for (MediaItem item : (List<MediaItem>) data) {
                arrayList.add(item.copyWithNegativeId());
            }
            UiUtil.showToastText(context, Toast.LENGTH_SHORT, MediaUtils.formatSongCount(context, R.string.enqueue_msg_count, arrayList.size()));
            QueueResult addAll = currentList.addAll(arrayList, !sameSource);
            if (!sameSource && addAll.isDataChanged()) {
                clearPendingStop();
                cancelSleepTimer();
                saveProgress(getProgress());
                playerEngine.load(getCurrentItem(), 0);
            }
            broadcastMusicChanged(addAll);
            broadcastPlayState(isPlaying());
        }
    }

    public void enqueueItemLast(MediaItem mediaItem) {
        if (mediaItem != null) {
            boolean sameSource = mediaItem.getMediaType() == getSourceType();
            if (!sameSource) {
                switchSource(mediaItem.getMediaType());
            }
            UiUtil.showToastText(context, Toast.LENGTH_SHORT, MediaUtils.formatSongCount(context, R.string.enqueue_msg_count, 1));
            // Inserts right after the cursor, so this item plays next rather than at the end of
            // the queue.
            QueueResult insertAfterCursor = this.currentList.insertAfterCursor(mediaItem.copyWithPositiveId(), !sameSource);
            if (!sameSource && insertAfterCursor.isDataChanged()) {
                clearPendingStop();
                cancelSleepTimer();
                saveProgress(getProgress());
                this.playerEngine.load(getCurrentItem(), 0);
            }
            broadcastMusicChanged(insertAfterCursor);
            broadcastPlayState(isPlaying());
        }
    }

    /**
     * Mode is persisted per source, where the queue reads it back at start: SettingManager for the
     * audio queue (getSourceType() 0), VideoSettings otherwise. Listeners receive the mode read
     * back from the queue.
     */
    public void setPlayMode(PlayMode playMode) {
        this.currentList.setPlayMode(playMode);
        if (getInstance().getSourceType() == 0) {
            SettingManager.getInstance().setPlayMode(PlayModes.getModeType(playMode));
        } else {
            VideoSettings.getInstance().setPlayMode(PlayModes.getModeType(playMode));
        }
        if (LogUtil.enabled) {
            Log.v("AudioController", "notifyModeChanged");
        }
        MainThreadBus.getInstance().post(SourceBox.of(getPlayMode()));
    }

    private AudioController() {
        // The audio queue starts with the saved mode and the video queue with the playlist mode.
        // currentList starts on the video queue, so getSourceType() is 1 until switchSource(0).
        this.audioList = new AudioPlayerQueue(PlayModes.getSavedPlayMode());
        this.videoList = new AudioPlayerQueue(PlayModes.getPlaylistPlayMode());
        this.currentList = this.videoList;
        playerEngine = new BassPlayer();
        // The engine reports prepare, tick, completion and error events back to this instance.
        playerEngine.setPlayerListener(this);
        this.context = ActivityLifecycleManager.getInstance().getApplication();
        this.playHistory = new PlayHistoryRecorder();
        this.keyword = "";
    }

    /**
     * Only the audio source queries the database. A null set becomes MediaSet(-1), and a negative
     * id is passed as true to the query. The video source gets an empty list.
     */
    private List buildQueueFromSet(MediaSet mediaSet) {
        if (getSourceType() == 0) {
            if (mediaSet == null) {
                mediaSet = new MediaSet(-1);
            }
            return MediaDb.queryMediaItems(0, mediaSet, mediaSet.getId() < 0);
        }
        return new ArrayList(0);
    }

    private void clearPendingStop() {
        if (this.pendingStop) {
            this.pendingStop = false;
        }
    }

    /**
     * When completed is false, recentPlayTime is stamped with the current time. This keeps
     * onPlaybackEvent from starting a second history record for the same item. Only videos are
     * recorded here.
     */
    public void onPrepared(MediaItem current, boolean completed) {
        if (LogUtil.enabled) {
            Log.e("AudioController", "onPrepared:" + current.getTitle() + " preparing:" + completed);
        }
        MainThreadBus.getInstance().post(ItemFlagHolder.of(current, completed));
        if (!completed) {
            current.setRecentPlayTime(System.currentTimeMillis());
            if (current.isVideo()) {
                this.playHistory.startRecording(current);
            }
        }
    }

    /**
     * Created on the first call, under a check repeated inside the class lock, with the
     * application context.
     */
    public static AudioController getInstance() {
        if (instance == null) {
            synchronized (AudioController.class) {
                if (instance == null) {
                    instance = new AudioController();
                }
            }
        }
        return instance;
    }

    public int getCurrentPosition() {
        return playerEngine.getCurrentPosition();
    }

    public void setFloatingVisible(boolean visible) {
        VideoFloatingHelper videoFloatingHelper = this.floatingWindow;
        if (videoFloatingHelper != null) {
            videoFloatingHelper.setFocusable(visible);
        }
    }

    public int getVideoWidth() {
        return playerEngine.getVideoWidth();
    }

    /**
     * For example, with start 1000 and end 5000, positions 1000 and 5000 are in range and 5001 is
     * not.
     */
    public boolean isInRange(int position) {
        return position >= rangeStart && position <= rangeEnd;
    }

    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public boolean isPlaying() {
        return playerEngine.isPlaying();
    }

    public boolean isPreparing() {
        return playerEngine.isPreparing();
    }

    public boolean isAbRepeat() {
        return abRepeat;
    }

    public boolean isSleepAfterTrack() {
        return sleepAfterTrack;
    }

    /**
     * Going to the other type clears the queue being left before switching. Moving to or staying
     * on audio also resets the display to type 4. Staying on video changes nothing.
     */
    private void switchSource(int mediaType) {
        if (mediaType != getSourceType()) {
            if (mediaType != 0) {
                this.currentList.clear();
                currentList = videoList;
                return;
            }
            this.currentList.clear();
            currentList = audioList;
            applyState(new SurfaceTarget(null, 4));
        }else {
            if (mediaType != 0) {
                return;
            }
            applyState(new SurfaceTarget(null, 4));
        }
    }

    public void playNextTrack() {
        // An empty queue is first filled with the default library list.
        fillDefaultQueue();
        QueueResult moveToNext = this.currentList.moveToNext(false);
        // When the cursor did not move to a new item, for example in a one-item queue, playback
        // only restarts if it is stopped.
        if (moveToNext.isDataChanged()) {
            clearPendingStop();
            cancelSleepTimer();
            saveProgress(getProgress());
            // Load mode 1 is the one startPlayback uses to begin playing.
            this.playerEngine.load(getCurrentItem(), 1);
            broadcastMusicChanged(moveToNext);
            return;
        }
        if (!isPlaying()) {
            startPlayback();
        }
    }

    public void notifyMusicListChanged() {
        if (LogUtil.enabled) {
            Log.v("AudioController", "notifyMusicListChanged");
        }
        // FilterState(-1, -1) is the queue-changed event.
        MainThreadBus.getInstance().post(FilterState.of(-1, -1));
    }

    public void updateWidget() {
        if (LogUtil.enabled) {
            Log.v("AudioController", "updateWidget");
        }
    }


    private void broadcastMusicChanged(QueueResult result) {
        if (LogUtil.enabled) {
            Log.v("AudioController", result.toString());
        }
        // Nothing is sent unless the operation succeeded and changed the queue, the current item,
        // or both.
        if (result.isSucceed() && (result.isQueueChanged() || result.isDataChanged())) {
            if (result.isQueueChanged()) {
                notifyMusicListChanged();
            }
            if (result.isDataChanged()) {
                MediaItem currentItem = getCurrentItem();
                // false: the notification is refreshed only while MusicPlayService runs.
                updateNotification(false);
                if (LogUtil.enabled) {
                    Log.v("AudioController", "notifyMusicChanged");
                }
                MainThreadBus.getInstance().post(ItemHolder.of(currentItem));
                if (currentItem.isMusic()) {
                    Intent intent = new Intent("com.android.music.metachanged");
                    intent.putExtra("id", currentItem.getCategory());
                    intent.putExtra("track", currentItem.getTitle());
                    intent.putExtra("album", currentItem.getAlbum());
                    intent.putExtra("artist", currentItem.getArtist());
                    intent.putExtra("duration", currentItem.getDuration());
                    intent.putExtra("package", context.getPackageName());
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * getDuration() is saved as the final progress. Sleep-after-track ends the timer here and
     * nothing more loads.
     */
    public void onTrackCompleted() {
        saveProgress(getCurrentItem().getDuration());
        clearPendingStop();
        if (sleepAfterTrack) {
            sleepAfterTrack = false;
            SleepTimerController.getInstance().onSleepTimeUp();
            return;
        }
        // stayOnItem: a video shown in the default state stays on the finished item;
        // stopAfterItem: single mode without auto-play-next stops after this item
        int stayOnItem = getCurrentItem().isVideo() && getDisplay().getType() == 0 ? 1 : 0;
        // For example, mode type 1 with auto-play-next off gives stopAfterItem 1: the queue never
        // advances, EmptyBox is posted and the duration is saved again.
        int stopAfterItem = (PlayModes.getModeType(getPlayMode()) == 1 && !VideoSettings.getInstance().isAutoPlayNext()) ? 1 : 0;
        if (stayOnItem == 0 && stopAfterItem == 0) {
            // moveToNext(true) is the completion advance. When it fails, control falls through to
            // reload the same item.
            QueueResult moveToNext = currentList.moveToNext(true);
            if (moveToNext.isSucceed()) {
                playerEngine.load(getCurrentItem(), 1);
                broadcastMusicChanged(moveToNext);
                return;
            }
        }
        if (stopAfterItem != 0) {
            MainThreadBus.getInstance().post(new EmptyBox());
            saveProgress(getCurrentItem().getDuration());
            return;
        }
        // A video in display type 0, or an item with nothing after it, is reloaded with mode 0 and
        // rewound to 0, so it ends paused at the start.
        playerEngine.load(getCurrentItem(), 0);
        playerEngine.seekTo(0, false);
        broadcastMusicChanged(QueueResult.of(true, false));
    }

    /**
     * A recentPlayTime of 0 or -1 means no record was started for this item, so the first tick starts
     * one.
     */
    public void onPlaybackEvent(IndexHolder tickEvent) {
        MainThreadBus.getInstance().post(tickEvent);
        // Each tick also checks whether the item has passed the played threshold.
        playHistory.recordPlayProgress(tickEvent.getValue());
        if (getCurrentItem().getRecentPlayTime() == 0 || getCurrentItem().getRecentPlayTime() == -1) {
            getCurrentItem().setRecentPlayTime(System.currentTimeMillis());
            playHistory.startRecording(getCurrentItem());
        }
    }

    public void pause() {
        // A pending delayed sleep stop is dropped as well. Only the audio source cancels
        // sleep-after-track here, while pausePlayback cancels it for both sources.
        Dispatcher.getInstance().removeCallbacks(sleepTask);
        if (getSourceType() == 0) {
            cancelSleepTimer();
        }
        playerEngine.requestPause();
        MainThreadBus.getInstance().post(new BoolState(false));
    }

    public void pausePlayback() {
        cancelSleepTimer();
        // Unlike pause, this posts no BoolState event.
        playerEngine.pauseImmediately();
    }

    /**
     * Screen turned off while the floating video window plays: the video is paused, since no one
     * can watch it. Called from the screen-off thread, so the pause is posted to the main thread.
     */
    public void handleScreenOff() {
        if (!isMainThread()) {
            Dispatcher.getInstance().post(new ScreenOffPauseRunnable(this));
        } else if (isPlaying()) {
            pausePlayback();
        }
    }

    public void startPlayback() {
        if (getSourceType() == 0) {
            cancelSleepTimer();
        }
        fillDefaultQueue();
        // Checked after fillDefaultQueue, so a queue is empty here only when the default list was
        // empty too.
        if (this.currentList.size() == 0) {
            UiUtil.showToastRes(context, R.string.list_is_empty);
            return;
        }
        MediaItem item = getCurrentItem();
        if (TextUtils.isEmpty(item.getPath())) {
            UiUtil.showToastRes(context, R.string.invalid_music);
            return;
        }
        // The same prepared item is resumed in place, which keeps its position. Any other item is
        // loaded fresh with mode 1.
        if (playerEngine.isPrepared() && item.equals(playerEngine.getCurrentItem())) {
            playerEngine.requestPlay();
        } else {
            playerEngine.load(item, 1);
        }
        MainThreadBus.getInstance().post(new BoolState(true));
    }

    public void scheduleSleep(long delay) {
        // Removing first means only the most recent delay counts.
        Dispatcher.getInstance().removeCallbacks(sleepTask);
        Dispatcher.getInstance().postDelayed(sleepTask, delay);
    }

    private void fillDefaultQueue() {
        if (this.currentList.size() == 0) {
            // Cursor 0 and load mode 2. In the video source the built list is empty.
            setPlaylist(buildQueueFromSet(null), 0, 2);
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            startPlayback();
        }
    }

    public void playPreviousTrack() {
        fillDefaultQueue();
        QueueResult moveToPrevious = this.currentList.moveToPrevious();
        if (moveToPrevious.isDataChanged()) {
            // Unlike the next-track path, this sets pendingStop instead of clearing it.
            pendingStop = true;
            cancelSleepTimer();
            saveProgress(getProgress());
            playerEngine.load(getCurrentItem(), 1);
            broadcastMusicChanged(moveToPrevious);
            return;
        }
        if (!isPlaying()) {
            startPlayback();
        }
    }

    public QueueResult removeItems(List items) {
        // Off the main thread the removal is reposted to Dispatcher and null is returned, so
        // callers must allow for a null result.
        if (isMainThread()) {
            QueueResult removeItems = this.currentList.removeItems(items);
            if (removeItems.isDataChanged()) {
                clearPendingStop();
                cancelSleepTimer();
                saveProgress(getProgress());
                playerEngine.load(getCurrentItem(), isPlaying() ? 1 : 0);
            }
            broadcastMusicChanged(removeItems);
            return removeItems;
        }
        Dispatcher.getInstance().post(new ListUpdateRunnable(this, items));
        return null;
    }

    public void saveProgress(int progress) {
        // Writes to the item the engine has loaded, which can differ from the queue's current item
        // right after a queue change.
        playHistory.updateRecording(playerEngine.getCurrentItem(), progress);
    }

    public void seekTo(int milliseconds, boolean resume) {
        playerEngine.seekTo(milliseconds, resume);
    }

    public void cancelSleepTimer() {
        // The toast and the timer cancel happen only while sleep-after-track is on. Calling it at
        // other times does nothing.
        if (this.sleepAfterTrack) {
            this.sleepAfterTrack = false;
            SleepTimerController.getInstance().cancelSleepTimer();
            UiUtil.showToastRes(this.context, R.string.sleep_close);
        }
    }

    public void setFadeEnabled(boolean enabled) {
        this.playerEngine.setFadeEnabled(enabled);
    }

    public void collectFavorites(List favorites) {
        if (isMainThread()) {
            if (favorites != null) {
                // Adds every selected queued item to favorites, then keeps only the items in that
                // list in the queue.
                for (MediaItem mediaItem : (List<MediaItem>) this.currentList.getItems()) {
                    if (mediaItem.isSelected()) {
                        favorites.add(mediaItem);
                    }
                }
            }
            QueueResult retainItems = this.currentList.retainItems(favorites);
            broadcastMusicChanged(retainItems);
            // When retainItems reports no queue change, the list-changed event is still posted
            // once.
            if (!retainItems.isQueueChanged()) {
                notifyMusicListChanged();
            }
        } else {
            Dispatcher.getInstance().post(new ListAddRunnable(this, favorites));
        }
    }

    public void selectTrack(int trackIndex) {
        playerEngine.selectTrack(trackIndex);
    }

    public void stopAndClear() {
        clearPendingStop();
        cancelSleepTimer();
        QueueResult clear = this.currentList.clear();
        // true with no completion callback; finishPlayback instead passes false and a service-exit
        // runnable.
        playerEngine.stop(true, null);
        broadcastMusicChanged(clear);
    }

    public void applyState(SurfaceTarget state) {
        this.playerEngine.setDisplay(state);
        updateNotification(true);
        if (state.getType() == 0) {
            // Only display type 0 saves the current position.
            saveProgress(getProgress());
        }
        MainThreadBus.getInstance().post(RefHolder.of(state));
    }

    public void hideFloating() {
        VideoFloatingHelper videoFloatingHelper = this.floatingWindow;
        if (videoFloatingHelper != null) {
            videoFloatingHelper.destroy();
        }
    }

    public void setRangeEnd(int position) {
        this.rangeEnd = position;
    }

    public void stopSleepAfterTrack() {
        if (this.sleepAfterTrack) {
            this.sleepAfterTrack = false;
            // Ends the timer like a natural time-up, with no toast; cancelSleepTimer cancels it
            // and shows one.
            SleepTimerController.getInstance().onSleepTimeUp();
        }
    }

    public void setRangeStart(int position) {
        this.rangeStart = position;
    }

    public void toggleFavorite(MediaItem item) {
        // A null item or one with category -1 is ignored.
        if (!(item == null || item.getCategory() == -1)) {
            item.setFavorite(!item.isFavorite());
            if (item.isFavorite()) {
                // Set 1 receives or loses the item to match its new favorite flag, then the queued
                // copy is updated and the list refreshed.
                MediaDb.addItemsToSet(1, MediaUtils.singletonList(item));
            } else {
                MediaDb.removeSetItems(1, MediaUtils.singletonList(item), false);
            }
            updateItem(item, new MediaItemDurationCopier(this));
            notifyMusicListChanged();
        }
    }

    /**
     * A null data only moves the cursor to startIndex; otherwise the queue is replaced starting at
     * startIndex. playMode is passed to load as its mode. The first element's media type selects the source.
     */
    public void setPlaylist(List data, int startIndex, int playMode) {
        if (LogUtil.enabled) {
            Log.d("AudioController", "setMusic1");
        }
        if (isMainThread()) {
            if (data != null && !data.isEmpty()) {
                // The source is switched before the replace, so the new items land in the queue of
                // their own type. An empty non-null list keeps the current source.
                switchSource(((MediaItem) data.get(0)).getMediaType());
            }
            QueueResult result = data == null ? this.currentList.setCursor(startIndex) : this.currentList.replaceAll(data, startIndex);
            if (result.isDataChanged()) {
                clearPendingStop();
                cancelSleepTimer();
                saveProgress(getProgress());
                playerEngine.load(getCurrentItem(), playMode);
            }
            broadcastMusicChanged(result);
            return;
        }
        // Off the main thread the same arguments are reposted to Dispatcher.
        Dispatcher.getInstance().post(new ListRangeRunnable(this, data, startIndex, playMode));
    }

    /**
     * playMode is the load mode. The start index is mediaItem's position in list, or in the current queue
     * when list is null, and defaults to 0 when absent.
     */
    public void setPlaylistAt(List list, MediaItem mediaItem, int playMode) {
        if (LogUtil.enabled) {
            Log.d("AudioController", "setMusic2");
        }
        setPlaylist(list, list == null ? MediaUtils.indexOfMediaItem(this.currentList.getItems(), mediaItem, 0) : MediaUtils.indexOfMediaItem(list, mediaItem, 0), playMode);
    }

    public PlayMode getPlayMode() {
        return this.currentList.getPlayMode();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public TrackInfoList getTracks() {
        return playerEngine.getTracks();
    }

    public void setAbRepeat(boolean enabled) {
        if (!enabled) {
            this.rangeEnd = 0;
            this.rangeStart = 0;
        }
        this.abRepeat = enabled;
        MainThreadBus.getInstance().post(BooleanHolder.of(enabled));
    }

    public MediaItem getCurrentItem() {
        MediaItem item = (MediaItem) this.currentList.getCurrentItem();
        // Never returns null: with no current item it returns a placeholder built from the source
        // type, so callers may read its fields directly.
        return item == null ? MediaItem.createCategory(getSourceType()) : item;
    }

    public void enableSleepAfterTrack() {
        sleepAfterTrack = true;
    }

    public List getQueue(boolean original) {
        if (original) {
            // true hands out the live queue list; false returns a new ArrayList holding its
            // current items.
            return currentList.getItems();
        }
        return new ArrayList(currentList.getItems());
    }

    public void setSpeed(float speed) {
        this.playerEngine.setPlaybackSpeed(speed);
        MainThreadBus.getInstance().post(FloatHolder.of(speed));
    }

    public int getCurrentIndex() {
        return this.currentList.getCursor();
    }

    public void setStereoVolume(float left, float right) {
        this.playerEngine.setVolume(left, right);
    }

    public int getProgress() {
        return playerEngine.getCurrentPosition();
    }

    public void showFloating() {
        if (this.floatingWindow == null) {
            this.floatingWindow = new VideoFloatingHelper();
        }
        this.floatingWindow.show();
    }

    public SurfaceTarget getDisplay() {
        SurfaceTarget display = this.playerEngine.getDisplay();
        return display == null ? SurfaceTarget.empty() : display;
    }

    public void playSet(MediaSet set, List<MediaItem> seedTracks) {
        if (set == null) {
            return;
        }
        // Always plays in the audio source. A non-random mode is replaced with PlayMode.create(0,
        // 1), which is also persisted.
        if (getSourceType() != 0) {
            switchSource(0);
        }
        List buildQueueFromSet = buildQueueFromSet(set);
        if (!getPlayMode().isRandom()) {
            setPlayMode(PlayMode.create(0, 1));
        }
        // When the queue already matches the set, it is kept and playback only advances.
        if (MediaUtils.isListEqual(currentList.getItems(), buildQueueFromSet)) {
            playNextTrack();
            return;
        }
        // The replace result is not used to load. playNextTrack does the loading.
        QueueResult replaceAll = this.currentList.replaceAll(buildQueueFromSet, 0);
        playNextTrack();
        if (replaceAll.isQueueChanged()) {
            notifyMusicListChanged();
        }
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public void finishPlayback() {
        saveProgress(getProgress());
        cancelSleepTimer();
        // Turning off auto-play keeps a later focus regain from restarting playback.
        AudioHelper.getInstance().setAutoPlay(false);
        playerEngine.stop(false, new ExitServiceRunnable(this));
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public void moveItem(int from, int to) {
        // from and to are queue positions, passed to swapItems.
        broadcastMusicChanged(this.currentList.swapItems(from, to));
    }

    public boolean isEngineReady() {
        return playerEngine.sourceReady;
    }

    public QueueResult updateQueueItem(MediaItem item) {
        QueueResult result = currentList.updateMatching(item, new MediaItemPathCopier(this));
        broadcastMusicChanged(result);
        return result;
    }

    public String getKeyword() {
        return keyword;
    }

    public void updateItem(MediaItem mediaItem, ItemPairAction itemPairAction) {
        if (isMainThread()) {
            broadcastMusicChanged(this.currentList.updateMatching(mediaItem, itemPairAction));
        } else {
            Dispatcher.getInstance().post(new ItemActionRunnable(this, mediaItem, itemPairAction));
        }
    }

    public int getRemainingCount() {
        return this.currentList.getItemCount();
    }

    public AudioPlayerQueue getPlayQueue() {
        return currentList;
    }

    /** Stores the queue's current order in the background, as the queue's own list (-9). */
    public void saveQueue() {
        // The items are copied on the calling thread, so later queue edits do not change what the
        // background write stores.
        final List items = new ArrayList(currentList.getItems());
        currentList.setSaved(true);
        app.task.ExecutorHolder.getNetworkExecutor().execute(() -> MediaDb.replaceQueue(items));
    }

    public void updateQueueItems(List list) {
        // The copier is built before the thread check, but the reposted runnable is given only the
        // list.
        MediaItemTitleCopier stateCopier = new MediaItemTitleCopier(this);
        if (isMainThread()) {
            broadcastMusicChanged(this.currentList.updateAll(list, stateCopier));
        } else {
            Dispatcher.getInstance().post(new ListPlayRunnable(this, list));
        }
    }

    public int getSourceType() {
        return currentList == audioList ? 0 : 1;
    }

    public void updateAlbumArtwork(AlbumData albumData) {
        // A probe item carrying the album id as category, the album name as path and the album's
        // path as net path. The key copier uses it to update the matching queued items.
        MediaItem mediaItem = new MediaItem();
        mediaItem.setCategory(albumData.getId());
        mediaItem.setPath(albumData.getName());
        mediaItem.setAlbumNetPath(albumData.getPath());
        updateItem(mediaItem, new MediaItemKeyCopier(this));
    }

    public float getPlaybackSpeed() {
        float speed = playerEngine.getPlaybackSpeed();
        // A negative engine speed reads as normal speed: -1 gives 1.0. A speed of 0 is returned as
        // is.
        if (speed < 0.0f) {
            return 1.0f;
        }
        return speed;
    }

    public void updateNotification(boolean switchingItem) {
        // With switchingItem false, nothing is sent unless the service is already running.
        if (switchingItem || MusicPlayService.isRunning()) {
            if (getSourceType() == 1) {
                int type = getDisplay().getType();
                // A video shown in display type 0 or 1 has no notification, so a running service
                // is told to exit. Other video display types, and all audio, refresh the
                // notification.
                if (type == 1 || type == 0) {
                    if (MusicPlayService.isRunning()) {
                        MusicPlayService.sendCommand(context, "opraton_action_exit");
                    }
                } else {
                    MusicPlayService.sendCommand(context, "ACTION_UPDATE_NOTIFICATION");
                }
            } else {
                MusicPlayService.sendCommand(context, "ACTION_UPDATE_NOTIFICATION");
            }
        }
    }
}
