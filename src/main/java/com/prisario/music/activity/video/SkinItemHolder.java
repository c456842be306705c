/*
 * Row in the skin picker that shows a gradient preview for one ColorStyle and a mark when that
 * style equals the current theme. Tapping a row that is not current makes it the theme and
 * refreshes the whole list. The mark then moves from the old row to the new one, because each bind
 * re-checks equality.
 */
package com.prisario.music.activity.video;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.ThemePresets;

import video.player.hd.videoplayer.R;

class SkinItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;
    private ImageView selectView;
    private ColorStyle skin;

    final SkinActivity activity;

    public SkinItemHolder(SkinActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        imageView = (ImageView) itemView.findViewById(R.id.item_theme_image);
        selectView = (ImageView) itemView.findViewById(R.id.item_theme_select);
        itemView.setOnClickListener(this);
    }

    public void bind(ColorStyle skin) {
        this.skin = skin;

        // Night mode on the first preset color uses the black preview
        Drawable gradient;
        if (skin.isNightMode() && skin.getPrimaryColor() == ThemePresets.PRESET_COLORS[0][0]) {
            // Both branches pass 6 dp converted to pixels for the device, so previews look the
            // same size on any screen density.
            gradient = skin.createBlackGradient(
                    MediaUtils.dpToPx(activity.getApplicationContext(), 6.0F));
        } else {
            gradient = skin.createRoundedGradient(
                    MediaUtils.dpToPx(activity.getApplicationContext(), 6.0F));
        }

        imageView.setBackground(gradient);
        // Compared with equals, so a style equal to the current theme is marked even if it is a
        // different object.
        selectView.setVisibility(ColorThemeManager.getInstance().getTheme().equals(skin) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Tapping the current theme again does nothing, which avoids a needless theme change and
        // full refresh.
        if (!ColorThemeManager.getInstance().getTheme().equals(skin)) {
            ColorThemeManager.getInstance().setTheme(skin);
            activity.skinAdapter.notifyDataSetChanged();
        }
    }
}
