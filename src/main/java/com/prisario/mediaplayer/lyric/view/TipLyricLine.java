/*
 * Draws one fixed message centred in its bounds, wrapped over several lines, with an optional icon
 * after the last line, and turns a tap on that icon, or on the text block when there is no icon,
 * into a click callback. Of the LyricDrawer setters, only colour, text size, line spacing, bounds
 * and the line cap change anything. Each draw() re-wraps the text and stores touchArea, which
 * onTouch hit-tests against, so touches match the last frame drawn.
 */
package com.prisario.mediaplayer.lyric.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.ColorStateUtils;

import app.lyric.load.LyricUtils;

import app.media.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class TipLyricLine implements LyricDrawer {
    /**
     * Line cap for draw(), set by setAlignment; a value of 0 or below, like the default -1, draws
     * every line.
     */
    private int maxLines = -1;
    private Paint paint;
    private final List lines;
    private String text;
    private Drawable icon;
    private float lineSpacing;

    private View.OnClickListener clickListener;
    /**
     * Hit area from the last draw(): the icon's bounds, or the text block grown by 16 px on each
     * side when there is no icon.
     */
    private final RectF touchArea;
    private int drawCount;
    private final Rect bounds;
    /**
     * True from a press inside touchArea until its release or cancel; draw() turns it into the
     * icon's pressed state.
     */
    private boolean pressed;

    public TipLyricLine(String text, Drawable icon, View.OnClickListener clickListener) {
        this.text = text;
        // the icon argument is optional and may be null
        this.icon = icon;
        this.clickListener = clickListener;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lines = new ArrayList<>();
        lineSpacing = paint.getFontSpacing();
        touchArea = new RectF();
        bounds = new Rect();
    }


    @Override
    public void setHighlightColor(int highlightColor) {

    }

    @Override
    public void setAlignment(int alignment) {
        maxLines = alignment;
    }

    @Override
    public void setCurrentTime(long time) {

    }

    @Override
    public void setNormalColor(int normalColor) {
        paint.setColor(normalColor);
    }

    @Override
    public void setNormalTextSize(float size) {
        paint.setTextSize(size);
        // Only an icon with no width yet gets a square of 1.5 × the text size, so 20 px text gives
        // 30 × 30; a size set earlier is kept.
        if (icon != null && icon.getBounds().width() == 0) {
            int padding = (int) (size * 1.5f);
            icon.setBounds(0, 0, padding, padding);
        }
    }

    @Override
    public void setTimeTextSize(float size) {

    }

    @Override
    public void setTimeColor(int timeColor) {

    }

    @Override
    public void setHighlightTextSize(float size) {

    }

    @Override
    public void setScrollable(boolean scrollable) {

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bounds == null || bounds.width() <= 0) {
            return;
        }
        List lines = this.lines;
        lines.clear();
        LyricUtils.wrapText(paint, text, bounds.width(), lines);
        float textHeight = paint.getTextSize();
        float maxWidth = 0;
        // Block height is lines × text size plus the spacing between lines: 3 lines of 40 px with
        // 10 px spacing give 140, so the first line's centre is at centerY - 70 + 20 = centerY -
        // 50.
        float itemHeight = lines.size() * textHeight;
        itemHeight += lineSpacing * (lines.size() - 1);
        float offsetY = bounds.centerY() - itemHeight / 2 + textHeight / 2f;
        // The extra 4 px is the gap between the text and the icon, matching the + 4 used when the
        // icon is placed.
        float iconWidth = icon != null ? icon.getBounds().width() + 4 : 0;
        float iconHeight = icon != null ? icon.getBounds().height() : 0;
        drawCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            String item = (String) lines.get(i);
            float width = paint.measureText(item);
            if (maxWidth < width) {
                maxWidth = width;
            }
            float itemX;
            if (i == lines.size() - 1) {
                // the icon follows the last line
                itemX = bounds.centerX() - width / 2f - iconWidth / 2f;
                // Text, gap and icon are centred as one group: text 100 px wide and an icon 30 px
                // wide give iconWidth 34, so the text starts at centerX - 67 and the icon spans
                // centerX + 37 to centerX + 67.
                if (icon != null) {
                    icon.setState(pressed ? ColorStateUtils.PRESSED_ENABLED_STATE_SET : ColorStateUtils.EMPTY_STATE_SET);
                    icon.getCurrent().getBounds().offsetTo((int) (itemX + width + 4), (int) (offsetY - iconHeight / 2));
                    icon.getCurrent().draw(canvas);
                    touchArea.set(icon.getCurrent().getBounds());
                }
            } else {
                itemX = bounds.centerX() - width / 2f;
            }
            canvas.drawText((String) lines.get(i), itemX, MediaUtils.getTextCenterY(paint, offsetY), paint);
            offsetY += lineSpacing + textHeight;
            drawCount++;
            // A positive maxLines ends the loop once that many lines are drawn.
            if (maxLines > 0 && drawCount >= maxLines) {
                break;
            }
        }
        if (icon == null) {
            // without an icon the whole text block is touchable
            touchArea.set(bounds.centerX() - maxWidth / 2
                    , bounds.centerY() - itemHeight / 2
                    , bounds.centerX() + maxWidth / 2
                    , bounds.centerY() + itemHeight / 2);
            touchArea.inset(-16, -16);
        }
    }

    @Override
    public void setLineSpacing(float lineSpacing) {
        // Written as !(x >= 0) so that NaN, as well as a negative value, falls back to the font's
        // own spacing.
        if (!(lineSpacing >= 0)) {
            lineSpacing = paint.getFontSpacing();
        }
        this.lineSpacing = lineSpacing;
    }

    @Override
    public boolean onTouch(LyricView view, MotionEvent event) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = false;
                if (clickListener != null) {
                    // Without a listener a press is never claimed, so the gesture is left to other
                    // handlers.
                    pressed = touchArea.contains(event.getX(), event.getY());
                }
                if (pressed) {
                    view.postInvalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // After the click, the release runs on into the cancel case, which clears pressed
                // and redraws.
                if (pressed && clickListener != null) {
                    clickListener.onClick(view);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    view.postInvalidate();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public void attach(LyricView view) {

    }

    @Override
    public void detach(LyricView view) {

    }


    @Override
    public void updateScroll() {

    }
}
