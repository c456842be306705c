/*
 * Lyric view built on a TextView. When there are no lyric lines, it shows the TextView's own hint
 * text. Otherwise it draws the current line in the highlight paint, centered vertically. Lines
 * above and below are drawn in the normal paint, each row more transparent than the last. Playback
 * time reaches it through updateLine, which picks the current line from LrcLines. Lyric data comes
 * in through setLrcData or is cleared by resetLrc, which also swaps the hint text.
 */
package com.prisario.videoplayer.mode.lrc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import common.lib.util.DensityUtils;
import lrc.view.res.attr.ColorTextStyleable;
import video.player.hd.videoplayer.R;

@SuppressLint("DrawAllocation")
public class LrcView extends AppCompatTextView {

    //普通行字体的大小
    protected float normalTextSize;
    //高亮字体的大小
    protected float highlightTextSize;
    //行间距,以像素计算
    protected float lineGap;
    //显示的行数，居中的为高亮行
    protected int visibleLines;
    //当前的行索引
    protected int currentLine;
    protected TextPaint normalPaint, highlightPaint;
    protected LrcLines lrcLines;
    protected CharSequence emptyHint;
    private boolean drawPlainText;
    protected int viewWidth, viewHeight, totalHeight;
    protected CharSequence downloadHint;

    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentLine = 0;
        visibleLines = 3;
        initAttributes(attrs);
        drawPlainText = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean isEmpty = lrcLines.getLineCount() == 0;
        if (isEmpty) {
            if (drawPlainText) {
                super.onDraw(canvas);
            }
            return;
        }
        // Lines are measured once, lazily, against the highlight paint and the cached width from
        // onSizeChanged.
        if (!lrcLines.measured) {
            lrcLines.measure(highlightPaint, viewWidth);
        }
        float centerX = viewWidth / 2;
        String line = lrcLines.getLine(currentLine);
        float textHeight = drawLines(canvas, line.split("\n"), highlightPaint);
        // The center of the first row above sits one gap plus half a normal row above the top of
        // the highlighted block.
        float upY = (viewHeight - textHeight) / 2F - lineGap - normalTextSize / 2F;
        int upLine = currentLine - 1;
        int alpha = 255;
        while (upLine >= 0) {
            line = lrcLines.getLine(upLine);
            String[] lines = line.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Rows whose center would come within half a row of the top edge are skipped.
                if (upY <= normalTextSize / 2F) {
                    continue;
                }
                // Each row drawn is 20 alpha steps fainter: 235, 215, and so on, falling to 0 once
                // alpha drops below 20.
                alpha = alpha < 20 ? 0 : alpha - 20;
                normalPaint.setAlpha(alpha);     //透明度
                canvas.drawText(lines[i], centerX, getBaselineY(normalPaint, upY), normalPaint);
                upY -= normalTextSize + lineGap;
            }
            upLine--;
        }
        // Mirrors the upper pass, starting one gap plus half a row below the highlighted block and
        // stopping half a row above the bottom edge.
        float downY = (viewHeight + textHeight) / 2F + lineGap + normalTextSize / 2F;
        int downLine = currentLine + 1;
        alpha = 255;
        while (downLine < lrcLines.getLineCount()) {
            line = lrcLines.getLine(downLine);
            String[] lines = line.split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (downY >= viewHeight - normalTextSize / 2F) {
                    continue;
                }
                alpha = alpha < 20 ? 0 : alpha - 20;
                normalPaint.setAlpha(alpha);     //透明度
                canvas.drawText(lines[i], centerX, getBaselineY(normalPaint, downY), normalPaint);
                downY += normalTextSize + lineGap;
            }
            downLine++;
        }

    }

    public LrcView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LrcView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    /**
     * Converts a row's vertical center into a text baseline by adding half the font's full height
     * and subtracting its descent.
     */
    private float getBaselineY(Paint paint, float y) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return y - fm.descent + (fm.bottom - fm.top) / 2F;
    }

    private void initAttributes(AttributeSet attrs) {
        int highColor = Color.rgb(249, 239, 124);
        int normalColor = Color.WHITE;
        if (attrs != null) {
            // The styleable indices read sizes, line count, gap and colors. The fallback values
            // are raw pixels, while the no-attribute path uses sp and dp.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, ColorTextStyleable.styleable);
            normalTextSize = ta.getDimension(4, 20);
            highlightTextSize = ta.getDimension(1, 30);
            visibleLines = ta.getInteger(5, 5);
            lineGap = ta.getDimension(2, 10);
            normalColor = ta.getColor(3, Color.WHITE);
            highColor = ta.getColor(0, Color.rgb(249, 239, 124));
            ta.recycle();
        } else {
            normalTextSize = DensityUtils.spToPx(getContext(), 18);
            highlightTextSize = DensityUtils.spToPx(getContext(), 20);
            visibleLines = 4;
            lineGap = DensityUtils.dpToPx(getContext(), 6);
        }
        // Height of visibleLines highlight-sized rows plus a gap above, below and between each.
        // With size 30, 5 lines and gap 10: 150 + 60 = 210.
        totalHeight = (int) (highlightTextSize * visibleLines + lineGap * (visibleLines + 1));
        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(normalTextSize);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(normalColor);
        normalPaint.setTypeface(Typeface.DEFAULT);
        highlightPaint.setTextSize(highlightTextSize);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(highColor);
        highlightPaint.setTypeface(Typeface.DEFAULT);
        lrcLines = new LrcLines();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        setTextColor(normalColor);
        setGravity(Gravity.CENTER);
        downloadHint = getResources().getString(R.string.get_lrc_from_net);
        if (isDeskMode()) {
            emptyHint = getResources().getString(R.string.no_lrc);
        } else {
            String text = getResources().getString(R.string.no_lrc_2);
            SpannableString spanString = new SpannableString(text);
            Drawable dr = getContext().getResources().getDrawable(R.drawable.musicplay_lrc_search);
            int imageSize = DensityUtils.dpToPx(getContext(), 20);
            dr.setBounds(0, 0, imageSize, imageSize);
            ImageSpan span = new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM);
            // The no_lrc_2 string must contain "%s", because those two characters are replaced by
            // the search icon span.
            int index = text.indexOf("%s");
            spanString.setSpan(span, index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emptyHint = spanString;
        }
    }

    /**
     * Stacks the rows as a block centered on the view height, with each row's center half a text
     * size below its top. Two rows of size 30 with gap 10 are 70 high; in a 210-high view, their
     * centers fall at 85 and 125. Returns the block height.
     */
    public float drawLines(Canvas canvas, String[] lines, Paint lineW) {
        float textHeight;
        if (lines == null || lines.length == 0) {
            return 0;
        }
        textHeight = lines.length * lineW.getTextSize() + (lines.length - 1) * lineGap;
        float baseY = (getHeight() - textHeight) / 2F + lineW.getTextSize() / 2F;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2, getBaselineY(lineW, baseY), lineW);
            baseY += (lineW.getTextSize() + lineGap);
        }
        return textHeight;
    }

    public synchronized void updateLine(long curPos) {
        // When findLine returns -1, currentLine keeps that value and no redraw is requested.
        currentLine = lrcLines.findLine(curPos);
        if (currentLine != -1) {
            postInvalidate();
        }
    }

    public void setLrcData(LrcData data) {
        lrcLines.setLrcData(data);
        // The empty hint becomes the TextView text, which onDraw shows when the new data has no
        // lines.
        setText(emptyHint);
        postInvalidate();
    }

    protected boolean isDeskMode() {
        return false;
    }

    /**
     * Clears the lyrics and shows the download hint in place of the empty hint.
     */
    public void resetLrc() {
        lrcLines.setLrcData(null);
        setText(downloadHint);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Caches the measured size used by onDraw for centering and by LrcLines.measure.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
