/*
 * Reads and writes the player's settings in one private SharedPreferences file, each getter
 * supplying its own default when its key is absent. getInstance lazily creates one shared object,
 * whose constructor first copies legacy values to their current keys and then deletes the legacy
 * keys. Setters that use an editor call apply(), so the new value reads back at once while the
 * disk write happens later. Other code reads its choices here, such as the suffix flag and
 * look-over time that MediaUtils uses.
 */
package app.media3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import app.language.LanguageSetting;
import app.text.StringUtils;
import com.lb.library.ActivityLifecycleManager;
import video.thumbnail.ReleaseTiming;

public class VideoSettings implements LanguageSetting {

  /**
   * Created on the first getInstance call; the constructor is public as well, and any extra
   * instance works on the same preference file.
   */
  private static VideoSettings instance;
  /**
   * Removed on every construction that finds them; only the first two are copied over, while
   * key_video_sort is dropped without a copy.
   */
  private static final String[] legacyKeys = {"key_safe_password_num", "key_lock_style_value",
      "key_video_sort"};
  /**
   * Opened once in the constructor; every accessor reads and writes through it.
   */
  private SharedPreferences prefs;

  /**
   * The outer check skips locking once the object exists, and the inner check stops two threads
   * that both saw null from each building one.
   */
  public static VideoSettings getInstance() {
    if (instance == null) {
      synchronized (VideoSettings.class) {
        if (instance == null) {
          instance = new VideoSettings();
        }
      }
    }
    return instance;
  }

  /**
   * Opens the file through the application held by ActivityLifecycleManager, so that application
   * has to be set before the first call.
   */
  public VideoSettings() {
    prefs = ActivityLifecycleManager.getInstance().getApplication()
        .getSharedPreferences("videoplayer_preference", Context.MODE_PRIVATE);
    // Carry legacy values over to their current keys, then drop the legacy keys.
    if (this.prefs.contains("key_safe_password_num")
        && this.prefs.getString("key_safe_password_num", null) != null) {
      setHidePassword(this.prefs.getString("key_safe_password_num", null));
    }
    // The legacy int goes through setLockStyle, so it lands under key_lock_sytle; the default 0
    // never applies because contains was checked first.
    if (this.prefs.contains("key_lock_style_value")) {
      this.setLockStyle(this.prefs.getInt("key_lock_style_value", 0));
    }
    // The removal loop runs after both copies, since the reverse order would lose the legacy
    // values; editing only when a key exists avoids a write on every start.
    boolean need = false;
    SharedPreferences.Editor editor = this.prefs.edit();
    for (String k : legacyKeys) {
      if (this.prefs.contains(k)) {
        editor.remove(k);
        need = true;
      }
    }
    if (need) {
      editor.apply();
    }
  }


  public void setSortStyle(String s) {
    prefs.edit().putString("pref_video_sort_style", s).apply();
  }

  /**
   * Defaults to "video_date"; the stored string is returned with no check on its value.
   */
  public String getSortStyle() {
    return prefs.getString("pref_video_sort_style", "video_date");
  }

  public void setSortReverse(boolean b) {
    prefs.edit().putBoolean("pref_video_sort_reverse", b).apply();
  }

  public boolean isSortReverse() {
    return prefs.getBoolean("pref_video_sort_reverse", false);
  }

  public void setFolderSortStyle(String s) {
    prefs.edit().putString("pref_video_folder_sort_style", s).apply();
  }

  public String getFolderSortStyle() {
    return prefs.getString("pref_video_folder_sort_style", "video_folder_name");
  }

  public void setFolderSortReverse(boolean b) {
    prefs.edit().putBoolean("pref_video_folder_sort_reverse", b).apply();
  }

  public boolean isFolderSortReverse() {
    return prefs.getBoolean("pref_video_folder_sort_reverse", false);
  }

  /**
   * Stored as a bare int with no range check; an unset key reads as 2.
   */
  public void setPlayMode(int i) {
    prefs.edit().putInt("video_list_preference_play_mode", i).apply();
  }

  public int getPlayMode() {
    return prefs.getInt("video_list_preference_play_mode", 2);
  }

  /**
   * One-way flag: it only ever writes false, so isFirstTimeVideo returns true until the first call
   * and false after it.
   */
  public void setFirstTimeVideo() {
    prefs.edit().putBoolean("first_time_video", false).apply();
  }

  public boolean isFirstTimeVideo() {
    return prefs.getBoolean("first_time_video", true);
  }

  public void setShowRemaining(boolean b) {
    prefs.edit().putBoolean("video_setting_display_show_remaining", b).apply();
  }

  public boolean isShowRemaining() {
    return prefs.getBoolean("video_setting_display_show_remaining", false);
  }

  public void setShowTop(boolean b) {
    prefs.edit().putBoolean("video_setting_display_show_top", b).apply();
  }

  /**
   * Top display is on by default, while remaining time, battery and current time start off.
   */
  public boolean isShowTop() {
    return prefs.getBoolean("video_setting_display_show_top", true);
  }

  public void setShowBattery(boolean b) {
    prefs.edit().putBoolean("video_setting_display_show_battery", b).apply();
  }

  public boolean isShowBattery() {
    return prefs.getBoolean("video_setting_display_show_battery", false);
  }

  public void setShowCurrentTime(boolean b) {
    prefs.edit().putBoolean("video_setting_display_show_current_time", b).apply();
  }

  public boolean isShowCurrentTime() {
    return prefs.getBoolean("video_setting_display_show_current_time", false);
  }

  public void setRememberBrightness(boolean b) {
    prefs.edit().putBoolean("video_setting_remember_brightness", b).apply();
  }

  /**
   * Brightness and subtitle settings are remembered by default; aspect ratio is not.
   */
  public boolean isRememberBrightness() {
    return prefs.getBoolean("video_setting_remember_brightness", true);
  }

  public void setRememberSubtitleSetting(boolean b) {
    prefs.edit().putBoolean("video_setting_remember_subtitle_setting", b).apply();
  }

  public boolean isRememberSubtitleSetting() {
    return prefs.getBoolean("video_setting_remember_subtitle_setting", true);
  }

  public void setRememberAspectRatio(boolean b) {
    prefs.edit().putBoolean("video_setting_remember_aspect_ratio", b).apply();
  }

  public boolean isRememberAspectRatio() {
    return prefs.getBoolean("video_setting_remember_aspect_ratio", false);
  }

  public void setMarkLastMedia(boolean b) {
    prefs.edit().putBoolean("video_setting_mark_last_media", b).apply();
  }

  public boolean isMarkLastMedia() {
    return prefs.getBoolean("video_setting_mark_last_media", false);
  }

  public void setScrollLastMedia(boolean b) {
    prefs.edit().putBoolean("video_setting_scroll_last_media", b).apply();
  }

  public boolean isScrollLastMedia() {
    return prefs.getBoolean("video_setting_scroll_last_media", false);
  }

  public void setShowLastPlay(boolean b) {
    prefs.edit().putBoolean("setting_show_last_play", b).apply();
  }

  /**
   * Last-play display defaults to on, while marking and scrolling to the last media default to
   * off.
   */
  public boolean isShowLastPlay() {
    return prefs.getBoolean("setting_show_last_play", true);
  }

  /**
   * Compared directly with getDateModified in countNewItems, which treats the default 0 as never
   * looked over and then counts by the 24-hour rule.
   */
  public void setLookOverRecentAddedTime(long t) {
    prefs.edit().putLong("look_over_recent_added_time", t).apply();
  }

  public long getLookOverRecentAddedTime() {
    return prefs.getLong("look_over_recent_added_time", 0L);
  }

  public void setDoubleTap(boolean b) {
    prefs.edit().putBoolean("video_setting_double_tap", b).apply();
  }

  public boolean isDoubleTap() {
    return prefs.getBoolean("video_setting_double_tap", true);
  }

  /**
   * The key string fast_forword_time must stay as written: renaming it would make saved values
   * read back as the default 1.
   */
  public void setFastForwardTime(int t) {
    StringUtils.saveInt(prefs, "fast_forword_time", t);
  }

  public int getFastForwardTime() {
    return prefs.getInt("fast_forword_time", 1);
  }

  public void setAutoPlayNext(boolean b) {
    prefs.edit().putBoolean("setting_auto_play_next", b).apply();
  }

  public boolean isAutoPlayNext() {
    return prefs.getBoolean("setting_auto_play_next", true);
  }

  public void setSubtitleEnable(boolean b) {
    prefs.edit().putBoolean("subtitle_enable", b).apply();
  }


  public void setSubtitleLanguage(String l) {
    prefs.edit().putString("subtitle_language", l).apply();
  }

  /**
   * Null means no language has been stored.
   */
  public String getSubtitleLanguage() {
    return prefs.getString("subtitle_language", null);
  }

  public void setSubtitleSize(int s) {
    StringUtils.saveInt(prefs, "subtitle_size", s);
  }

  /**
   * Defaults to 18 when unset; setSubtitleSize writes through StringUtils.saveInt rather than an
   * editor here.
   */
  public int getSubtitleSize() {
    return prefs.getInt("subtitle_size", 18);
  }

  public void setSubtitleColor(int c) {
    StringUtils.saveInt(prefs, "subtitle_color", c);
  }

  /**
   * Unset reads as opaque white from android.graphics.Color.
   */
  public int getSubtitleColor() {
    return prefs.getInt("subtitle_color", Color.WHITE);
  }

  public void setUseEnglishLanguage(boolean b) {
    prefs.edit().putBoolean("use_english_language", b).apply();
  }

  public boolean isUseEnglishLanguage() {
    return prefs.getBoolean("use_english_language", false);
  }

  /**
   * LanguageSetting hook that reports the stored English-language switch.
   */
  @Override
  public boolean isEnglish() {
    return isUseEnglishLanguage();
  }

  /**
   * Subtitles count as enabled until setSubtitleEnable(false) stores otherwise.
   */
  public boolean isSubtitleEnable() {
    return prefs.getBoolean("subtitle_enable", true);
  }

  public void setNightMode(boolean b) {
    prefs.edit().putBoolean("playing_night_mode", b).apply();
  }

  public boolean isNightMode() {
    return prefs.getBoolean("playing_night_mode", false);
  }

  public void setPlayBrightness(float p) {
    prefs.edit().putFloat("preference_play_brightness", p).apply();
  }

  /**
   * Unset brightness reads as 0.5f; the float is stored as given.
   */
  public float getPlayBrightness() {
    return prefs.getFloat("preference_play_brightness", 0.5f);
  }

  public void setSafePassword(String s) {
    prefs.edit().putString("key_safe_password", s).apply();
  }

  /**
   * Returns null until setSafePassword stores a value.
   */
  public String getSafePassword() {
    return prefs.getString("key_safe_password", null);
  }

  public void setSecurityAnswer(String s) {
    prefs.edit().putString("key_security_answer", s).apply();
  }

  public String getSecurityAnswer() {
    return prefs.getString("key_security_answer", null);
  }

  public void setSecurityQuestion(String q) {
    prefs.edit().putString("key_security_question", q).apply();
  }

  public String getSecurityQuestion() {
    return prefs.getString("key_security_question", null);
  }

  /**
   * key_lock_sytle is also the key the constructor fills from the legacy lock style, so both paths
   * depend on this exact spelling.
   */
  public void setLockStyle(int s) {
    StringUtils.saveInt(prefs, "key_lock_sytle", s);
  }

  public int getLockStyle() {
    return prefs.getInt("key_lock_sytle", 0);
  }

  public void setNewLockImmediately(int i) {
    StringUtils.saveInt(prefs, "key_new_lock_immediately", i);
  }

  /**
   * Unset reads as the code of ReleaseTiming.TYPE_AFTER.
   */
  public int getNewLockImmediately() {
    return prefs.getInt("key_new_lock_immediately", ReleaseTiming.TYPE_AFTER.getCode());
  }

  public boolean isLockImmediately() {
    return prefs.getBoolean("key_lock_immediately", false);
  }

  public void setHidePassword(String p) {
    prefs.edit().putString("key_hide_password", p).apply();
  }

  /**
   * Receives the legacy key_safe_password_num value during construction; null until that or
   * setHidePassword stores one.
   */
  public String getHidePassword() {
    return prefs.getString("key_hide_password", null);
  }

  public void setLockUpdate(boolean b) {
    prefs.edit().putBoolean("lock_update", b).apply();
  }

  public boolean isLockUpdate() {
    return prefs.getBoolean("lock_update", false);
  }

  public void setFollowSleep(boolean b) {
    prefs.edit().putBoolean("follow_sleep", b).apply();
  }

  public boolean isFollowSleep() {
    return prefs.getBoolean("follow_sleep", false);
  }

  public void setVideoSize(int s) {
    StringUtils.saveInt(prefs, "setting_video_size", s);
  }

  public int getVideoSize() {
    return prefs.getInt("setting_video_size", 0);
  }

  public void setVideoDisplayStyle(int s) {
    StringUtils.saveInt(prefs, "key_video_display_style", s);
  }

  public int getVideoDisplayStyle() {
    return prefs.getInt("key_video_display_style", 1);
  }

  public void setResumePlayVideo(int s) {
    StringUtils.saveInt(prefs, "setting_resume_play_video", s);
  }

  public int getResumePlayVideo() {
    return prefs.getInt("setting_resume_play_video", 2);
  }

  public void setResumeStatusOpen(boolean b) {
    prefs.edit().putBoolean("setting_resume_status_open", b).apply();
  }

  public boolean isResumeStatusOpen() {
    return prefs.getBoolean("setting_resume_status_open", true);
  }

  public void setScreenOrientation(int s) {
    StringUtils.saveInt(prefs, "setting_screen_orientation", s);
  }

  public int getScreenOrientation() {
    return prefs.getInt("setting_screen_orientation", 0);
  }

  public void setShowSuffixFlag(boolean b) {
    prefs.edit().putBoolean("video_setting_show_suffix", b).apply();
  }

  /**
   * Read by MediaUtils.getDisplayName to keep or strip the file extension; off by default, so
   * names show without it.
   */
  public boolean isShowSuffix() {
    return prefs.getBoolean("video_setting_show_suffix", false);
  }

  public void setShowRecentOnHome(boolean b) {
    prefs.edit().putBoolean("show_recent_on_home", b).apply();
  }

  public boolean isShowRecentOnHome() {
    return prefs.getBoolean("show_recent_on_home", true);
  }

  public boolean isShowSkinDialog() {
    return prefs.getBoolean("preference_show_skin_dialog", true);
  }

  public void setShowSkinDialog(boolean b) {
    prefs.edit().putBoolean("preference_show_skin_dialog", b).apply();
  }

  public void setHistoryTopTipShow(boolean b) {
    prefs.edit().putBoolean("history_top_tip_show", b).apply();
  }

  /**
   * Starts true and stays true until setHistoryTopTipShow(false) is called.
   */
  public boolean isHistoryTopTipShow() {
    return prefs.getBoolean("history_top_tip_show", true);
  }

}
