/*
 * Focus handler that resets a text field's background: it loads the dialog edit selector drawable
 * on each change, tints it with the theme border color while focused, and clears the filter when
 * focus is lost.
 */
package com.prisario.music.activity.music;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class EditTextFocusListener implements android.view.View.OnFocusChangeListener {

    final ActivityAudioEditor editor;
    final EditText text;

    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        Drawable drawable = editor.getResources().getDrawable(R.drawable.dialog_edit_selector);
        // A LightingColorFilter with the border color as multiplier and 1 as additive tints the
        // drawable toward that color; null removes any tint.
        drawable.setColorFilter(hasfocus ? new LightingColorFilter(ColorThemeManager.getInstance().getTheme().getBorderColor(), 1) : null);
        text.setBackgroundDrawable(drawable);
    }

    EditTextFocusListener(ActivityAudioEditor activityaudioeditor, EditText edittext1) {
        editor = activityaudioeditor;
        text = edittext1;
    }
}
