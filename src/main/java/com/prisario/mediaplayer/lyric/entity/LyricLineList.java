/*
 * Ordered lyric lines with time lookup and cached layout: findLineIndex maps a playback time to a
 * line, and layoutLines rewraps every line only when text size or width change.
 */
package com.prisario.mediaplayer.lyric.entity;

import android.graphics.Paint;

import app.media.util.MediaUtils;

import java.util.Iterator;
import java.util.List;

public class LyricLineList
{
    private final List lines;
    private String layoutKey;

    public LyricLineList(List lines)
    {
        this.lines = lines;
    }

    /**
     * Linear scan for the last line that has started. Example: begin times 0, 5000 and 9000 with
     * time 6000 stop at index 2 and return 1; a time before the first line returns 0.
     */
    public int findLineIndex(long time)
    {
        for (int i = 0, size = lines.size(); i < size; i++)
        {
            LyricLine line = (LyricLine) lines.get(i);
            if (line.getBeginTime() > time)
            {
                return i != 0 ? i - 1 : i;
            }
        }
        // When every line has started the last index is returned; an empty list gives -1.
        return lines.size() - 1;
    }

    public LyricLine getLine(int index)
    {
        return (LyricLine) lines.get(index);
    }

    public int getLineCount()
    {
        return MediaUtils.sizeOf(lines);
    }

    public void layoutLines(Paint textPaint, int maxWidth)
    {
        // The key joins the integer text size and the width, e.g. size 32 and width 600 give
        // "32600"; rows stay as built until that key changes.
        String maxKey = "" + (int) textPaint.getTextSize() + maxWidth;
        if (!maxKey.equals(layoutKey))
        {
            this.layoutKey = maxKey;
            Iterator iterator = lines.iterator();
            while (iterator.hasNext())
            {
                LyricLine lyricLine = (LyricLine) iterator.next();
                lyricLine.layoutText(textPaint, maxWidth);
            }
        }
    }
}
