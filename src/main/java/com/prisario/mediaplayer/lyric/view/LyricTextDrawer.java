/*
 * Draws time-synced lyric lines inside a bounds rectangle, keeping the active line highlighted and
 * placed through one vertical offset, translateY. A new playback time recomputes that offset in
 * updateScrollOffset and animates toward it with an OverScroller, which the host view advances
 * each frame through updateScroll. Touch runs through a GestureDetector: drags and flings set
 * touchScrolling, move the same scroller and show a center time with a play button, and tapping
 * that button seeks the player to the centered line. Three seconds after the finger lifts,
 * resumeScrollTask clears touchScrolling; attach must run before any touch, since it creates the
 * scroller and detector.
 */
package com.prisario.mediaplayer.lyric.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import app.media.util.MediaUtils;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import androidx.core.math.MathUtils;

import com.prisario.mediaplayer.lyric.entity.LyricLine;
import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.LogUtil;
import com.lb.library.TimeUtil;

import java.util.List;

import video.player.hd.videoplayer.R;

public class LyricTextDrawer implements LyricDrawer, GestureDetector.OnGestureListener
{

    private Paint normalPaint, highlightPaint, timePaint;
    private final Rect textBounds;
    /**
     * Offset added to every row's y; set directly by updateScrollOffset and frame by frame from
     * the scroller in updateScroll.
     */
    private float translateY;
    private Drawable playIcon;
    //歌词行间距
    private float lineSpacing;
    private LyricLineList lines;
    /**
     * Milliseconds; starts at 25000 until the host calls setCurrentTime.
     */
    private long currentTime = 25 * 1000;
    /**
     * Zero or below centers the active line vertically; any positive value pins it to the top of
     * the bounds.
     */
    private int alignment = -1;
    /**
     * Height of all rows with the active line at highlight size, kept by updateScrollOffset; it
     * bounds drags and flings.
     */
    private float contentHeight;
    private boolean scrollable;
    /**
     * Set in onDown when a press lands near the play icon; onSingleTapUp reads it to choose a seek
     * over a click.
     */
    private boolean pressedPlay;
    private OverScroller scroller;
    /**
     * Posted 3000 ms after a finger lifts to clear touchScrolling.
     */
    private Runnable resumeScrollTask = new ScrollResetRunnable(this);
    /**
     * Package-visible so ScrollResetRunnable can clear it; while true, playback time no longer
     * moves the lines and the time overlay is drawn.
     */
    boolean touchScrolling;
    private LyricView view;
    private GestureDetector gestureDetector;

    public LyricTextDrawer(LyricLineList line)
    {
        this.lines = line;
        this.textBounds = new Rect();
        this.normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.normalPaint.setTextAlign(Paint.Align.CENTER);
        this.highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.highlightPaint.setTextAlign(Paint.Align.CENTER);
        this.timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.timePaint.setStrokeWidth(1);
        // The spacing starts as the font spacing at the paint's default text size until
        // setLineSpacing replaces it.
        this.lineSpacing = normalPaint.getFontSpacing();
    }


    @Override
    public void setCurrentTime(long currentTime)
    {
        if (this.currentTime!=currentTime){
            this.currentTime = currentTime;
            // A user drag keeps its position. The target is recomputed only outside touch
            // scrolling and animated only when it moved. The old offset is kept first, because
            // updateScrollOffset overwrites translateY.
            float previousY = this.translateY;
            if (!touchScrolling && this.updateScrollOffset()) {
                int endY = (int)this.translateY;
                // Before attach there is no scroller, so the offset stored by updateScrollOffset
                // applies at once with no animation.
                if (this.scroller != null) {
                    int offset;
                    // A running animation restarts from its end point so quick time updates don't
                    // pile up; otherwise it starts from the last drawn offset.
                    if(!this.scroller.isFinished()) {
                        offset = this.scroller.getFinalY();
                        this.scroller.abortAnimation();
                    } else {
                        offset = (int) previousY;
                    }
                    this.scroller.startScroll(0, offset, 0, endY - offset);
                    this.invalidateView();
                }
            }
        }

    }

    @Override
    public boolean onTouch(LyricView view, MotionEvent event)
    {
        // With scrolling off, a drag left over from before is ended at once and the event is left
        // to the view.
        if (!scrollable)
        {
            if (touchScrolling)
            {
                this.view.removeCallbacks(resumeScrollTask);
                resumeScrollTask.run();
            }
            return false;
        }
        boolean consumed = this.gestureDetector.onTouchEvent(event);
        // Lift or cancel schedules the return to playback scrolling; a new drag removes it again
        // in onScroll or onFling.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            this.view.postDelayed(this.resumeScrollTask, 3000L);
        }

        return consumed;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Any press stops a running animation; returning true marks the down as handled, so the
        // view keeps receiving the rest of the gesture.
        scroller.abortAnimation();
        boolean pressedScrollButton = false;
        if (touchScrolling)
        {
            // The icon is hit-tested with 32 px of slack on each side, using the bounds placed by
            // the last draw; outside a drag no button is shown, so none can be pressed.
            int padding = 32;
            int x = (int) e.getX(), y = (int) e.getY();
            if (playIcon != null)
            {
                Rect bounds = playIcon.getBounds();
                if (x > bounds.left - padding && x < bounds.right + padding && y > bounds.top - padding && y < bounds.bottom + padding)
                {
                    pressedScrollButton = true;
                }
            }
        }
        pressedPlay = pressedScrollButton;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (pressedPlay)
        {
            // Seeks to the start of the line under the center and ends the drag at once instead of
            // waiting for the delayed reset.
            int time = (int) getCenterLineTime();
            currentTime = time;
            this.view.removeCallbacks(this.resumeScrollTask);
            touchScrolling = false;
            this.invalidateView();
            if (LogUtil.enabled)
            {
                Log.e("LyricTextDrawer", new StringBuilder("seek:").append(TimeUtil.formatDuration(time)).toString());
            }
            AudioController.getInstance().seekTo(time, true);
        } else
        {
            // Any other tap is passed on as a click of the host view.
            if (this.view != null)
            {
                view.performClick();
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        this.touchScrolling = true;
        this.view.removeCallbacks(this.resumeScrollTask);
        // velocityY is in pixels per second; the fling is bounded like updateScrollOffset, from
        // centerY minus contentHeight, where the last row ends at the center, to centerY, where
        // the first row starts there.
        int velocity = (int) velocityY;
        if (this.scroller != null && velocity != 0)
        {
            int startY;
            if (!this.scroller.isFinished())
            {
                this.scroller.abortAnimation();
                startY = this.scroller.getFinalY();
            } else
            {
                startY = (int) this.translateY;
            }
            int scrollStartY = (int) (this.textBounds.centerY() - contentHeight), scrollEndY = this.textBounds.centerY();
            this.scroller.fling(0, startY, 0, velocity, 0, 0, scrollStartY, scrollEndY);
            this.invalidateView();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        this.touchScrolling = true;
        this.view.removeCallbacks(this.resumeScrollTask);
        // distanceY is the finger's last move, positive when moving up, so the target is startY
        // minus it; moves under one pixel truncate to 0 and are dropped. Example: startY 70 and
        // distance 15 give 55, clamped to the fling range.
        int velocity = (int) distanceY;
        if (this.scroller != null && velocity != 0)
        {
            int startY;
            if (!this.scroller.isFinished())
            {
                this.scroller.abortAnimation();
                startY = this.scroller.getFinalY();
            } else
            {
                startY = (int) this.translateY;
            }
            int scrollEndY = MathUtils.clamp(startY - velocity, (int) (textBounds.centerY() - contentHeight), textBounds.centerY());
            this.scroller.startScroll(0, startY, 0, scrollEndY - startY);
            this.invalidateView();
        }

        return true;
    }


    /**
     * Walks rows down from translateY, sizing the active line with the highlight paint as draw
     * does, and returns the begin time of the line whose band holds the bounds' center. If no
     * earlier band holds it, the loop reaches the last line and returns that line's time; with no
     * lines it returns 0.
     */
    private long getCenterLineTime()
    {
        int activeLineIndex = lines.findLineIndex(currentTime);
        float centerY = this.textBounds.centerY();
        float offsetY = this.translateY;
        final int size = lines.getLineCount();
        for (int i = 0; i < size; i++)
        {
            LyricLine line = lines.getLine(i);
            if (i == size - 1)
            {
                return line.getBeginTime();
            }
            Paint paint = i == activeLineIndex ? highlightPaint : normalPaint;
            float lineHeight = (paint.getTextSize() + lineSpacing) * line.getRowCount();
            if (centerY >= offsetY && centerY < offsetY + lineHeight)
            {
                return line.getBeginTime();
            }
            offsetY += lineHeight;
        }
        return 0;
    }


    /**
     * Lines before the active one are summed at normal size, and the active line's row block is
     * centered on the bounds' middle or put at the top. Example: bounds 0 to 400, normal 28,
     * highlight 32, spacing 10, one row per line, active index 3 of 10: start is 3*38 = 114 and
     * the center 200 drops to 184, so the offset is 70, inside the clamp from 200-384 = -184 to
     * 200. Returns true only if offset or height changed.
     */
    private boolean updateScrollOffset()
    {
        float offsetY = 0, height = 0;
        // With no lines or no width yet, offset and height both fall to 0.
        if (this.lines != null && this.lines.getLineCount() != 0 && textBounds.width() > 0)
        {
            // Every line is wrapped with the highlight paint, so a line keeps the same row count
            // whether or not it is active.
            lines.layoutLines(highlightPaint, textBounds.width());
            float highlightFontSize = this.highlightPaint.getTextSize();
            float normalFontSize = this.normalPaint.getTextSize();
            int activeLineIndex = lines.findLineIndex(this.currentTime);
            float startYPosition = 0;
            for (int i = 0; i < activeLineIndex; i++)
            {
                startYPosition += (normalFontSize + this.lineSpacing) * lines.getLine(i).getRowCount();
            }

            float viewCenterPosition;
            if (this.alignment <= 0)
            {
                viewCenterPosition = (textBounds.centerY());
                if (activeLineIndex >= 0)
                {
                    int lineCount = lines.getLine(activeLineIndex).getRowCount();
                    if (lineCount > 0)
                    {
                        // A block of n rows is n highlight rows plus n-1 gaps; half of it moves
                        // the start up.
                        viewCenterPosition -= (lineCount * highlightFontSize + this.lineSpacing * (lineCount - 1)) / 2F;
                    }
                }
            } else
            {
                viewCenterPosition = textBounds.top;
            }
            offsetY = viewCenterPosition - startYPosition;
            for (int i = 0; i < lines.getLineCount(); i++)
            {
                if (i == activeLineIndex)
                {
                    height += (highlightFontSize + this.lineSpacing) * lines.getLine(i).getRowCount();
                } else
                {
                    height += (normalFontSize + this.lineSpacing) * lines.getLine(i).getRowCount();
                }
            }

            offsetY = MathUtils.clamp(offsetY, (int) (textBounds.centerY() - height), textBounds.centerY());

        }
        if (offsetY != this.translateY || height != this.contentHeight)
        {
            this.translateY = offsetY;
            this.contentHeight = height;
            return true;
        }

        return false;
    }

    /**
     * Uses postInvalidate, so callers need not be on the UI thread; does nothing once detached.
     */
    final void invalidateView()
    {
        if (view != null)
        {
            view.postInvalidate();
        }
    }

    @Override
    public void setHighlightColor(int color)
    {
        highlightPaint.setColor(color);
    }

    @Override
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    @Override
    public void setNormalColor(int color)
    {
        this.normalPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (lines == null)
        {
            return;
        }
        final int size = lines.getLineCount();
        if (size != 0 && textBounds.width() > 0)
        {
            // Normal lines fade to transparent over the top 20% and bottom 10% of the bounds. The
            // gradient's y is shifted by translateY because it is read in the translated canvas's
            // coordinates, which keeps the fade fixed on screen; the highlight paint has no
            // gradient.
            int averageArgb = ColorUtils.setAlphaComponent(normalPaint.getColor(), 0);
            normalPaint.setShader(new LinearGradient(textBounds.centerX(), textBounds.top - this.translateY, textBounds.centerX(), textBounds.bottom - translateY, new int[]{averageArgb, normalPaint.getColor(), normalPaint.getColor(), averageArgb}, new float[]{0, 0.2f, 0.9f, 1.0F}, Shader.TileMode.CLAMP));
            lines.layoutLines(this.highlightPaint, textBounds.width());
            int activeLineIndex = lines.findLineIndex(this.currentTime);
            float offsetY = 0;
            if (scrollable && LogUtil.enabled)
            {
                Log.i("LyricTextDrawer", new StringBuilder("draw ____>mTranslateY:").append(this.translateY).toString());
            }

            canvas.save();
            canvas.translate(0, this.translateY);
            int viewCenterX = textBounds.centerX();
            for (int i = 0; i < lines.getLineCount(); i++)
            {
                Paint lyricTextPaint = activeLineIndex == i ? this.highlightPaint : this.normalPaint;
                LyricLine line = lines.getLine(i);
                List rows = line.getRows();
                for (int j = 0; j < line.getRowCount(); j++)
                {
                    // A row is drawn only if its top lies between the bounds' top and bottom minus
                    // the text size, so rows crossing an edge are skipped rather than clipped,
                    // while the offset still advances.
                    if (this.translateY + offsetY >= textBounds.top && this.translateY + offsetY <= textBounds.bottom - lyricTextPaint.getTextSize())
                    {
                        canvas.drawText((String) rows.get(j), viewCenterX, MediaUtils.getTextCenterY(lyricTextPaint, offsetY + lyricTextPaint.getTextSize() / 2F), lyricTextPaint);
                    }
                    offsetY += (lyricTextPaint.getTextSize() + lineSpacing);
                }
            }
            canvas.restore();
            // if drag, draw time text
            if (scrollable && touchScrolling)
            {
                // draw CenterLineTime
                String timeText = TimeUtil.formatDuration(getCenterLineTime());
                float timeTextWidth = timePaint.measureText(timeText);
                float timeX = textBounds.left;
                // Alpha is reset every frame because the divider below leaves it at 51, about 20%.
                timePaint.setAlpha(255);
                canvas.drawText(timeText, timeX, MediaUtils.getTextCenterY(timePaint, textBounds.centerY()), timePaint);
                // draw play button
                int playX = textBounds.right;
                if (this.playIcon != null)
                {
                    Rect playBounds = playIcon.getBounds();
                    // The icon is moved to the right edge and centered vertically; onDown
                    // hit-tests these same bounds.
                    playBounds.offsetTo(playX - playBounds.width(), textBounds.centerY() - playBounds.height() / 2);
                    playIcon.setBounds(playBounds);
                    // The icon's alpha follows the alpha of the normal color.
                    playIcon.setAlpha(Color.alpha(normalPaint.getColor()));
                    playIcon.draw(canvas);
                    playX = playBounds.left;
                }

                // draw line
                int padding = 24;
                // The divider runs from 24 px after the time text to 24 px before the icon, or
                // before the right edge when there is no icon.
                float startX = timeX + timeTextWidth + padding, stopX = playX - padding, stopY = textBounds.centerY();
                timePaint.setAlpha(51);
                canvas.drawLine(startX, stopY, stopX, stopY, timePaint);
            }
        }
    }

    @Override
    public void setNormalTextSize(float size)
    {
        this.normalPaint.setTextSize(size);
        // Only recomputes the offset; neither animates nor invalidates, and setHighlightTextSize
        // and setBounds do the same.
        updateScrollOffset();
    }

    @Override
    public void attach(LyricView view)
    {
        // Scroller, detector and the 24 dp icon are created once and kept across detach and
        // re-attach.
        this.view = view;
        if (scroller == null)
        {
            this.scroller = new OverScroller(view.getContext());
        }
        if (gestureDetector == null)
        {
            this.gestureDetector = new GestureDetector(view.getContext(), this);
        }
        if (this.playIcon == null)
        {
            this.playIcon = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_lyric_play);
            int iconSize = MediaUtils.dpToPx(view.getContext(), 24);
            this.playIcon.setBounds(0, 0, iconSize, iconSize);
        }
    }

    @Override
    public void setLineSpacing(float lineSpacing)
    {
        // A negative value falls back to the font spacing at the normal paint's current size, so
        // the normal size must be set first; the offset is not recomputed here.
        this.lineSpacing = lineSpacing >= 0 ? lineSpacing : normalPaint.getFontSpacing();
    }

    @Override
    public void updateScroll()
    {
        // Invalidating while the scroller still runs schedules the next frame and computeScroll
        // call, which keeps the animation going.
        if (this.scroller.computeScrollOffset())
        {
            this.translateY = this.scroller.getCurrY();
            this.invalidateView();
        }
    }


    @Override
    public void setTimeTextSize(float timeTextSize)
    {
        this.timePaint.setTextSize(timeTextSize);
    }

    @Override
    public void setTimeColor(int color)
    {
        this.timePaint.setColor(color);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom)
    {
        textBounds.set(left, top, right, bottom);
        updateScrollOffset();
    }

    @Override
    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public void setHighlightTextSize(float size)
    {
        this.highlightPaint.setTextSize(size);
        updateScrollOffset();
    }

    @Override
    public void detach(LyricView lyricView)
    {
        // Only the view is cleared, so invalidateView becomes a no-op while scroller and detector
        // stay.
        this.view = null;
    }
}
