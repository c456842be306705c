/*
 * Static helpers that drive the app's ad, gift-wall and analytics SDKs, and pick theme-dependent
 * icons and count labels for media lists. initAdvertising sets up the gift wall and the ad
 * manager, then preloads the placement keys that the show methods later pass to AdvManager.show.
 * Shared static state ties the calls together. checkExternalIntent marks an external launch, which
 * showPendingAd respects and showExitInterstitial clears. The pendingAd flag set by setPendingAd
 * is consumed by showPendingAd and cleared by the main and exit interstitials. The count suffixes
 * are loaded lazily by getSetDescription.
 */
package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import androidx.core.util.Pair;

import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.pref.AdPreferences;
import com.prisario.adv.request.AdRequestConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.adv.shower.ActivityShower;
import com.prisario.adv.shower.ExitShower;
import com.prisario.adv.shower.LimitShower;
import com.prisario.appwall.AppWall;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import app.text.StringUtils;
import app.theme.ColorThemeManager;
import app.media.util.MediaUtils;

import java.util.List;

import video.player.hd.videoplayer.R;

public class AdManager {
    /**
     * Read once by showPendingAd, which clears it first. The main and exit interstitials also
     * clear it, so after either one showPendingAd does nothing until setPendingAd(true) is called
     * again.
     */
    private static boolean pendingAd = false;
    /**
     * Built by loadDescriptions, each starting with a space so that a count plus a suffix reads
     * "5" + " word". The suffixes are null until loaded, and getSetDescription tests this one to
     * decide whether to load all four.
     */
    private static String songSuffixSingular = null;
    private static String songSuffixPlural = null;
    private static String albumSuffixSingular = null;
    private static String albumSuffixPlural = null;

    /**
     * Only the VIEW and MUSIC_PLAYER actions count as an external launch; any other action or a
     * null intent leaves the flag as it is. Once set, the flag stays until showExitInterstitial
     * resets it. An uninitialized AdvManager ends the call with a NullPointerException.
     */
    public static void checkExternalIntent(Intent intent) {
        if (intent != null && ("android.intent.action.VIEW".equals(intent.getAction()) || "android.intent.action.MUSIC_PLAYER".equals(intent.getAction()))) {
            if (AdvManager.getInstance() == null) {
                throw null;
            }
            if (!AdRequestConfig.isExternalLaunch()) {
                if (AdvManager.getInstance() == null) {
                    throw null;
                }
                AdRequestConfig.setExternalLaunch(true);
            }
        }
    }

    /**
     * Keeps at most one gift row (category -5) in the list held in pair.second. A gift row at the
     * given index is refreshed from giftEntity, or removed when giftEntity is null. With no gift
     * row there, a new row is inserted at index 3 if the list has at least 4 items, else appended:
     * 10 items give index 3, 2 items give index 2. Returns null for an empty list, or when there
     * is neither a gift row nor a giftEntity.
     */
    public static Pair insertGiftIntoList(Pair pair, GiftEntity giftEntity) {
        // Index of the existing gift entry, i.e. an item of category -5. The value may be out of
        // range.
        int index = (Integer) pair.first;
        List<MediaItem> list = (List<MediaItem>) pair.second;
        int sizeOf = MediaUtils.sizeOf(list);
        if (sizeOf == 0) {
            return null;
        }
        if (index >= 0 && index < sizeOf && list.get(index).getCategory() == -5) {
            if (giftEntity != null) {
                // Gift data lives in media fields: title in title, details in artist, icon path in
                // album.
                MediaItem mediaItem = list.get(index);
                mediaItem.setTitle(giftEntity.getTitle());
                mediaItem.setArtist(giftEntity.getDetails());
                mediaItem.setAlbum(giftEntity.getIconPath());
            } else {
                // The returned index still names the slot the removed gift row held.
                list.remove(index);
            }
            return new Pair(index, list);
        } else if (giftEntity != null) {
            MediaItem giftItem = new MediaItem();
            giftItem.setCategory(-5);
            giftItem.setTitle(giftEntity.getTitle());
            giftItem.setArtist(giftEntity.getDetails());
            giftItem.setAlbum(giftEntity.getIconPath());
            if (list.size() >= 4) {
                list.add(3, giftItem);
                index = 3;
            } else {
                list.add(giftItem);
                index = list.size() - 1;
            }
            return new Pair(index, list);
        } else {
            return null;
        }
    }

    /**
     * Order matters: the gift wall and the ad manager are initialized before preload runs. The six
     * preloaded keys are the ones the show methods pass later. The listeners attached here receive
     * ad events and state changes. With LogUtil.enabled, each configured ad id group is logged as
     * its name followed by tab-indented ids.
     */
    public static void initAdvertising(Context context) {
        AppWall appWall = AppWall.getInstance();
        AppWallConfig appWallConfig = new AppWallConfig();
        appWallConfig.setAutoRefresh(false);
        appWall.init(context, appWallConfig);
        AdvManager advManager = AdvManager.getInstance();
        AdvConfig advConfig = new AdvConfig();
        advConfig.setTypeEnabled(6, false);
        advConfig.setEventListener(new AdEventListener());
        advConfig.setStateListener(new AdStateListener());
        advManager.init(context, advConfig);
        AdvManager.getInstance().preload("ADMOB_INTERSTITIAL_MAIN", "ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_INTERSTITIAL_EXIT", "ADMOB_APP_OPEN", "ADMOB_NATIVE");
        if (LogUtil.enabled) {
            if (AdvManager.getInstance() != null) {
                List<AdmobIdGroup> idGroups = RequestBuilder.getIdGroups();
                StringBuilder newStringBuilder = StringUtils.newStringBuilder("AdmobIdGroup:\n-----------------------------------------------\n");
                for (AdmobIdGroup admobIdGroup : idGroups) {
                    newStringBuilder.append("\n");
                    newStringBuilder.append(admobIdGroup.getName());
                    newStringBuilder.append(":\n");
                    for (String item : admobIdGroup.getItems()) {
                        newStringBuilder.append("\t");
                        newStringBuilder.append(item);
                        newStringBuilder.append("\n");
                    }
                }
                Log.e("AdvManager", newStringBuilder.append("\n-----------------------------------------------").toString());
                return;
            }
            throw null;
        }
    }

    /**
     * Pre-initializes the analytics SDK with the app key and channel from string resources, and
     * turns on automatic page collection. AdvManager must already exist, or the call ends with a
     * NullPointerException.
     */
    public static void initAnalytics(Context context) {
        if (AdvManager.getInstance() != null) {
            UMConfigure.preInit(context, context.getString(R.string.umeng_app_key), context.getString(R.string.umeng_channel));
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            return;
        }
        throw null;
    }

    /**
     * Uses the application's resources through ActivityLifecycleManager, so it needs no activity,
     * only a registered application.
     */
    public static void loadDescriptions() {
        Resources resources = ActivityLifecycleManager.getInstance().getApplication().getResources();
        songSuffixSingular = StringUtils.newStringBuilder(" ").append(resources.getString(R.string.des_all_music)).toString();
        songSuffixPlural = StringUtils.newStringBuilder(" ").append(resources.getString(R.string.des_all_musics)).toString();
        albumSuffixSingular = StringUtils.newStringBuilder(" ").append(resources.getString(R.string.des_album)).toString();
        albumSuffixPlural = StringUtils.newStringBuilder(" ").append(resources.getString(R.string.des_albums)).toString();
        resources.getString(R.string.des_item);
        resources.getString(R.string.des_items);
    }

    public static void setPendingAd(boolean pending) {
        pendingAd = pending;
    }

    /**
     * Clears pendingAd and shows the exit interstitial with runnable as its callback. It then ends
     * the external-launch state, so showPendingAd no longer skips for that reason. The gift option
     * is enabled for a dark default theme or for night mode.
     */
    public static void showExitInterstitial(Activity activity, Runnable runnable) {
        pendingAd = false;
        AdvManager advManager = AdvManager.getInstance();
        ExitShower exitShower = new ExitShower(activity);
        exitShower.setDismissAllowed(true);
        ColorThemeManager theme = ColorThemeManager.getInstance();
        exitShower.setUseGift(theme.getTheme().isDarkDefault() || theme.isNightMode());
        exitShower.setCallback(runnable);
        advManager.show("ADMOB_INTERSTITIAL_EXIT", exitShower);
        if (AdvManager.getInstance() != null) {
            AdRequestConfig.setExternalLaunch(false);
            return;
        }
        throw null;
    }

    /**
     * Unlike the main and exit interstitials, this one leaves pendingAd untouched.
     */
    public static void showFeaturesInterstitial(Activity activity, boolean mainGroup, Runnable runnable) {
        AdvManager advManager = AdvManager.getInstance();
        // mainGroup picks the "main" group at placement level 3. Otherwise the "extra" group at
        // level 2 is used.
        LimitShower limitShower = new LimitShower(activity, "video", mainGroup ? "main" : "extra");
        limitShower.setPlacementLevel(mainGroup ? 3 : 2);
        advManager.show("ADMOB_INTERSTITIAL_FEATURES", limitShower.setCallback(runnable));
    }

    /**
     * Clears pendingAd, so showPendingAd stays silent until it is set again, then shows the main
     * interstitial with runnable as its callback.
     */
    public static void showMainInterstitial(Activity activity, Runnable runnable) {
        pendingAd = false;
        AdvManager advManager = AdvManager.getInstance();
        ActivityShower activityShower = new ActivityShower(activity);
        activityShower.setFinishOnClose(true);
        activityShower.setCallback(runnable);
        advManager.show("ADMOB_INTERSTITIAL_MAIN", activityShower);
    }

    /**
     * Shows the gift dialog at most once per setPendingAd(true), because the flag is cleared
     * first. Nothing shows when ads are removed or disabled, a skip count is pending, the launch
     * was external, no gift is available, or the app-open count is not odd (3 passes, 4 does not).
     */
    public static void showPendingAd(Activity activity) {
        if (!pendingAd) {
            return;
        }
        pendingAd = false;
        if (AdvManager.getInstance() == null) {
            throw null;
        } else if (AdRequestConfig.isAdRemoved() || AdRequestConfig.isAdDisabled() || AdRequestConfig.getSkipCount() > 0 || AdRequestConfig.isExternalLaunch() || !AppWall.getInstance().isGiftAvailable() || AdPreferences.getAppOpenCount() % 2 != 1) {
        } else {
            // Style 1 shows the dialog every time and leaves the interval count alone.
            if (AdPreferences.getGiftDialogShowStyle() == 1) {
                AppWall.getInstance().showGiftDialog(activity, null);
                return;
            }
            // Otherwise the interval count alternates. A positive count shows the dialog and
            // resets the count to 0, and -1 shows it and sets the count to 1. A count of 0 or any
            // other negative value shows nothing.
            boolean positiveCount = LimitShower.getIntervalCount() > 0;
            boolean countIsMinusOne = LimitShower.getIntervalCount() == -1;
            if (positiveCount || countIsMinusOne) {
                AppWall.getInstance().showGiftDialog(activity, null);
                if (positiveCount) {
                    LimitShower.setIntervalCount(0);
                } else {
                    LimitShower.setIntervalCount(1);
                }
            }
        }
    }

    public static int getDefaultIcon(boolean folder, boolean square) {
        boolean dayTheme = ColorThemeManager.getInstance().isLightTheme();
        // folder takes precedence over square. Both choose between day and night drawables.
        return folder ? dayTheme ? R.drawable.vector_default_folder_icon : R.drawable.vector_default_folder_icon_night : square ? dayTheme ? R.drawable.video_vector_default_frame_square_night : R.drawable.video_vector_default_frame_square : dayTheme ? R.drawable.vector_default_frame_icon_night : R.drawable.vector_default_frame_icon;
    }

    /**
     * directoryEntry picks the directory drawable over the folder one; the light theme selects the
     * day variants.
     */
    public static int getFolderIcon(boolean directoryEntry) {
        return ColorThemeManager.getInstance().isLightTheme() ? directoryEntry ? R.drawable.vector_directory_day : R.drawable.vector_folder_icon_day : directoryEntry ? R.drawable.vector_directory_night : R.drawable.vector_folder_icon_night;
    }

    /**
     * Mode 0 selects the lyrics drawable and any other mode the subtitle drawable, each in a day
     * or night variant.
     */
    public static int getLrcOrSubtitleIcon(int mode) {
        boolean dayTheme = ColorThemeManager.getInstance().isLightTheme();
        return mode == 0 ? dayTheme ? R.drawable.vector_icon_lrc_day : R.drawable.vector_icon_lrc_night : dayTheme ? R.drawable.vector_icon_subtitle_day : R.drawable.vector_icon_subtitle_night;
    }

    /**
     * Each known id gets a day/night pair: -11 most-play, -8 genres, -6 folder, -5 albums, -4
     * singer, -3 recent-add, -2 recent-play, -1 music, 1 favorite. Any other id gets the playlist
     * drawables.
     */
    public static int getMediaSetIcon(int setId) {
        boolean dayTheme = ColorThemeManager.getInstance().isLightTheme();
        if (setId != -11) {
            if (setId == -8) {
                return dayTheme ? R.drawable.vector_icon_genres_day : R.drawable.vector_icon_genres_night;
            } else if (setId != -6) {
                if (setId == -5) {
                    return dayTheme ? R.drawable.vector_icon_albums_day : R.drawable.vector_icon_albums_nigth;
                } else if (setId != -4) {
                    if (setId == -3) {
                        return dayTheme ? R.drawable.ic_recentadd_day : R.drawable.ic_recentadd_night;
                    } else if (setId != -2) {
                        if (setId == -1) {
                            return dayTheme ? R.drawable.vector_icon_music_day : R.drawable.vector_icon_music_night;
                        } else if (setId != 1) {
                            return dayTheme ? R.drawable.ic_playlist_day : R.drawable.ic_playlist_night;
                        } else {
                            return dayTheme ? R.drawable.ic_favorite_day : R.drawable.ic_favorite_night;
                        }
                    } else {
                        return dayTheme ? R.drawable.ic_recentplay_day : R.drawable.ic_recentplay_night;
                    }
                } else {
                    return dayTheme ? R.drawable.vector_icon_singer_day : R.drawable.vector_icon_singer_night;
                }
            } else {
                return dayTheme ? R.drawable.vector_icon_folder_day : R.drawable.vector_icon_folder_night;
            }
        } else if (dayTheme) {
            return R.drawable.ic_mostplay_day;
        } else {
            return R.drawable.ic_mostplay_night;
        }
    }

    /**
     * Counts below 2, including 0, take the singular suffix. Set id -4 joins the album and song
     * counts with " | ", e.g. 2 albums and 1 song give "2" + plural album suffix + " | " + "1" +
     * singular song suffix. Every other set shows only the song count.
     */
    public static String getSetDescription(MediaSet mediaSet) {
        if (songSuffixSingular == null) {
            loadDescriptions();
        }
        if (mediaSet.getId() == -4) {
            return StringUtils.concat3(mediaSet.getAlbumCount() < 2 ? String.valueOf(mediaSet.getAlbumCount() + albumSuffixSingular) : String.valueOf(mediaSet.getAlbumCount() + albumSuffixPlural), " | ", mediaSet.getMusicCount() < 2 ? String.valueOf(mediaSet.getMusicCount() + songSuffixSingular) : String.valueOf(mediaSet.getMusicCount() + songSuffixPlural));
        } else if (mediaSet.getMusicCount() < 2) {
            return String.valueOf(mediaSet.getMusicCount() + songSuffixSingular);
        } else {
            return String.valueOf(mediaSet.getMusicCount() + songSuffixPlural);
        }
    }

    /**
     * Counts below 2, including 0 and negatives, take the singular word, e.g. 3 gives "3 "
     * followed by the plural subfolder string.
     */
    public static String getSubfolderCountText(Context context, int count) {
        StringBuilder newStringBuilder;
        int unitRes;
        if (count < 2) {
            newStringBuilder = new StringBuilder();
            newStringBuilder.append(count);
            newStringBuilder.append(" ");
            unitRes = R.string.file_manager_single_subfolder;
        } else {
            newStringBuilder = new StringBuilder();
            newStringBuilder.append(count);
            newStringBuilder.append(" ");
            unitRes = R.string.file_manager_multi_subfolder;
        }
        newStringBuilder.append(context.getString(unitRes));
        return newStringBuilder.toString();
    }

    /**
     * Set id 3 gets the favorite drawable in both themes; any other id gets a square frame
     * drawable chosen by theme.
     */
    public static int getVideoSetIcon(int setId) {
        boolean dayTheme = ColorThemeManager.getInstance().isLightTheme();
        return setId == 3 ? R.drawable.video_favorite : dayTheme ? R.drawable.video_vector_default_frame_square_night : R.drawable.video_vector_default_frame_square;
    }

    /**
     * Same scheme as getSubfolderCountText with the video-file words, e.g. 1 gives "1 " followed
     * by the singular string.
     */
    public static String getVideoFileCountText(Context context, int count) {
        StringBuilder newStringBuilder;
        int unitRes;
        if (count < 2) {
            newStringBuilder = new StringBuilder();
            newStringBuilder.append(count);
            newStringBuilder.append(" ");
            unitRes = R.string.file_manager_single_video_file;
        } else {
            newStringBuilder = new StringBuilder();
            newStringBuilder.append(count);
            newStringBuilder.append(" ");
            unitRes = R.string.file_manager_multi_video_file;
        }
        newStringBuilder.append(context.getString(unitRes));
        return newStringBuilder.toString();
    }

    /**
     * Id -2 is the one getMediaSetIcon maps to the recent-play drawables; musicCount is what
     * getSetDescription reports.
     */
    public static MediaSet createRecentPlaySet(Context context, int musicCount) {
        MediaSet mediaSet = new MediaSet(-2, context.getString(R.string.recent_play), 0);
        mediaSet.setMusicCount(musicCount);
        return mediaSet;
    }

    /**
     * Id -1 is the one getMediaSetIcon maps to the music drawables; musicCount is what
     * getSetDescription reports.
     */
    public static MediaSet createAllMusicSet(Context context, int musicCount) {
        MediaSet mediaSet = new MediaSet(-1, context.getString(R.string.all_music), 0);
        mediaSet.setMusicCount(musicCount);
        return mediaSet;
    }
}
