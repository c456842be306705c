/*
 * One timed lyric entry: a start time, its text, and the rows that text is wrapped into by
 * layoutText for a given paint and width, which drawers then read through getRows and getRowCount.
 */
package com.prisario.mediaplayer.lyric.entity;

import android.graphics.Paint;
import android.text.TextUtils;

import app.media.util.MediaUtils;
import app.lyric.load.LyricUtils;

import java.util.ArrayList;
import java.util.List;

public class LyricLine
{
    private final List rows;
    private long beginTime;
    private String text;

    public LyricLine(long beginTime)
    {
        this.beginTime = beginTime;
        this.text = null;
        // The list is final and refilled in place, so getRows hands out the live list that the
        // next layout will change.
        this.rows = new ArrayList(1);
    }

    public long getBeginTime()
    {
        return beginTime;
    }

    public int getRowCount()
    {
        return MediaUtils.sizeOf(rows);
    }

    public List getRows()
    {
        return rows;
    }

    public String getText()
    {
        return text;
    }

    /**
     * Rows are cleared first, so null or empty text leaves zero rows, which callers count as zero
     * height.
     */
    public void layoutText(Paint paint, int maxWidth)
    {
        rows.clear();
        if (!TextUtils.isEmpty(text))
        {
            LyricUtils.wrapText(paint, text, maxWidth, rows);
        }
    }

    public void setBeginTime(long beginTime)
    {
        this.beginTime = beginTime;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(
                "LyricLine{beginTime=").append(beginTime).append(", lyricText='").append(text).append('\'')
                .append('}').toString();
    }
}
