/*
 * A toolbar whose height is forced to the theme's action bar size, plus the status bar height on
 * API 19 and above. On those versions its top padding is set to the status bar height, so its
 * content starts below that strip.
 */
package com.prisario.music.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;

import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

public class SpecialToolbarForCollapsing extends Toolbar {

    public SpecialToolbarForCollapsing(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpecialToolbarForCollapsing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
        int styledMeasuredHeight = (int) tv.getDimension(getContext()
                .getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = UiUtil.getStatusBarHeight(getContext());
            // The top padding is set again on each measure pass, so a top padding set elsewhere is
            // replaced.
            setPadding(getPaddingLeft(), statusHeight, getPaddingRight(),
                    getPaddingBottom());
            styledMeasuredHeight += statusHeight;
        }
        // EXACTLY makes the superclass use this height whatever the parent offered; the width spec
        // is passed on unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(styledMeasuredHeight,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
