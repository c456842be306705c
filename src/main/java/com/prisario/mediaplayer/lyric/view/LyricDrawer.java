/*
 * Contract through which LyricView hands off drawing, scrolling and touch: the view pushes style
 * values, forwards its padded bounds, calls updateScroll from computeScroll and draw from onDraw,
 * and consumes a touch only when onTouch returns true.
 */
package com.prisario.mediaplayer.lyric.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface LyricDrawer
{
    void setHighlightColor(int color);

    void setAlignment(int alignment);

    void setCurrentTime(long time);

    void setNormalColor(int color);

    void draw(Canvas canvas);

    void setNormalTextSize(float size);

    void attach(LyricView lyricView);

    void setLineSpacing(float spacing);

    void updateScroll();

    void setTimeTextSize(float textSize);

    void setTimeColor(int color);

    void setBounds(int left, int top, int right, int bottom);

    void setScrollable(boolean scrollable);

    void setHighlightTextSize(float size);

    boolean onTouch(LyricView view, MotionEvent event);

    void detach(LyricView lyricView);
}
