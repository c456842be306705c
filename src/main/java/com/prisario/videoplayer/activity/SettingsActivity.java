/*
 * Shows the settings screen for theme, screen orientation, video size limit, night mode and auto
 * play. onCreate binds the rows, reads the current values from MyApplication.config and paints the
 * screen. A tap either opens another screen or dialog, flips auto play in config, or asks
 * ColorManager to change night mode. Night-mode and color changes arrive through listeners and
 * repaint everything through updateTheme, which also retints the shared switch drawable.
 */
package com.prisario.videoplayer.activity;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.view.skin.SkinChangeListener;
import com.lb.library.AndroidUtil;

import core.base.ui.helper.ClickBinder;
import core.common.player.dialog.ScreenSettingsHelper;
import core.common.player.manager.ColorManager;
import core.common.player.manager.NightModeListener;
import core.common.player.manager.SkinManager;
import core.common.util.MusicActionIntents;

import video.player.hd.videoplayer.R;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, SkinChangeListener, NightModeListener {


    public ImageView themeImage;
    public ImageView autoPlaySwitch;
    public ImageView nightModeSwitch;
    private LinearLayout bodyLayout, titleLayout, titleParentLayout;
    private ImageView themeIcon;
    private ImageView screenIcon;
    private ImageView videoSizeIcon;
    private ImageView nightModeIcon;
    private ImageView autoPlayIcon;
    private TextView themeText;
    private TextView screenText;
    private TextView screenSubText;
    private TextView screenSelectText;
    private TextView videoSizeText;
    private TextView videoSizeSubText;
    private TextView videoSizeSelectText;
    private TextView nightModeText;
    private TextView nightModeSubText;
    private TextView autoPlayText;
    private TextView autoPlaySubText;
    /**
     * One drawable instance is shared by both switches, so a color filter set on it tints
     * whichever switch is on.
     */
    private Drawable switchOnDrawable;
    private Drawable switchOffDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        updateActionBarHeight();

        titleParentLayout = (LinearLayout) findViewById(R.id.layout_setting_title_parent);
        titleLayout = (LinearLayout) findViewById(R.id.layout_setting_title);
        bodyLayout = (LinearLayout) findViewById(R.id.layout_settings_body);
        LinearLayout themeLayout = (LinearLayout) findViewById(R.id.layout_settings_theme);
        LinearLayout screenLayout = (LinearLayout) findViewById(R.id.layout_settings_screen);
        LinearLayout videoSizeLayout = (LinearLayout) findViewById(R.id.layout_settings_video_size);
        LinearLayout nightMode = (LinearLayout) findViewById(R.id.layout_settings_night_mode);
        LinearLayout autoPlay = (LinearLayout) findViewById(R.id.layout_settings_auto_play);
        themeIcon = (ImageView) findViewById(R.id.image_settings_theme);
        screenIcon = (ImageView) findViewById(R.id.image_settings_screen);
        videoSizeIcon = (ImageView) findViewById(R.id.image_settings_video_size);
        nightModeIcon = (ImageView) findViewById(R.id.image_settings_night_mode);
        autoPlayIcon = (ImageView) findViewById(R.id.image_settings_auto_play);
        themeText = (TextView) findViewById(R.id.tv_settings_theme);
        screenText = (TextView) findViewById(R.id.tv_settings_screen);
        screenSubText = (TextView) findViewById(R.id.tv_settings_screen_sub);
        screenSelectText = (TextView) findViewById(R.id.tv_settings_screen_select);
        videoSizeText = (TextView) findViewById(R.id.tv_settings_video_size);
        videoSizeSubText = (TextView) findViewById(R.id.tv_settings_video_size_sub);
        videoSizeSelectText = (TextView) findViewById(R.id.tv_settings_video_size_select);
        nightModeText = (TextView) findViewById(R.id.tv_settings_night_mode);
        nightModeSubText = (TextView) findViewById(R.id.tv_settings_night_mode_sub);
        autoPlayText = (TextView) findViewById(R.id.tv_settings_auto_play);
        autoPlaySubText = (TextView) findViewById(R.id.tv_settings_auto_play_sub);
        switchOffDrawable = a.b.f.c.a.c_2.b(this, R.drawable.ic_switch_compat_off);
        switchOnDrawable = a.b.f.c.a.c_2.b(this, R.drawable.ic_switch_compat_on);
        ClickBinder.bind(this, R.id.settings_ic_back, this, R.id.layout_settings_theme, this);
        ClickBinder.bind(this, R.id.layout_settings_screen, this, R.id.layout_settings_video_size, this);
        autoPlaySwitch = (ImageView) findViewById(R.id.auto_play_switch);
        nightModeSwitch = (ImageView) findViewById(R.id.night_mode_switch);
        autoPlaySwitch.setOnClickListener(this);
        nightModeSwitch.setOnClickListener(this);
        // Switch state is taken from the stored config before updateSwitches picks the drawables
        // from it.
        autoPlaySwitch.setSelected(MyApplication.config.isAutoPlay());
        nightModeSwitch.setSelected(MyApplication.config.isNightMode());
        themeImage = (ImageView) findViewById(R.id.setting_theme_img);
        updateSwitches();
        updateThemeImage();
        // Passing true only sets the label; the runnable is posted only when the argument is
        // false.
        updateVideoSizeText(true);
        updateScreenOrientationText();
        // Registered so skin and color changes repaint this screen; onDestroy removes both
        // registrations.
        SkinManager.getInstance().addListener(this);
        ColorManager colorManager = ColorManager.getInstance();
        // The contains check stops a second registration from delivering each color change twice.
        if (!colorManager.listeners.contains(this)) {
            colorManager.listeners.add(this);
        }
        updateTheme();
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeListener(this);
        ColorManager colorManager = ColorManager.getInstance();
        if (colorManager.listeners.contains(this)) {
            colorManager.listeners.remove(this);
        }
        super.onDestroy();
    }

    public void updateTheme() {
        // Night mode takes the title colors from ColorManager and uses a dark body. Otherwise the
        // titles come from SkinManager and the body is light.
        if (ColorManager.getInstance().isNightMode()) {
            MusicActionIntents.setLightStatusBar(this, false);
            ColorManager.getInstance().applyTitleParent(titleParentLayout);
            ColorManager.getInstance().applyTitle((ViewGroup) titleLayout);
            bodyLayout.setBackgroundColor(0xff17181a);
        } else {
            MusicActionIntents.setLightStatusBar(this, SkinManager.getInstance().isWhiteSkin());
            SkinManager.getInstance().applyTitleParent(titleParentLayout);
            SkinManager.getInstance().applyTitle(titleLayout);
            bodyLayout.setBackgroundColor(0xfff0f0f0);
        }
        // The switches are retinted here because their on-state color depends on night mode and
        // skin.
        updateSwitches();
        ColorManager.getInstance().applyIcon(themeIcon);
        ColorManager.getInstance().applyIcon(screenIcon);
        ColorManager.getInstance().applyIcon(videoSizeIcon);
        ColorManager.getInstance().applyIcon(nightModeIcon);
        ColorManager.getInstance().applyIcon(autoPlayIcon);
        // Main row labels pass 0, and the secondary and selected-value lines pass 1.
        ColorManager.getInstance().applyText(themeText, 0);
        ColorManager.getInstance().applyText(screenText, 0);
        ColorManager.getInstance().applyText(screenSubText, 1);
        ColorManager.getInstance().applyText(screenSelectText, 1);
        ColorManager.getInstance().applyText(videoSizeText, 0);
        ColorManager.getInstance().applyText(videoSizeSubText, 1);
        ColorManager.getInstance().applyText(videoSizeSelectText, 1);
        ColorManager.getInstance().applyText(nightModeText, 0);
        ColorManager.getInstance().applyText(nightModeSubText, 1);
        ColorManager.getInstance().applyText(autoPlayText, 0);
        ColorManager.getInstance().applyText(autoPlaySubText, 1);
    }

    public void updateScreenOrientationText() {
        // The stored orientation is used as an index into the setting_screen_orientation array, so
        // it must lie within that array's length.
        screenSelectText.setText(getScreenOrientationNames()[MyApplication.config.getScreenOrientation()]);
    }

    public void updateSwitches() {
        // Only the night switch is read again from config; the auto play switch keeps the state
        // set by taps.
        nightModeSwitch.setSelected(MyApplication.config.isNightMode());
        if (MyApplication.config.isNightMode()) {
            // Night mode tints the on drawable blue. Otherwise it is dark gray for a white skin,
            // or the skin's theme color.
            switchOnDrawable.setColorFilter(new LightingColorFilter(0xff2e9cfd, 1));
        } else {
            switchOnDrawable.setColorFilter(new LightingColorFilter(SkinManager.getInstance().isWhiteSkin() ? 0xff2a2b2e : SkinManager.getInstance().getThemeColor(), 1));
        }
        nightModeSwitch.setImageDrawable(nightModeSwitch.isSelected() ? switchOnDrawable : switchOffDrawable);
        autoPlaySwitch.setImageDrawable(autoPlaySwitch.isSelected() ? switchOnDrawable : switchOffDrawable);
        // Setting the same drawable instance again does not by itself force a redraw after its
        // filter changed, so both switches are invalidated.
        nightModeSwitch.postInvalidate();
        autoPlaySwitch.postInvalidate();
    }

    public void updateThemeImage() {
        // A white skin uses the white preview image. The chosen image is then tinted by
        // multiplying its channels by the theme color.
        Drawable drawable = a.b.f.c.a.c_2.b(this, SkinManager.getInstance().isWhiteSkin() ? R.drawable.setting_theme_img_white : R.drawable.setting_theme_img);
        drawable.setColorFilter(new LightingColorFilter(SkinManager.getInstance().getThemeColor(), 1));
        themeImage.setImageDrawable(drawable);
    }

    @Override
    public void onNightModeChanged(boolean dark) {
        updateTheme();
    }

    @Override
    public void onColorChanged(int newColor) {
        // Picking a theme color turns night mode off through ColorManager instead of repainting
        // here.
        ColorManager.getInstance().setNightMode(false);
    }

    public void updateVideoSizeText(boolean animate) {
        // The same indexing rule as the orientation label applies, using the video_size_limit
        // array.
        videoSizeSelectText.setText(getVideoSizeNames()[MyApplication.config.getVideoSizeLimit()]);
        if (!animate) {
            videoSizeSelectText.post(new VideoSizeTextRunnable(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_ic_back: {
                onBackPressed();
                break;
            }
            case R.id.layout_settings_theme: {
                AndroidUtil.start(this, SkinActivity.class);
                break;
            }
            case R.id.layout_settings_screen: {
                ScreenSettingsHelper.showScreenOrientationDialog(this);
                break;
            }
            case R.id.layout_settings_video_size: {
                ScreenSettingsHelper.showVideoSizeDialog(this);
                break;
            }
            case R.id.auto_play_switch: {
                // The selection, the drawable and the stored flag are flipped together so they
                // stay in step.
                if (autoPlaySwitch.isSelected()) {
                    autoPlaySwitch.setSelected(false);
                    autoPlaySwitch.setImageDrawable(switchOffDrawable);
                    MyApplication.config.setAutoPlay(false);
                } else {
                    autoPlaySwitch.setSelected(true);
                    autoPlaySwitch.setImageDrawable(switchOnDrawable);
                    MyApplication.config.setAutoPlay(true);
                }
                break;
            }
            case R.id.night_mode_switch: {
                // The night switch is not flipped here. updateSwitches sets it from the stored
                // night-mode flag when updateTheme next runs.
                if (nightModeSwitch.isSelected()) {
                    ColorManager.getInstance().setNightMode(false);
                } else {
                    ColorManager.getInstance().setNightMode(true);
                }
                break;
            }
            default: {

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the theme screen, which the theme row starts, resumes here, so the
        // preview is rebuilt with the current skin and color.
        updateThemeImage();
    }

    public String[] getScreenOrientationNames() {
        return getResources().getStringArray(R.array.setting_screen_orientation);
    }

    public String[] getVideoSizeNames() {
        return getResources().getStringArray(R.array.video_size_limit);
    }
}
