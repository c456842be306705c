/*
 * Span that paints its text in one fixed colour with an underline and forwards clicks; the
 * listener is set after construction and can be replaced.
 */
package app.video.ui.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable stretch of text drawn in the given colour and underlined, which passes the click on
 * to its listener.
 */
public class LinkSpan extends ClickableSpan {
    private final int color;
    private View.OnClickListener listener;

    public LinkSpan(int color) {
        this.color = color;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a click does nothing.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
