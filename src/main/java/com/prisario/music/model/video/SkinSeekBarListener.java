/*
 * Theme binder that restyles only views bound with the tag "playSeekBar", and those views must be
 * SeekBar instances. Each bind builds a fresh horizontal progress drawable from a translucent
 * white and the style's border colour, and uses that border colour for the thumb as well.
 */
package com.prisario.music.model.video;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.theme.ColorStyle;
import app.theme.StyleBinder;
import app.media.util.MediaUtils;
import com.prisario.music.view.SeekBar;

class SkinSeekBarListener implements StyleBinder {
	final VideoOverlayView overlay;

	SkinSeekBarListener(VideoOverlayView host) {
		this.overlay = host;
	}

	@Override
	public void bind(ColorStyle style, Object obj, View view) {
		if ("playSeekBar".equals(obj)) {
			int color = style.getBorderColor();
			int radius = MediaUtils.dpToPx(view.getContext(), 4);
			Drawable drawable = MediaUtils.createHorizontalProgress(
					0x4dffffff, color, radius);
			SeekBar sBar = (SeekBar) view;
			sBar.setProgressDrawable(drawable);
			sBar.setThumbColor(ColorStateList.valueOf(color));
		}
	}
}
