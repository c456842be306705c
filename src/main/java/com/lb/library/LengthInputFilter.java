/*
 * Caps an edit field at maxLength chars, truncating typed or pasted text to fit. A toast appears
 * only when the field has no room left.
 */
package com.lb.library;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import video.player.hd.videoplayer.R;

public class LengthInputFilter implements InputFilter {
    private final int maxLength;
    private final Context context;

    public LengthInputFilter(Context context, int maxLength) {
        this.maxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is gone. Example: maxLength 10, 8 chars present, 1
        // replaced gives 3.
        int newLen = maxLength - (dest.length() - (dend - dstart));
        if (newLen <= 0) {
            UiUtil.showToastText(context, Toast.LENGTH_SHORT, context.getString(R.string.edit_text_limit, maxLength));
            return "";
        }
        int inputLen = end - start;
        if (newLen >= inputLen) {
            return null;
        }
        int newEnd = newLen + start;
        // Avoids cutting a surrogate pair in half; if nothing remains, the input is rejected.
        if (Character.isHighSurrogate(source.charAt(newEnd - 1))) {
            newEnd--;
            if (newEnd == start) {
                return "";
            }
        }
        return source.subSequence(start, newEnd);
    }

}
