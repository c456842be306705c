/*
 * One row of the theme picker. It draws its style as a rounded gradient swatch and shows a check
 * mark when the style equals the current theme. A tap makes that style current, rebinds every row
 * so the mark moves, and reapplies colors to the dialog view. The field named adapter holds the
 * SkinSelectDialog, which supplies the activity, the row adapter and the dialog view.
 */
package app.video.dialog;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ColorStyle theme;
    private ImageView imageView;
    private ImageView selectView;
    final SkinSelectDialog adapter;

    public void bindTheme(ColorStyle theme, int position) {
        this.theme = theme;
        // The swatch corners use a radius of 6 dp converted to pixels.
        int radius = MediaUtils.dpToPx(adapter.activity, 6F);
        this.imageView.setBackground(theme.createRoundedGradient(radius));
        boolean selected = ColorThemeManager.getInstance().getTheme().equals(theme);
        // Only the row whose style equals the current theme shows the check overlay.
        this.selectView.setVisibility(selected ? View.VISIBLE : View.GONE);

        int padding = MediaUtils.dpToPx(adapter.activity, 4F);
        int borderWidth = MediaUtils.dpToPx(adapter.activity, 1.5F);
        // Position 1 draws its border and check mark in opaque gray 0xff999999. Every other
        // position uses opaque white.
        int borderColor = position == 1 ? 0xff999999 : 0xffffffff;
        // The ripple background gets a 4 dp padding, a 1.5 dp border in the chosen color and a
        // fully transparent fill.
        this.selectView.setBackground(MediaUtils.createBorderedRipple(padding, borderWidth, borderColor, 0x00000000));

        Drawable drawable = AppCompatResources.getDrawable(adapter.activity, R.drawable.vector_dialog_theme_select);

        // If the vector cannot be loaded, the select view keeps whatever image it already had.
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            // The check mark is tinted with the same color as the border.
            DrawableCompat.setTintList(drawable, ColorStateList.valueOf(borderColor));
            this.selectView.setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the style that is already current does nothing.
        if (!ColorThemeManager.getInstance().getTheme().equals(theme)) {
            ColorThemeManager.getInstance().setTheme(theme);
            // Rebinding all rows hides the old check and shows the new one.
            adapter.skinAdapter.notifyDataSetChanged();
            ColorThemeManager.getInstance().applyTheme(adapter.dialogView);
        }
    }

    public ThemeViewHolder(SkinSelectDialog adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.imageView = (ImageView) view.findViewById(R.id.item_theme_image);
        this.selectView = (ImageView) view.findViewById(R.id.item_theme_select);
        view.setOnClickListener(this);
    }
}
