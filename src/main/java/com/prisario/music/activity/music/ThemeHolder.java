/*
 * Swatch row in the theme picker; clicking it applies its ColorStyle.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ThemeActivity activity;
    ImageView image;
    ImageView selectIcon;
    ColorStyle theme;

    ThemeHolder(ThemeActivity themeActivity, View view) {
        super(view);
        this.activity = themeActivity;
        this.image = (ImageView) view.findViewById(R.id.item_theme_image);
        this.selectIcon = (ImageView) view.findViewById(R.id.item_theme_select);
        view.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Outside night mode, clicking the current theme does nothing; in night mode, the theme is
        // set even when it is equal.
        if (ColorThemeManager.getInstance().isNightMode() || !ColorThemeManager.getInstance().getTheme().equals(this.theme)) {
            ColorThemeManager.getInstance().setTheme(this.theme);
            // Rebinds all swatches so the check icon moves to the new theme.
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
