/*
 * Settings screen for video playback and app options. Each switch is an ImageView whose selected
 * state mirrors a stored flag: initViews loads every flag into its switch, and onClick negates the
 * flag, stores it and updates the switch. Changes that affect lists are announced on the
 * main-thread bus as FilterState, Spacer or Divider objects. Choice settings open DialogHelper
 * dialogs, and the update...Text methods turn stored indexes into labels. Theme changes arrive
 * through onThemeChanged, which also rebuilds the options menu with its app-wall ad icons, and
 * scrollY carries the scroll position across a language change.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdvManager;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.SettingScrollView;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.lb.library.AndroidUtil;
import com.lb.library.CommonUtil;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.language.LanguageHelper;
import app.media.util.MediaUtils;
import app.event.FilterState;
import app.media3.VideoSettings;
import app.ui.holder.Divider;
import app.ui.holder.Spacer;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.video.dialog.DialogHelper;

import video.player.hd.videoplayer.R;

public class VideoSettingsActivity extends BaseMediaActivity implements View.OnClickListener {
    public ImageView showLastSwitch;
    public ImageView nightModeSwitch;
    public ImageView languageSwitch;
    public ImageView brightnessSwitch;
    public ImageView markLastSwitch;
    public ImageView scrollLastSwitch;
    public ImageView subtitleSwitch;
    public ImageView aspectRatioSwitch;
    public ImageView showSuffixSwitch;
    public ImageView doubleTapSwitch;
    public ImageView autoPlaySwitch;
    public ImageView resumeStatusSwitch;
    public ImageView recentPlaySwitch;
    private TextView videoSizeText;
    private TextView resumePlayText;
    private TextView screenText;
    private TextView fastTimeText;
    public ImageView followSleepSwitch;
    /**
     * Scroll offset applied in initViews; captured just before a language change in onClick.
     */
    private int scrollY = 0;
    private SettingScrollView scrollView;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.video_settings_title_text), R.drawable.vector_menu_back,
                new VideoSettingsCloseListener(this));

        scrollView = findViewById(R.id.scroll_view);
        // Restores the captured offset, which is 0 on a first open.
        scrollView.scrollTo(0, scrollY);

        screenText = findViewById(R.id.tv_settings_screen_select);
        videoSizeText = findViewById(R.id.tv_settings_video_size_select);
        resumePlayText = findViewById(R.id.tv_settings_resume_play_select);
        findViewById(R.id.layout_settings_theme).setOnClickListener(this);
        findViewById(R.id.layout_settings_screen).setOnClickListener(this);
        findViewById(R.id.layout_settings_video_size).setOnClickListener(this);
        findViewById(R.id.layout_settings_display_in_playback).setOnClickListener(this);
        findViewById(R.id.layout_settings_filter_duplicate).setOnClickListener(this);
        findViewById(R.id.layout_settings_rate_of_us).setOnClickListener(this);
        findViewById(R.id.layout_privacy_policy).setOnClickListener(this);
        findViewById(R.id.layout_share).setOnClickListener(this);
        findViewById(R.id.layout_resume_play_videos).setOnClickListener(this);
        findViewById(R.id.layout_settings_hide_from_list).setOnClickListener(this);
        findViewById(R.id.layout_fast_forword_time).setOnClickListener(this);
        // Every switch and row routes to onClick, where the view id picks the case.
        showLastSwitch = findViewById(R.id.show_last_switch);
        nightModeSwitch = findViewById(R.id.night_mode_switch);
        languageSwitch = findViewById(R.id.image_language_switch);
        brightnessSwitch = findViewById(R.id.save_brightness_switch);
        markLastSwitch = findViewById(R.id.mark_last_media_switch);
        scrollLastSwitch = findViewById(R.id.scroll_last_media_switch);
        subtitleSwitch = findViewById(R.id.remember_subtitle_settings_switch);
        aspectRatioSwitch = findViewById(R.id.remember_aspect_ratio_switch);
        showSuffixSwitch = findViewById(R.id.show_suffix_switch);
        doubleTapSwitch = findViewById(R.id.double_tap_switch);
        showLastSwitch.setOnClickListener(this);
        nightModeSwitch.setOnClickListener(this);
        languageSwitch.setOnClickListener(this);
        brightnessSwitch.setOnClickListener(this);
        markLastSwitch.setOnClickListener(this);
        scrollLastSwitch.setOnClickListener(this);
        subtitleSwitch.setOnClickListener(this);
        aspectRatioSwitch.setOnClickListener(this);
        showSuffixSwitch.setOnClickListener(this);
        doubleTapSwitch.setOnClickListener(this);
        autoPlaySwitch = findViewById(R.id.auto_play_switch);
        autoPlaySwitch.setOnClickListener(this);
        resumeStatusSwitch = findViewById(R.id.resume_status_switch);
        resumeStatusSwitch.setOnClickListener(this);
        recentPlaySwitch = findViewById(R.id.recent_play_on_page_switch);
        recentPlaySwitch.setOnClickListener(this);
        fastTimeText = findViewById(R.id.tv_settings_fastTime);
        followSleepSwitch = findViewById(R.id.follow_sleep_switch);
        followSleepSwitch.setOnClickListener(this);

        // Passing true suppresses the filter event, so building the screen posts nothing on the
        // bus.
        updateVideoSizeText(true);
        updateResumePlayText();
        updateScreenOrientationText();
        // The stored value is an index into the fast-forward labels array; for example, 0 picks
        // the array's first label.
        int i = VideoSettings.getInstance().getFastForwardTime();
        fastTimeText.setText(getResources().getStringArray(R.array.video_fast_forword_time)[i]);


        // Each switch starts from its stored flag; night mode is read from the theme manager
        // instead of VideoSettings.
        CommonUtil.setViewSelected(showLastSwitch, VideoSettings.getInstance().isShowLastPlay(), null);
        CommonUtil.setViewSelected(nightModeSwitch, ColorThemeManager.getInstance().isNightMode(), null);
        CommonUtil.setViewSelected(languageSwitch, VideoSettings.getInstance().isUseEnglishLanguage(), null);
        CommonUtil.setViewSelected(brightnessSwitch, VideoSettings.getInstance().isRememberBrightness(), null);
        CommonUtil.setViewSelected(markLastSwitch, VideoSettings.getInstance().isMarkLastMedia(), null);
        CommonUtil.setViewSelected(scrollLastSwitch, VideoSettings.getInstance().isScrollLastMedia(), null);
        CommonUtil.setViewSelected(subtitleSwitch, VideoSettings.getInstance().isRememberSubtitleSetting(), null);
        CommonUtil.setViewSelected(aspectRatioSwitch, VideoSettings.getInstance().isRememberAspectRatio(), null);
        CommonUtil.setViewSelected(showSuffixSwitch, VideoSettings.getInstance().isShowSuffix(), null);
        CommonUtil.setViewSelected(doubleTapSwitch, VideoSettings.getInstance().isDoubleTap(), null);
        CommonUtil.setViewSelected(autoPlaySwitch, VideoSettings.getInstance().isAutoPlayNext(), null);
        CommonUtil.setViewSelected(resumeStatusSwitch, VideoSettings.getInstance().isResumeStatusOpen(), null);
        CommonUtil.setViewSelected(recentPlaySwitch, VideoSettings.getInstance().isShowRecentOnHome(), null);
        CommonUtil.setViewSelected(followSleepSwitch, VideoSettings.getInstance().isFollowSleep(), null);
        // Applied after every view is set so the whole tree takes the current theme.
        ColorThemeManager.getInstance().applyTheme(getRootView());
    }

    /**
     * i indexes the same labels array used in initViews, so it must be within that array's bounds.
     */
    public void updateFastForwardText(int i) {
        fastTimeText.setText(getResources().getStringArray(R.array.video_fast_forword_time)[i]);
    }

    /**
     * The label is looked up by the stored resume-play index.
     */
    public void updateResumePlayText() {
        resumePlayText.setText(getResources().getStringArray(R.array.video_seting_resume_play)[VideoSettings.getInstance().getResumePlayVideo()]);
    }

    /**
     * Same lookup, by the stored screen-orientation index.
     */
    public void updateScreenOrientationText() {
        screenText.setText(getResources().getStringArray(R.array.video_setting_screen_orientation)[VideoSettings.getInstance().getScreenOrientation()]);
    }

    /**
     * isSettings is true only from initViews; with false, the method also posts the same
     * FilterState event that the list-affecting switches post.
     */
    public void updateVideoSizeText(boolean isSettings) {
        videoSizeText.setText(getResources().getStringArray(R.array.video_size_limit)[VideoSettings.getInstance().getVideoSize()]);
        if (!isSettings) {
            MainThreadBus.getInstance().post(FilterState.of(1, -1));
        }
    }
    @EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        CommonUtil.setViewSelected(nightModeSwitch, ColorThemeManager.getInstance().isNightMode(), null);
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        // Switch cases negate the stored flag, store it and set the view from that same local
        // value, so the order of those two steps makes no difference.
        switch (v.getId()) {
            case R.id.show_last_switch:
                boolean showLast = !VideoSettings.getInstance().isShowLastPlay();
                CommonUtil.setViewSelected(showLastSwitch, showLast, null);
                VideoSettings.getInstance().setShowLastPlay(showLast);
                MainThreadBus.getInstance().post(FilterState.of(1, -1));
                break;
            case R.id.night_mode_switch:
                ColorThemeManager manager = ColorThemeManager.getInstance();
                // The switch is not set here; onThemeChanged sets it from the theme manager when
                // the posted theme arrives.
                boolean nightMode = !VideoSettings.getInstance().isNightMode();
                VideoSettings.getInstance().setNightMode(nightMode);
                MainThreadBus.getInstance().post(manager.getTheme());
                break;
            case R.id.save_brightness_switch:
                boolean remember = !VideoSettings.getInstance().isRememberBrightness();
                VideoSettings.getInstance().setRememberBrightness(remember);
                CommonUtil.setViewSelected(brightnessSwitch, remember, null);
                break;
            case R.id.mark_last_media_switch:
                boolean mark = !VideoSettings.getInstance().isMarkLastMedia();
                CommonUtil.setViewSelected(markLastSwitch, mark, null);
                VideoSettings.getInstance().setMarkLastMedia(mark);
                MainThreadBus.getInstance().post(FilterState.of(1, -1));
                break;
            case R.id.show_suffix_switch:
                boolean suffix = !VideoSettings.getInstance().isShowSuffix();
                CommonUtil.setViewSelected(showSuffixSwitch, suffix, null);
                VideoSettings.getInstance().setShowSuffixFlag(suffix);
                MainThreadBus.getInstance().post(FilterState.of(1, -1));
                break;
            case R.id.double_tap_switch:
                boolean tap = !VideoSettings.getInstance().isDoubleTap();
                CommonUtil.setViewSelected(doubleTapSwitch, tap, null);
                VideoSettings.getInstance().setDoubleTap(tap);
                break;
            case R.id.scroll_last_media_switch:
                boolean scroll = !VideoSettings.getInstance().isScrollLastMedia();
                CommonUtil.setViewSelected(scrollLastSwitch, scroll, null);
                VideoSettings.getInstance().setScrollLastMedia(scroll);
                MainThreadBus.getInstance().post(FilterState.of(1, -1));
                break;
            case R.id.remember_subtitle_settings_switch:
                boolean rememberSubSetting = !VideoSettings.getInstance().isRememberSubtitleSetting();
                CommonUtil.setViewSelected(subtitleSwitch, rememberSubSetting, null);
                VideoSettings.getInstance().setRememberSubtitleSetting(rememberSubSetting);
                break;
            case R.id.resume_status_switch:
                boolean isOpen = !VideoSettings.getInstance().isResumeStatusOpen();
                VideoSettings.getInstance().setResumeStatusOpen(isOpen);
                CommonUtil.setViewSelected(resumeStatusSwitch, isOpen, null);
                // Posts a Spacer object on the bus; the search row holders read this flag each
                // time they bind.
                MainThreadBus.getInstance().post(new Spacer());
                break;
            case R.id.recent_play_on_page_switch:
                boolean show = !VideoSettings.getInstance().isShowRecentOnHome();
                VideoSettings.getInstance().setShowRecentOnHome(show);
                CommonUtil.setViewSelected(recentPlaySwitch, show, null);
                // Posts a Divider object on the bus for this home-page setting.
                MainThreadBus.getInstance().post(new Divider());
                break;
            case R.id.remember_aspect_ratio_switch:
                boolean aspectRatio = !VideoSettings.getInstance().isRememberAspectRatio();
                CommonUtil.setViewSelected(aspectRatioSwitch, aspectRatio, null);
                VideoSettings.getInstance().setRememberAspectRatio(aspectRatio);
                break;
            case R.id.auto_play_switch:
                boolean autoPlay = !VideoSettings.getInstance().isAutoPlayNext();
                VideoSettings.getInstance().setAutoPlayNext(autoPlay);
                CommonUtil.setViewSelected(autoPlaySwitch, autoPlay, null);
                break;
            case R.id.image_language_switch:
                // Saves the scroll position before the language reset so initViews can scroll back
                // to it.
                scrollY = scrollView.getCurrentScroll();
                boolean language = !VideoSettings.getInstance().isUseEnglishLanguage();
                VideoSettings.getInstance().setUseEnglishLanguage(language);
                CommonUtil.setViewSelected(languageSwitch, language, null);
                LanguageHelper.resetActivityIfLanguageChanged(this);
                break;
            case R.id.layout_fast_forword_time:
                DialogHelper.showFastForwardDialog(this);
                break;
            case R.id.layout_resume_play_videos:
                DialogHelper.showResumePlayDialog(this);
                break;
            case R.id.layout_settings_display_in_playback:
                DialogHelper.showPlaybackDisplayDialog(this);
                break;
            case R.id.follow_sleep_switch:
                // Toggles from the switch's own selected state, then shows whatever the setting
                // holds after the write.
                boolean isSleep = !followSleepSwitch.isSelected();
                VideoSettings.getInstance().setFollowSleep(isSleep);
                CommonUtil.setViewSelected(followSleepSwitch, VideoSettings.getInstance().isFollowSleep(), null);
                // Only when the display type is 2 does the floating view's visibility follow the
                // new setting.
                if (AudioController.getInstance().getDisplay().getType() == 2) {
                    AudioController.getInstance().setFloatingVisible(VideoSettings.getInstance().isFollowSleep());
                }
                break;
            case R.id.layout_settings_filter_duplicate:
                // This case and the ones below that do not toggle flags only open another screen
                // or dialog.
                ActivityFilterDuplicate.start(this);
                break;
            case R.id.layout_settings_theme:
                AndroidUtil.start(this, SkinActivity.class);
                break;
            case R.id.layout_settings_video_size:
                DialogHelper.showVideoSizeDialog(this);
                break;
            case R.id.layout_settings_screen:
                DialogHelper.showScreenOrientationDialog(this);
                break;
            case R.id.layout_settings_rate_of_us:
                // Reports the rating to AdvManager with the application context, then opens this
                // package's store page.
                Context context = getApplicationContext();
                AdvManager.getInstance().onRateUs(context);
                MediaUtils.openAppStorePage(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.layout_privacy_policy:
                // The policy text comes from a bundled asset plus a remote address.
                PrivacyPolicyParams params = new PrivacyPolicyParams();
                params.setAssetFileName("AppPrivacy.txt");
                params.setRemoteUrl("https://policy.example/privacy.txt");
                PrivacyPolicyActivity.open(this, params);
                break;
            case R.id.layout_settings_hide_from_list:
                AndroidUtil.start(this, ManagerScanListActivity.class);
                break;
            case R.id.layout_share:
                final String title = getString(R.string.common_share_title);
                // The shared text is the share message followed by this package's store link.
                String url = getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Wrapped in a chooser titled with the share title; the send intent carries the
                // NEW_TASK flag.
                startActivity(Intent.createChooser(intent, title));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any items already in the menu before inflating, so only this menu's items remain
        // after a rebuild.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_video_settings, menu);
        View actionView = menu.findItem(R.id.menu_appwall).getActionView();
        FrameLayout frameLayout = (FrameLayout) actionView;
        // The app-wall action view holds two faces, children 0 and 1, each with its own ad image.
        AppWallAnimLayout mAppWallAnimLayout = frameLayout.findViewById(R.id.appwall_anim_layout);
        View font = mAppWallAnimLayout.getChildAt(0);
        View back = mAppWallAnimLayout.getChildAt(1);
        View font2 = font.findViewById(R.id.setting_appwall_ad);
        View back2 = back.findViewById(R.id.setting_appwall_ad);
        // Both images get the ad drawable only when both are ImageViews; otherwise neither one is
        // changed.
        if ((font2 instanceof ImageView) && (back2 instanceof ImageView)) {
            ((ImageView) font2).setImageResource(R.drawable.item_ad);
            ((ImageView) back2).setImageResource(R.drawable.item_ad);
        }
        // Returning true displays the menu.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_settings;
    }

}
