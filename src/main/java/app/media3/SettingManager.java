/*
 * A lazily built singleton wraps one SharedPreferences file; every setter writes one key with
 * apply(), so the new value reads back at once while the disk write finishes later. Getters supply
 * their default inline, so a key that was never written, or was removed by a reset, reads as that
 * default. Several public methods are aliases that only call another getter or setter.
 */
package app.media3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.lb.library.ActivityLifecycleManager;

/**
 * Process-wide access to the music settings store ("music_preference"). Callers that name one
 * setting under two names (setSortBy and getSongSortStyle, setSlidingEnabled and isSlideToSwitch,
 * ...) read and write the same key here. Set ids key the per-set values, e.g. "set_sort_key_-5".
 */
public class SettingManager {

  private static SettingManager instance;
  private final Context context;
  /**
   * Opened once in the constructor; every method reads and writes through it.
   */
  private SharedPreferences prefs;

  /**
   * Built on the first call from the application context; the class lock stops two threads from
   * each building one.
   */
  public static SettingManager getInstance() {
    if (instance == null) {
      synchronized (SettingManager.class) {
        // Checked again under the lock, since another thread may have built it while this one
        // waited.
        if (instance == null) {
          instance = new SettingManager(ActivityLifecycleManager.getInstance().getApplication());
        }
      }
    }
    return instance;
  }

  /**
   * Package-private, so other code reaches the shared instance through getInstance.
   */
  SettingManager(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
  }

  /**
   * -1 restores every default; the first-launch flag and the playlist sync time are kept, so a
   * reset neither rebuilds the library nor imports the store playlists again.
   */
  public void setValue(int value) {
    // Any other value changes nothing.
    if (value == -1) {
      // Both values are read before clear() and written back in the same edit, so the store never
      // shows them reset.
      boolean firstLaunch = isFirstLaunch();
      long lastSyncTime = getLastPlaylistSyncTime();
      prefs.edit().clear().putBoolean("first_launch", firstLaunch)
          .putLong("last_playlist_sync_time", lastSyncTime).apply();
    }
  }

  // Album list order (set type -5): the SortMenu keys "title", "year", "artist",
  // "count(musictbl._id)" and "max(date)".
  public void setSortBy(String sortBy) {
    // The same key feeds getSongSortStyle, which supplies the default of title.
    prefs.edit().putString("album_sort_by", sortBy).apply();
  }

  public String getSongSortStyle() {
    return prefs.getString("album_sort_by", "title");
  }

  public void setSortReverse(boolean reverse) {
    // Ascending until a value is stored.
    prefs.edit().putBoolean("album_sort_reverse", reverse).apply();
  }

  public boolean isSortReverse() {
    return prefs.getBoolean("album_sort_reverse", false);
  }

  public boolean isSongSortReverse() {
    return isSortReverse();
  }

  // Artist list order (set type -4): "music_count", "album_count", anything else by name.
  public String getAlbumSortStyle() {
    // Artist lists sort by name until another key is stored.
    return prefs.getString("artist_sort_by", "artist");
  }

  public boolean isAlbumSortReverse() {
    return prefs.getBoolean("artist_sort_reverse", false);
  }

  // Folder list order (set type -6): "music_folder_amount", "music_folder_date", or by name.
  public String getFolderSortStyle() {
    return prefs.getString("folder_sort_by", "music_folder_name");
  }

  public boolean isFolderSortReverse() {
    return prefs.getBoolean("folder_sort_reverse", false);
  }

  /**
   * Track order inside one set. Album sets (-5) keep the track order until another key is chosen;
   * every other set starts by title.
   */
  public void setSortKey(int setId, String key) {
    // Each set id gets its own key, so -5 and a playlist id such as 7 keep separate orders.
    prefs.edit().putString("set_sort_key_" + setId, key).apply();
  }

  public String getSortStyle(int setId) {
    // Example: with nothing stored, getSortStyle(-5) gives "track" and getSortStyle(-4) gives
    // "title".
    return prefs.getString("set_sort_key_" + setId, setId == -5 ? "track" : "title");
  }

  /**
   * Same key as getSortStyle.
   */
  public String getSortType(int setId) {
    return getSortStyle(setId);
  }

  public void setReversed(int setId, boolean reversed) {
    prefs.edit().putBoolean("set_sort_reverse_" + setId, reversed).apply();
  }

  public boolean isReversed(int setId) {
    // Sets with no stored flag are ascending.
    return prefs.getBoolean("set_sort_reverse_" + setId, false);
  }

  public boolean isSortReverse(int setId) {
    return isReversed(setId);
  }

  /**
   * Names that start with no letter sort before the letters in ascending order, so the "#"
   * section leads unless the set is reversed.
   */
  public boolean isHashAtStart(int setId) {
    return !isReversed(setId);
  }

  // Shuffle button per category (the ShuffleSettingDialog entries, keyed by set id).
  public void setShuffleItemEnabled(int setId, boolean enabled) {
    prefs.edit().putBoolean("shuffle_item_" + setId, enabled).apply();
  }

  public boolean isShuffleItemEnabled(int setId) {
    // Every category takes part until it is turned off.
    return prefs.getBoolean("shuffle_item_" + setId, true);
  }

  /**
   * Same key as isShuffleItemEnabled.
   */
  public boolean isOptionEnabled(int setId) {
    return isShuffleItemEnabled(setId);
  }

  public void setShuffleEnabled(boolean enabled) {
    prefs.edit().putBoolean("shuffle_enabled", enabled).apply();
  }

  /**
   * The button shows shuffle only while shuffle as a whole is on and this category takes part.
   */
  public boolean isFabShuffle(int setId) {
    // Both defaults are true, so a fresh install shows shuffle everywhere; turning the global flag
    // off hides it for every category while keeping each category's own choice.
    return prefs.getBoolean("shuffle_enabled", true) && isShuffleItemEnabled(setId);
  }

  /**
   * Same result as isFabShuffle.
   */
  public boolean isCategoryVisible(int setId) {
    return isFabShuffle(setId);
  }

  // Scan filters, handed to the media filters in this order (see MediaScanner.syncMedia).
  public boolean isIgnoreLyrics() {
    // Defaults: the first filter on, the second off, small videos included; these getters only
    // read, and no setter here writes their keys.
    return prefs.getBoolean("scan_ignore_short", true);
  }

  public boolean isKeepSystemHiddenMusic() {
    return prefs.getBoolean("scan_ignore_small", false);
  }

  public boolean isIncludeSmallVideo() {
    return prefs.getBoolean("scan_include_small_video", true);
  }

  /**
   * Smallest video size, in bytes, that video lists count: 0 while small videos are included,
   * otherwise 1 MB.
   */
  public long getMinSize() {
    // Example: with small videos excluded the limit is 1024 * 1024 = 1048576 bytes.
    return isIncludeSmallVideo() ? 0 : 1024 * 1024;
  }

  public void setMinDuration(int minDuration) {
    prefs.edit().putInt("min_duration", minDuration).apply();
  }

  public int getMinDuration() {
    return prefs.getInt("min_duration", 0);
  }

  public void setLastPlaylistSyncTime(long time) {
    prefs.edit().putLong("last_playlist_sync_time", time).apply();
  }

  public long getLastPlaylistSyncTime() {
    // 0 until a sync time has been stored.
    return prefs.getLong("last_playlist_sync_time", 0);
  }

  public void setFirstLaunch(boolean firstLaunch) {
    prefs.edit().putBoolean("first_launch", firstLaunch).apply();
  }

  public boolean isFirstLaunch() {
    // True until setFirstLaunch(false) stores otherwise.
    return prefs.getBoolean("first_launch", true);
  }

  // Playback.
  public void setPlayMode(int mode) {
    prefs.edit().putInt("music_play_mode", mode).apply();
  }

  /**
   * The PlayModes type: 0 single cycle, 1 order, 2 list cycle (the default), 3 random.
   */
  public int getPlayMode() {
    return prefs.getInt("music_play_mode", 2);
  }

  public void setSlidingEnabled(boolean enabled) {
    prefs.edit().putBoolean("slide_to_switch", enabled).apply();
  }

  public boolean isSlideToSwitch() {
    // Reads the key setSlidingEnabled writes; on by default.
    return prefs.getBoolean("slide_to_switch", true);
  }

  public void setFadeEnabled(boolean enabled) {
    prefs.edit().putBoolean("fade_enabled", enabled).apply();
  }

  public boolean isFadeEnabled() {
    return prefs.getBoolean("fade_enabled", true);
  }

  public boolean isShakeEnabled() {
    return prefs.getBoolean("shake_enabled", false);
  }

  public void setShowPlayGuide(boolean show) {
    prefs.edit().putBoolean("show_play_guide", show).apply();
  }

  public boolean isShowPlayGuide() {
    return prefs.getBoolean("show_play_guide", true);
  }

  // Headset and bluetooth.
  public void setPauseOnHeadsetUnplug(boolean enabled) {
    prefs.edit().putBoolean("headset_unplug_pause", enabled).apply();
  }

  public boolean isPauseOnHeadsetUnplug() {
    // Pausing on unplug and on bluetooth disconnect defaults to on; resuming on plug or on connect
    // defaults to off.
    return prefs.getBoolean("headset_unplug_pause", true);
  }

  public boolean isResumeOnHeadsetPlug() {
    return prefs.getBoolean("headset_plug_resume", false);
  }

  public boolean isResumeOnBluetoothConnect() {
    return prefs.getBoolean("bluetooth_connect_resume", false);
  }

  public boolean isPauseOnBluetoothDisconnect() {
    return prefs.getBoolean("bluetooth_disconnect_pause", true);
  }

  // Lock screen, desktop lyrics, drive mode.
  public void setLockScreenEnabled(boolean enabled) {
    prefs.edit().putBoolean("lock_screen_enabled", enabled).apply();
  }

  public boolean isLockScreenEnabled() {
    return prefs.getBoolean("lock_screen_enabled", false);
  }

  /**
   * Set through the settings list dialog: 0 shows the lock screen clock in 12-hour form, 1 in
   * 24-hour form. Until chosen it follows the system.
   */
  public void setOptionIndex(int index) {
    prefs.edit().putInt("time_format", index).apply();
  }

  public int getTimeFormat() {
    // The default is computed on every read from the system's 24-hour setting, so it follows
    // system changes until the user picks a value.
    return prefs.getInt("time_format", DateFormat.is24HourFormat(context) ? 1 : 0);
  }

  public void setDeskLrcEnabled(boolean enabled) {
    prefs.edit().putBoolean("desk_lrc_enabled", enabled).apply();
  }

  public boolean isDeskLrcEnabled() {
    return prefs.getBoolean("desk_lrc_enabled", false);
  }

  public void setDeskLrcPositionY(int y) {
    prefs.edit().putInt("desk_lrc_position_y", y).apply();
  }

  /**
   * The caller supplies the default, which is used until a position has been stored.
   */
  public int getDeskLrcPositionY(int defaultY) {
    return prefs.getInt("desk_lrc_position_y", defaultY);
  }

  /**
   * The drive mode reminder; OK on the reminder turns it off for good.
   */
  public void setDriveModeEnabled(boolean enabled) {
    // Writes the flag that isDriveModeRemindEnabled reads; true by default.
    prefs.edit().putBoolean("drive_mode_remind", enabled).apply();
  }

  public boolean isDriveModeRemindEnabled() {
    return prefs.getBoolean("drive_mode_remind", true);
  }

  public void setAudioEditorTipDisabled(boolean disabled) {
    // The stored key means the warning is on, so the argument is inverted: disabling the tip
    // writes false.
    prefs.edit().putBoolean("audio_editor_warning", !disabled).apply();
  }

  public boolean isAudioEditorWarningEnabled() {
    return prefs.getBoolean("audio_editor_warning", true);
  }

  // Sleep timer.
  /**
   * The chosen preset; setSleepCount and setSleepOption write the same value.
   */
  public void setSleepOption(int option) {
    prefs.edit().putInt("sleep_option", option).apply();
  }

  public void setSleepCount(int count) {
    // Same key as setSleepOption.
    setSleepOption(count);
  }

  public void setSleepFlag(boolean flag) {
    prefs.edit().putBoolean("sleep_flag", flag).apply();
  }

  /**
   * What the timer does at the end: 0 stops playing, any other value exits the player.
   */
  public void setSleepTimeIndex(int index) {
    // Stored under sleep_operation, which getSleepOperation and getSleepAction read; the default 0
    // stops playing.
    prefs.edit().putInt("sleep_operation", index).apply();
  }

  public int getSleepOperation() {
    return prefs.getInt("sleep_operation", 0);
  }

  public int getSleepAction() {
    // Same value as getSleepOperation.
    return getSleepOperation();
  }

  public void setSleepAfterTrack(boolean enabled) {
    prefs.edit().putBoolean("sleep_after_track", enabled).apply();
  }

  public boolean isSleepAfterTrack() {
    return prefs.getBoolean("sleep_after_track", false);
  }

  /**
   * Same flag as isSleepAfterTrack, off by default.
   */
  public boolean isStopAfterCurrentTrack() {
    return isSleepAfterTrack();
  }
}
