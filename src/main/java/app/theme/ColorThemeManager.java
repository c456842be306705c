/*
 * Keeps one app-wide color theme and paints it onto view trees. getTheme lazily loads the theme
 * from a private preference file as JSON, or falls back to a preset. setTheme saves the theme
 * back, turns night mode off and posts the theme on the main-thread bus so listeners can repaint.
 * applyTheme walks a view tree and styles each view by its tag, handing object tags and unknown
 * string tags to an optional StyleBinder. Most colors depend on two flags read on every call:
 * whether the theme is white-primary, and the night-mode setting kept in VideoSettings.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.prisario.appwall.AppWallAnimLayout;
import com.prisario.music.view.FloatingActionButton;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.VolumeSeekBar;
import com.prisario.music.view.index.RecyclerIndexBar;
import com.lb.library.ColorStateUtils;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.SeekBarDrawables;
import app.bus.MainThreadBus;

import androidx.core.widget.ImageViewCompat;

import org.json.JSONException;
import org.json.JSONObject;

import video.player.hd.videoplayer.R;

/**
 * Process-wide singleton; all state lives in the cached theme plus the shared preferences and
 * VideoSettings it reads.
 */
public class ColorThemeManager {
    /**
     * The single instance, created on first getInstance call and never replaced afterwards.
     */
    public static ColorThemeManager instance;
    /**
     * Cached current theme; null until the first getTheme call, then always non-null because
     * getTheme stores a default when loading fails.
     */
    private ColorStyle theme;

    // 单例
    private ColorThemeManager() {
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock keeps two racing threads from both constructing one.
     */
    public static ColorThemeManager getInstance() {
        if (instance == null) {
            synchronized (ColorThemeManager.class) {
                if (instance == null) {
                    instance = new ColorThemeManager();
                }
            }
        }
        return instance;
    }

    // ==================== Public API ====================

    public ColorStyle getTheme() {
        // Only the first call reads storage; later calls return the cached theme, so edits to the
        // preference made outside setTheme are not picked up.
        if (theme == null) {
            // 从 SharedPreference 读取或使用默认
            SharedPreferences sp = ActivityLifecycleManager.getInstance()
                    .getApplication().getSharedPreferences("preference_theme", Context.MODE_PRIVATE);
            // A missing key gives null, which skips parsing and goes straight to the default
            // preset.
            String jsonStr = sp.getString("preference_color_theme", null);
            if (LogUtil.enabled) {
                Log.i("ColorThemeFactory", "loadFromSharedPreference:" + jsonStr);
            }
            ColorStyle loaded = null;
            if (jsonStr != null) {
                try {
                    // The four keys read here must match the keys written in setTheme; a renamed
                    // key makes getInt throw, and the whole saved theme is dropped for the
                    // default.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    ColorStyle colorStyle = new ColorStyle();
                    colorStyle.setStyle(jsonObject.getInt("type"));
                    colorStyle.setPrimaryColor(jsonObject.getInt("leftBottomColor"));
                    colorStyle.setSecondaryColor(jsonObject.getInt("rightTopColor"));
                    colorStyle.setBorderColor(jsonObject.getInt("themeColor"));
                    // Assigned only after all four fields parse, so a half-read JSON object never
                    // becomes the theme.
                    loaded = colorStyle;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (loaded == null) {
                if (LogUtil.enabled) {
                    Log.i("ColorThemeFactory", "loadFromSharedPreference:default");
                }
                // Reached both when nothing was saved and when parsing threw JSONException.
                loaded = ThemePresets.createDefaultStyle();
            }
            // Cached without being written back, so the default is not persisted until setTheme
            // runs.
            theme = loaded;
        }
        return theme;
    }

    public void setTheme(ColorStyle newTheme) {
        // Saves when the theme differs from the current one, or when night mode is on even if it
        // is equal. Example: picking the already active theme while in night mode still saves it,
        // turns night mode off and posts it, so choosing any theme leaves night mode. A null
        // argument throws NullPointerException at equals.
        if (!newTheme.equals(getTheme()) || isNightMode()) {
            // The cache is updated before saving, so getTheme returns the new theme even if the
            // JSON step below fails.
            theme = newTheme;
            // 保存到 SharedPreference
            try {
                // Field-to-key mapping: style to "type", primary to "leftBottomColor", secondary
                // to "rightTopColor", border to "themeColor"; getTheme reads the same pairs back.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", newTheme.getStyle());
                jsonObject.put("leftBottomColor", newTheme.getPrimaryColor());
                jsonObject.put("rightTopColor", newTheme.getSecondaryColor());
                jsonObject.put("themeColor", newTheme.getBorderColor());

                String jsonStr = jsonObject.toString();
                if (LogUtil.enabled) {
                    Log.i("ColorThemeFactory", "saveToSharedPreference:" + jsonStr);
                }
                // apply() writes the preference asynchronously, so the file may lag the cache
                // briefly.
                ActivityLifecycleManager.getInstance().getApplication()
                        .getSharedPreferences("preference_theme", Context.MODE_PRIVATE)
                        .edit().putString("preference_color_theme", jsonStr).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Night mode is cleared on every accepted theme change, which alters isNightMode and
            // isLightTheme for all later styling.
            VideoSettings.getInstance().setNightMode(false);
            // Posts the theme object itself as the event; subscribers receive it after the cache
            // and night-mode flag are already updated.
            MainThreadBus.getInstance().post(newTheme);
        }
    }

    /**
     * Styles the whole tree with the current theme and no binder, so object tags and unknown
     * string tags are ignored.
     */
    public void applyTheme(View root) {
        applyThemeRecursive(root, getTheme(), null);
    }

    /**
     * Same walk as applyTheme, but tags this class does not handle are passed to the listener.
     */
    public void applyThemeWithListener(View root, StyleBinder listener) {
        applyThemeRecursive(root, getTheme(), listener);
    }

    // ==================== 核心: 针对每个 View Type 的染色 ====================

    public void applyThemeRecursive(View view, ColorStyle style, StyleBinder binder) {
        // Pre-order depth-first walk: a view is styled before its children, so a child's styling
        // overrides anything a parent set on it.
        if (view == null) return;

        Object tag = view.getTag();
        // An "ignore" tag prunes the whole subtree: neither the view nor any descendant is
        // visited.
        if ("ignore".equals(tag)) return;

        // Untagged views are left as they are, but the walk still descends into their children.
        if (tag != null) {
            applyThemeToView(view, style, binder, tag);
        }

        // Runs even when applyThemeToView returned early, so children of a CustomToolbarLayout are
        // still visited here.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyThemeRecursive(vg.getChildAt(i), style, binder);
            }
        }
    }

    /**
     * Maps one tag to one styling action. Each case checks the view's type and does nothing on a
     * mismatch, except a few cases that cast directly and so require the matching type.
     */
    private void applyThemeToView(View view, ColorStyle style, StyleBinder binder, Object tagObj) {
        // 非字符串 tag 直接交给 binder 处理
        if (!(tagObj instanceof String)) {
            // With no binder, non-string tags such as view-holder objects are skipped silently.
            if (binder != null) {
                binder.bind(style, tagObj, view);
            }
            return;
        }
        String tag = (String) tagObj;

        switch (tag) {
            case "activityBackgroundColor":
                // 根布局背景 + SwipeRefresh 颜色
                if (isNightMode()) {
                    // Both gradient stops share one color, so night mode gets a flat dark
                    // background while other modes get the theme's own gradient.
                    android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
                    gd.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.BL_TR);
                    gd.setColors(new int[]{0xFF2A2A2A, 0xFF2A2A2A});
                    view.setBackground(gd);
                } else {
                    view.setBackground(style.createDefaultGradient());
                }
                // A refresh layout tagged this way also gets the border color for its spinner.
                if (view instanceof SwipeRefreshLayout) {
                    ((SwipeRefreshLayout) view).setColorSchemeColors(style.getBorderColor());
                }
                break;

            case "titleBackgroundColor":
                view.setBackgroundColor(style.getBackgroundColor());
                break;

            case "titleLayoutChildView":
                // The checks are independent ifs, not else-ifs: an EditText is also a TextView, so
                // its text color is set twice and then its hint is dimmed.
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(0xFFFFFFFF);
                }
                if (view instanceof EditText) {
                    ((EditText) view).setTextColor(0xFFFFFFFF);
                    ((EditText) view).setHintTextColor(0x8AFFFFFF);
                }
                break;

            case "CustomToolbarLayout":
                if (view instanceof CustomToolbarLayout) {
                    // Styles only the content view's background and the toolbar's children; the
                    // layout itself keeps its background.
                    CustomToolbarLayout ctl = (CustomToolbarLayout) view;
                    View content = ctl.getContentView();
                    Toolbar toolbar = ctl.getToolbar();
                    if (content != null) {
                        content.setBackgroundColor(style.getBackgroundColor());
                    }
                    applyThemeToChildren(toolbar, style);
                    // Ends styling for this view only; applyThemeRecursive still walks its
                    // children afterwards.
                    return;
                }
                break;

            case "themeColor":
                // The first matching branch wins, so a view matching more than one type is styled
                // only by the earliest branch.
                if (view instanceof CustomFloatingActionButton) {
                    FloatingActionButton btn = (CustomFloatingActionButton) view;
                    btn.setNormalColor(style.getBorderColor());
                    btn.setRippleColor(0x33FFFFFF);
                    btn.setIconColor(style.getBorderColor());
                } else if (view instanceof PlayStateView) {
                    ((PlayStateView) view).setColor(style.getBorderColor());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(new LightingColorFilter(style.getBorderColor(), 1));
                    // recyclerview_location 的特殊处理
                    if (view.getId() == R.id.recyclerview_location) {
                        // A white-primary theme gets a dark ripple at about 10% alpha (0x1A of
                        // 0xFF); other themes get a white ripple at 20% (0x33).
                        int rippleColor = style.isWhitePrimary() ? 0x1A000000 : 0x33FFFFFF;
                        view.setBackground(MediaUtils.createCircleRipple(rippleColor, rippleColor));
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getBorderColor());
                }
                break;

            case "selectBox":
                if (view instanceof ImageView) {
                    ImageView img = (ImageView) view;
                    // The unchecked-state color is the only one that depends on the theme
                    // brightness; the other two come from the style.
                    int bgColor = style.isWhitePrimary() ? 0x33000000 : 0xCCFFFFFF;
                    ImageViewCompat.setImageTintList(img, ColorStateUtils.createThreeStateColorStateList(
                            bgColor, style.getBorderColor(), style.getSelectorColor()));
                }
                break;

            case "videoSelectBox":
                if (view instanceof ImageView) {
                    ImageView img = (ImageView) view;
                    // Same three-color list as selectBox, but with opaque gray or white in place
                    // of translucent colors.
                    int bgColor = style.isWhitePrimary() ? 0xFF666666 : 0xFFFFFFFF;
                    ImageViewCompat.setImageTintList(img, ColorStateUtils.createThreeStateColorStateList(
                            bgColor, style.getBorderColor(), style.getSelectorColor()));
                }
                break;

            case "tabLayout":
                if (view instanceof TabLayout) {
                    TabLayout tabLayout = (TabLayout) view;
                    int color = style.getBorderColor();
                    // The tabs lie on the title bar's ground, which their white titles are for.
                    tabLayout.setBackgroundColor(style.getBackgroundColor());
                    // Color.WHITE minus 0x4C000000 is 0xB3FFFFFF, white at about 70% alpha for
                    // unselected tab titles; the selected title uses the border color.
                    tabLayout.setTabTextColors(Color.WHITE - 0x4C000000, color);
                    tabLayout.setSelectedTabIndicatorColor(color);
                    // 设置 tab 子项背景
                    View tabStrip = tabLayout.getChildAt(0);
                    if (tabStrip != null && tabStrip instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) tabStrip;
                        // Overlay is 5% black (0x0D) on white-primary themes and 10% white (0x1A)
                        // otherwise.
                        int bgC = style.isWhitePrimary() ? 0x0D000000 : 0x1AFFFFFF;
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            vg.getChildAt(i).setBackground(
                                    ColorStateUtils.createColorDrawable(Color.TRANSPARENT, bgC));
                        }
                    }
                }
                break;

            case "seekBar":
                // The project's SeekBar is tested before the general ProgressBar branch, so it
                // always gets the translucent white track.
                if (view instanceof SeekBar) {
                    ((SeekBar) view).setProgressDrawable(
                            MediaUtils.createHorizontalProgress(0x80FFFFFF, style.getBorderColor(), 4));
                } else if (view instanceof ProgressBar) {
                    // The inactive track is 10% black outside night mode and 30% white (0x4D) in
                    // night mode, keyed on night mode alone rather than on isLightTheme.
                    int sc = !isNightMode() ? 0x1A000000 : 0x4DFFFFFF;
                    ((ProgressBar) view).setProgressDrawable(
                            MediaUtils.createHorizontalProgress(sc, style.getBorderColor(), 0));
                }
                break;

            case "custom_seekbar":
                if (view instanceof ProgressBar) {
                    // Track shade follows isLightTheme, so a white-primary theme in night mode
                    // still gets the white track.
                    int sc = this.isLightTheme() ? 0x33000000 : 0x33FFFFFF;
                    ((ProgressBar) view).setProgressDrawable(
                            MediaUtils.createHorizontalProgress(sc, style.getBorderColor(), 10));
                }
                break;

            case "emptyButton":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getTitleColor());
                    // The last value passed is 4dp and 1.5dp converted to pixels for this view's
                    // display density, alongside the title and highlight colors.
                    view.setBackground(MediaUtils.createBorderedRipple(
                            MediaUtils.dpToPx(view.getContext(), 4.0f),
                            MediaUtils.dpToPx(view.getContext(), 1.5f),
                            style.getTitleColor(), style.getHighlightColor()));
                }
                break;

            case "defaultTextColor":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getTitleColor());
                    ((TextView) view).setHintTextColor(style.getIconColor());
                }
                break;

            case "grayTextInWhiteTheme":
                // Gray only when the theme is white-primary and night mode is off; otherwise
                // opaque white.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(isLightTheme() ? 0xFF666666 : 0xFFFFFFFF);
                }
                break;

            case "leftMenuIconColor":
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(this.isLightTheme() ? 0xFF666666 : 0xFFFFFFFF, 1));
                }
                break;

            case "listImageIcon":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(isLightTheme() ? 0xFF808080 : 0xFFFFFFFF);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(isLightTheme() ? 0xFF808080 : 0xFFFFFFFF, 1));
                }
                break;

            case "listTitleText":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getTitleColor());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(style.getTitleColor(), 1));
                }
                break;

            case "listSubTitleText":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getIconColor());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(style.getIconColor(), 1));
                }
                break;

            case "itemTextExtraColor":
                if (view instanceof TextView) {
                    // Light themes get opaque gray; others get white at 70% alpha (0xB3).
                    int c = !isLightTheme() ? 0xB3FFFFFF : 0xFF6E6E6E;
                    ((TextView) view).setTextColor(c);
                }
                break;

            case "queueItemColor":
                // Text uses a selected-state list of icon and border colors, so the current queue
                // item can differ while icons stay plain.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(
                            ColorStateUtils.createSelectedColorStateList(
                                    style.getIconColor(), style.getBorderColor()));
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(style.getIconColor(), 1));
                }
                break;

            case "videolistDialogIcon":
                if (view instanceof ImageView) {
                    int c = style.isWhitePrimary() ? 0xFF8F8F8F : 0xFFC5C5C5;
                    ((ImageView) view).setColorFilter(new LightingColorFilter(c, 1));
                }
                break;

            case "favoriteItemView":
                if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view,
                            ColorStateUtils.createSelectedColorStateList(
                                    style.getIconColor(), 0xFFFF5A5A));
                }
                break;

            case "dividerLineColor":
                // A ListView gets a 1-pixel divider in the divider color; any other view is
                // painted solid as a divider line.
                if (view instanceof ListView) {
                    ListView lv = (ListView) view;
                    lv.setDivider(new ColorDrawable(style.getDividerColor()));
                    lv.setDividerHeight(1);
                } else {
                    view.setBackgroundColor(style.getDividerColor());
                }
                break;

            case "AppWallIcon":
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
                }
                break;

            case "defaultColor":
                // Three-way split: images are tinted, non-text views get a background, and text
                // views get a text color, all black on light themes and white otherwise.
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            new LightingColorFilter(isLightTheme() ? 0xFF000000 : 0xFFFFFFFF, 1));
                } else if (!(view instanceof TextView)) {
                    view.setBackgroundColor(isLightTheme() ? 0xFF000000 : 0xFFFFFFFF);
                } else {
                    ((TextView) view).setTextColor(isLightTheme() ? 0xFF000000 : 0xFFFFFFFF);
                }
                break;

            case "CardView":
                if (view instanceof CardView) {
                    // Light themes get an opaque white raised card; other themes get a flat card
                    // at 5% white (0x0D) over the background.
                    if (isLightTheme()) {
                        ((CardView) view).setCardBackgroundColor(0xFFFFFFFF);
                        ((CardView) view).setCardElevation(2);
                    } else {
                        ((CardView) view).setCardBackgroundColor(0x0DFFFFFF);
                        ((CardView) view).setCardElevation(0);
                    }
                    ((CardView) view).setUseCompatPadding(true);
                    ((CardView) view).setPreventCornerOverlap(false);
                }
                break;

            case "dialogView":
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(style.getTextColor());
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(
                            ColorThemeManager.getInstance().getTheme().getBorderColor());
                }
                // Separate from the chain above: an EditText already got its text color there, and
                // this adds highlight and hint colors.
                if (view instanceof EditText) {
                    ((EditText) view).setTextColor(style.getTextColor());
                    ((EditText) view).setHighlightColor(style.getBorderAlpha());
                    ((EditText) view).setHintTextColor(style.getShadowColor());
                }
                break;

            case "dialogSmallView":
                if (view instanceof TextView) {
                    // Uses the style's own isNightMode, not this manager's setting, so the result
                    // follows the ColorStyle passed in.
                    int c = style.isNightMode() ? 0x8AFFFFFF : 0xFF585858;
                    ((TextView) view).setTextColor(c);
                } else if (view instanceof ImageView) {
                    int c = style.isNightMode() ? 0x4FFFFFFF : 0x61000000;
                    ImageViewCompat.setImageTintList((ImageView) view,
                            ColorStateUtils.createSelectedColorStateList(c, style.getBorderColor()));
                }
                break;

            case "settingBackgroundColor":
                // Rounded 4dp rectangle, opaque white for white-primary themes and 5% white
                // otherwise.
                GradientDrawable settingBg = new GradientDrawable();
                settingBg.setColor(style.isWhitePrimary() ? 0xFFFFFFFF : 0x0DFFFFFF);
                settingBg.setCornerRadius(MediaUtils.dpToPx(view.getContext(), 4f));
                view.setBackground(settingBg);
                break;

            case "recyclerIndexBar":
                if (view instanceof RecyclerIndexBar) {
                    ((RecyclerIndexBar) view).setColors(
                            style.getBorderColor(),
                            style.isWhitePrimary() ? 0x66000000 : 0xFFFFFFFF);
                }
                break;

            case "playSeekBar":
                // Casts without a type check, so this tag must sit only on the project's SeekBar;
                // any other view throws ClassCastException.
                int sid1 = style.getBorderColor();
                int dp1 = MediaUtils.dpToPx(view.getContext(), 4f);
                ((SeekBar) view).setProgressDrawable(
                        MediaUtils.createHorizontalProgress(0x4DFFFFFF, sid1, dp1));
                ((SeekBar) view).setThumbColor(ColorStateList.valueOf(sid1));
                break;

            case "volumeSeekBar":
                int sid2 = style.getBorderColor();
                // The track takes a third fixed color next to the translucent and border colors;
                // like playSeekBar, the view must be a VolumeSeekBar or the cast throws.
                int dp2 = MediaUtils.dpToPx(view.getContext(), 4f);
                ((VolumeSeekBar) view).setTrackDrawable(
                        SeekBarDrawables.createTrackDrawable(0x4DFFFFFF, sid2, 0xFFFF5B39, dp2));
                ((VolumeSeekBar) view).setThumbTint(ColorStateList.valueOf(sid2));
                break;

            case "themeSelectItem":
                // Built once and shared by both branches: opaque white, the border color, then
                // gray, in the helper's argument order.
                ColorStateList csl = ColorStateUtils.createThreeStateColorStateList(
                        0xFFFFFFFF, style.getBorderColor(), 0xFF808080);
                if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view, csl);
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(csl);
                }
                break;

            case "titleShadowMark":
                // GONE rather than INVISIBLE, so on non-light themes the mark takes no layout
                // space.
                view.setVisibility(isLightTheme() ? View.VISIBLE : View.GONE);
                break;

            case "nightMode":
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(
                            isNightMode() ? R.drawable.video_vector_left_light_mode
                                    : R.drawable.video_vector_left_night_mode);
                    ((ImageView) view).setColorFilter(
                            this.isLightTheme() ? 0xFF666666 : 0xFFFFFFFF);
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(isNightMode()
                            ? R.string.video_left_menu_light_mode
                            : R.string.video_left_menu_night_mode);
                    ((TextView) view).setTextColor(isLightTheme() ? 0xFF000000 : 0xFFFFFFFF);
                }
                break;

            case "dividerLine":
                // Light only when the theme is white-primary and night mode is off; otherwise a
                // faint near-white line at 5% alpha.
                boolean light = isLightTheme() && !isNightMode();
                view.setBackgroundColor(light ? 0x0F000000 : 0x0DF4F4F4);
                break;

            case "onlineView":
                if (view instanceof TextView) {
                    int c = isLightTheme() ? 0xFF6E6E6E : 0x99FFFFFF;
                    ((TextView) view).setTextColor(c);
                } else if (view instanceof RelativeLayout) {
                    // Relative layouts pick a background drawable by night mode alone, while text
                    // picks its color by isLightTheme.
                    view.setBackgroundResource(isNightMode()
                            ? R.drawable.online_news_layout_night
                            : R.drawable.online_news_layout_daytime);
                }
                break;

            case "bottomViewBackground":
                Drawable bottomBg;
                // Checked first, so a dark default theme gets its flat dark sheet even when
                // isLightTheme would also hold.
                if (getTheme().isDarkDefault()) {
                    // The application context converts 20dp to pixels, so the view's own context
                    // is not needed for the radius.
                    int radius = MediaUtils.dpToPx(ActivityLifecycleManager.getInstance().getApplication(), 20f);
                    GradientDrawable gd = new GradientDrawable();
                    // GradientDrawable radii come as x,y pairs for top-left, top-right,
                    // bottom-right and bottom-left; only the first four are set, so the top
                    // corners are rounded by 20dp and the bottom stays square.
                    gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                    gd.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.BL_TR);
                    gd.setColors(new int[]{0xFF272727, 0xFF272727});
                    bottomBg = gd;
                } else if (isLightTheme()) {
                    int radius = MediaUtils.dpToPx(ActivityLifecycleManager.getInstance().getApplication(), 20f);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                    gd.setOrientation(android.graphics.drawable.GradientDrawable.Orientation.BL_TR);
                    gd.setColors(new int[]{0xFFFAFAFA, 0xFFFAFAFA});
                    bottomBg = gd;
                } else {
                    // Other themes take the style's own top-rounded gradient so the sheet matches
                    // the theme colors.
                    bottomBg = style.createTopRoundedGradient();
                }
                view.setBackground(bottomBg);
                break;

            case "listTopHolderText":
                if (view instanceof TextView) {
                    int c = isLightTheme() ? -1728053248 : 1946157055;
                    ((TextView) view).setTextColor(c);
                }
                break;

            case "settingADImage":
                if (view instanceof ImageView) {
                    // setColorFilter with a plain int uses SRC_ATOP, replacing every visible pixel
                    // with the color rather than multiplying as the LightingColorFilter cases do.
                    int c = isLightTheme() ? 0xFF6E6E6E : 0xFFBBBBBB;
                    ((ImageView) view).setColorFilter(c);
                }
                break;

            case "settingLayout":
                int bg = isLightTheme()
                        ? R.drawable.simple_setting_layout_selector_white
                        : R.drawable.simple_setting_layout_selector_black;
                view.setBackgroundResource(bg);
                break;

            case "Setting_Arrow_Right":
                ((ImageView) view).setImageResource(isLightTheme()
                        ? R.drawable.video_setting_arrow_right_white
                        : R.drawable.video_setting_arrow_right_colorful);
                break;

            case "Setting_Box":
                ((ImageView) view).setImageResource(isLightTheme()
                        ? R.drawable.video_setting_box_white
                        : R.drawable.video_setting_box_colorful);
                break;

            case "swipeRefreshLayout":
                if (view instanceof SwipeRefreshLayout) {
                    ((SwipeRefreshLayout) view).setColorSchemeColors(style.getBorderColor());
                }
                break;

            // Unknown string tags go to the binder like non-string tags; with no binder they are
            // left unstyled.
            default:
                // 未识别的 tag 交给 binder 处理
                if (binder != null) {
                    binder.bind(style, tagObj, view);
                }
                return;
        }
    }

    // ==================== 递归处理 Toolbar 子项 ====================

    public void applyThemeToChildren(ViewGroup group, ColorStyle style) {
        // Only a Toolbar gets its background and title style; nested ViewGroups reached by
        // recursion just have their children walked.
        if (group instanceof Toolbar) {
            group.setBackgroundColor(style.getBackgroundColor());
            ((Toolbar) group).setTitleTextAppearance(group.getContext(), R.style.Non_White_Toolbar_Title);
        }

        // Tag is checked before type, so a tagged child is styled only by its tag, never by the
        // type branches.
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child.getTag() != null) {
                // 带 tag 的子项按 tag 染色后结束遍历
                applyThemeToView(child, style, null, child.getTag());
                // Stops the whole loop: later siblings are not styled and the tagged child itself
                // is not recursed into. Example: with children nav button, tagged title, menu
                // view, only the first two are styled.
                break;
            } else if (child instanceof AppCompatImageButton) {
                child.setBackground(MediaUtils.createCircleRipple(android.graphics.Color.TRANSPARENT, 0x33FFFFFF));
                ((AppCompatImageButton) child).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
            } else if (child instanceof AppCompatImageView) {
                child.setBackground(MediaUtils.createCircleRipple(android.graphics.Color.TRANSPARENT, 0x33FFFFFF));
                ((AppCompatImageView) child).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
            } else if (child instanceof ActionMenuItemView) {
                child.setBackground(MediaUtils.createCircleRipple(android.graphics.Color.TRANSPARENT, 0x33FFFFFF));
                ActionMenuItemView menuItemView = (ActionMenuItemView) child;
                menuItemView.setTextColor(0xFFFFFFFF);
                // Index 0 is the left compound drawable, where the menu icon sits; the item's text
                // is already white.
                Drawable drawable = menuItemView.getCompoundDrawables()[0];
                if (drawable != null) {
                    drawable.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
                    // Setting it back keeps the filtered drawable with its current bounds; the
                    // other three compound drawables are cleared.
                    menuItemView.setCompoundDrawables(drawable, null, null, null);
                }
            } else if (child instanceof AppCompatTextView) {
                child.setBackground(MediaUtils.createCircleRipple(android.graphics.Color.TRANSPARENT, 0x33FFFFFF));
                ((AppCompatTextView) child).setTextColor(0xFFFFFFFF);
            }

            if (child instanceof ViewGroup) {
                // The child itself was already handled by the chain above; only its descendants
                // are skipped.
                if (child instanceof AppWallAnimLayout) {
                    continue;
                }
                applyThemeToChildren((ViewGroup) child, style);
            }
        }
    }

    // ==================== 辅助方法 ====================

    public int getPopupMenuBackground() {
        // Returns a drawable resource id for popup backgrounds, chosen by night mode only.
        return isNightMode() ? R.drawable.popup_menu_night_bg : R.drawable.popup_menu_day_bg;
    }

    public int getDefaultTextColor() {
        // Night mode gives opaque white; otherwise a dark gray, whatever the theme.
        return isNightMode() ? 0xFFFFFFFF : 0xFF4F4F4F;
    }

    /**
     * Reads the shared setting on each call, so a change made by setTheme or elsewhere shows up on
     * the next styling pass.
     */
    public boolean isNightMode() {
        return VideoSettings.getInstance().isNightMode();
    }

    public boolean isLightTheme() {
        // Light means a white-primary theme with night mode off; night mode always counts as dark
        // even on a white theme.
        return getTheme().isWhitePrimary() && !isNightMode();
    }
}
