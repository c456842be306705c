/*
 * RecyclerView adapter for the theme picker, one swatch per ColorStyle. Each bind paints the
 * swatch, tints the check icon with the style's border color, and shows the icon only for the
 * theme ColorThemeManager reports as current. ThemeHolder changes the theme on click and calls
 * notifyDataSetChanged, so every swatch rebinds.
 */
package com.prisario.music.activity.music;

import android.graphics.LightingColorFilter;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.util.List;

import video.player.hd.videoplayer.R;

class ThemeAdapter extends RecyclerView.Adapter {
    final ThemeActivity activity;
    private List themes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ThemeHolder themeHolder = (ThemeHolder) viewHolder;
        ColorStyle colorStyle = (ColorStyle) themes.get(i);
        // Stored so the holder's click handler knows which style the row stands for.
        themeHolder.theme = colorStyle;
        themeHolder.image.setBackground(colorStyle.createRoundedGradient(MediaUtils.dpToPx(themeHolder.activity.getApplicationContext(), 4.0f)));
        // In night mode, the first swatch's rounded gradient is replaced by a black one with the
        // same 4 dp radius.
        if (ColorThemeManager.getInstance().isNightMode() && i == 0) {
            themeHolder.image.setBackground(colorStyle.createBlackGradient(MediaUtils.dpToPx(themeHolder.activity.getApplicationContext(), 4.0f)));
        }
        themeHolder.selectIcon.setColorFilter(new LightingColorFilter(colorStyle.getBorderColor(), 1));
        // 0 is View.VISIBLE and 8 is View.GONE, so only the current theme's swatch shows the check
        // icon.
        themeHolder.selectIcon.setVisibility(ColorThemeManager.getInstance().getTheme().equals(colorStyle) ? 0 : 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeHolder(this.activity, this.activity.getLayoutInflater().inflate(R.layout.activity_theme_item, viewGroup, false));
    }

    ThemeAdapter(ThemeActivity themeActivity, List list) {
        this.activity = themeActivity;
        this.themes = list;
    }

    @Override
    public int getItemCount() {
        List list = this.themes;
        // A null list shows no swatches.
        if (list == null) {
            return 0;
        }
        return list.size();
    }
}
