/*
 * Builds color lists and drawables that switch on view state from a fixed set of state arrays.
 * ColorStateList and StateListDrawable both pick the first entry whose states all match the view.
 * Specific sets therefore come first, and EMPTY_STATE_SET, which matches any state, comes last as
 * the fallback.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ColorStateUtils {
	public static final int[] EMPTY_STATE_SET = new int[]{};
	public static final int[] PRESSED_ENABLED_STATE_SET = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
	public static final int[] SELECTED_ENABLED_STATE_SET = new int[]{android.R.attr.state_selected, android.R.attr.state_enabled};
	/**
	 * A negative attribute means the state must be absent, so this set matches any view that is
	 * not enabled.
	 */
	public static final int[] NOT_ENABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
	public static final int[] ENABLED_STATE_SET = new int[]{android.R.attr.state_enabled};

	public static ColorStateList createColorStateList(int enableColor, int disableColor) {
		// A disabled view matches the first entry and gets disableColor, and any enabled view
		// falls to the second. Every state therefore resolves to one of the two colors.
		return new ColorStateList(new int[][]{NOT_ENABLED_STATE_SET, ENABLED_STATE_SET}, new int[]{disableColor, enableColor});
	}

	public static Drawable createColorDrawable(int normalColor, int pressColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, new ColorDrawable(pressColor));
		drawable.addState(EMPTY_STATE_SET, new ColorDrawable(normalColor));
		// The drawable starts on the normal entry until a view applies its real state.
		drawable.setState(EMPTY_STATE_SET);
		return drawable;
	}

	public static Drawable createDrawableSelector(Drawable normalDrawable, Drawable pressDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(PRESSED_ENABLED_STATE_SET, pressDrawable);
		drawable.addState(EMPTY_STATE_SET, normalDrawable);
		drawable.setState(EMPTY_STATE_SET);
		return drawable;
	}

	public static ColorStateList createSelectedColorStateList(int normalColor, int selectColor) {
		return new ColorStateList(new int[][]{SELECTED_ENABLED_STATE_SET, EMPTY_STATE_SET}, new int[]{selectColor, normalColor});
	}

	public static ColorStateList createThreeStateColorStateList(int normalColor, int pressColor, int disableColor) {
		// Disabled wins over selected. pressColor is shown only for views that are selected and
		// enabled, not for pressed ones, and other enabled views get normalColor.
		return new ColorStateList(new int[][]{NOT_ENABLED_STATE_SET, SELECTED_ENABLED_STATE_SET, ENABLED_STATE_SET}, new int[]{disableColor, pressColor, normalColor});
	}

	/**
	 * ids must hold at least two entries: ids[0] is the normal drawable and ids[1] is the one for
	 * selected, enabled views. A shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public static Drawable createResourceDrawable(Context context, int[] ids) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(SELECTED_ENABLED_STATE_SET, androidx.appcompat.content.res.AppCompatResources.getDrawable(context, ids[1]));
		drawable.addState(EMPTY_STATE_SET, androidx.appcompat.content.res.AppCompatResources.getDrawable(context, ids[0]));
		drawable.setState(EMPTY_STATE_SET);
		return drawable;
	}
}
