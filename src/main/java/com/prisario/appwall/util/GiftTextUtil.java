/*
 * Formats the text parts of a gift entry and decides whether an entry has enough data to be shown.
 * buildDetails reuses formatDescription for its text and puts a scaled drawable in front of it.
 */
package com.prisario.appwall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.prisario.appwall.GiftEntity;

/**
 * Text helpers of the gift views.
 */
public class GiftTextUtil {
    /**
     * The service may send the description as simple HTML; plain text is shown as it is.
     */
    public static CharSequence formatDescription(Context context, String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        }
        // Any '<' marks the text as HTML, so plain text that contains a '<' is also run through
        // Html.fromHtml.
        if (description.indexOf('<') >= 0) {
            return Html.fromHtml(description);
        }
        return description;
    }

    /**
     * The details line: the drawable, sized to one text line, followed by the text.
     */
    public static CharSequence buildDetails(Context context, String details, int drawableRes) {
        // The first space is the slot that the ImageSpan replaces. The second space separates the
        // icon from the text.
        SpannableStringBuilder builder = new SpannableStringBuilder("  ");
        builder.append(formatDescription(context, details));
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        if (drawable != null) {
            // The icon is 14sp in pixels, so a scaledDensity of 3 gives a 42-pixel square.
            // ALIGN_BOTTOM lines it up with the text baseline area.
            int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 14);
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * A gift can be shown when it has a title, an icon and a link to open.
     */
    public static boolean isDisplayable(GiftEntity entity) {
        // A null entity, or a null or empty title, icon URL or target URL, makes the entry not
        // displayable.
        return entity != null && !TextUtils.isEmpty(entity.getTitle()) && !TextUtils.isEmpty(entity.getIconUrl())
                && !TextUtils.isEmpty(entity.getTargetUrl());
    }
}
