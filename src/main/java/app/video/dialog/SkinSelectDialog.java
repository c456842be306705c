/*
 * Theme picker built on BaseBottomDialog. createContentView records the current theme and fills a
 * horizontal RecyclerView with a ThemeListAdapter over all presets. Only the OK button sets the
 * confirmed flag. Cancel, the close button and onCancel all end in dismiss, so onDismiss is the
 * single place that decides whether to restore.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.ThemePresets;
import com.prisario.music.activity.base.BaseBottomDialog;

import video.player.hd.videoplayer.R;

/**
 * Bottom dialog listing the theme presets in a horizontal strip. Only closing with OK keeps the
 * theme; any other close restores, in onDismiss, the theme that was active when it opened.
 */
public class SkinSelectDialog extends BaseBottomDialog implements View.OnClickListener {

    ThemeListAdapter skinAdapter;
    View dialogView;
    private RecyclerView skinList;
    /**
     * Set only by the OK button and read only in onDismiss.
     */
    private boolean confirmed = false;
    /**
     * Captured at view creation; if it is null, onDismiss restores the default preset instead.
     */
    private ColorStyle previousTheme;

    @Override
    protected float getDimAmount() {
        // Zero dim leaves the screen behind undarkened.
        return 0;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken before the adapter exists, so it is the theme from before any pick in the list.
        previousTheme = ColorThemeManager.getInstance().getTheme();
        dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_skin, null);
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        skinList = dialogView.findViewById(R.id.recyclerView_skin);
        skinList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        skinList.setLayoutManager(layoutManager);
        skinAdapter = new ThemeListAdapter(this, ThemePresets.createAllStyles());
        skinList.setAdapter(skinAdapter);
        ColorThemeManager.getInstance().applyTheme(dialogView);
        return dialogView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and any other view fall through to dismiss with confirmed still false.
        if (id == R.id.dialog_button_ok){
            confirmed = true;
        }

        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Revert the previewed theme unless the user confirmed it
        if (!confirmed){
            ColorThemeManager.getInstance().setTheme(previousTheme != null ? previousTheme : ThemePresets.createDefaultStyle());
        }
    }

    @Override
    protected Drawable createBackground() {
        int r = MediaUtils.dpToPx(activity, 20.0F);
        GradientDrawable drawable = new GradientDrawable();
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded, 20dp each.
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }
}
