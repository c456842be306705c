/*
 * Lets the user type a time in decimal seconds and commits it on Done, on Enter, or on losing
 * focus after an edit. A commit parses the text into milliseconds, clamps it between minMillis and
 * maxMillis, rewrites the field in formatted form and reports both the raw text and the result.
 * The filters already set on the view are kept, with an 8-character length limit and a
 * DecimalInputFilter added after them. The textChanged flag marks edits made since the last
 * commit, so losing focus without an edit does not commit again.
 */
package com.prisario.mediaplayer.soundclip;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.media.util.MediaUtils;
import com.prisario.music.activity.music.ActivityAudioEditor;
import com.lb.library.UiUtil;

public class TimeEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    private ClipSelectionListener listener;
    private int minMillis = 0;
    private int maxMillis = Integer.MAX_VALUE;
    /**
     * Set by every text change, including programmatic ones, and cleared around each commit.
     */
    private boolean textChanged;

    public TimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setOnFocusChangeListener(this);
        setOnEditorActionListener(this);

        InputFilter filters[] = getFilters();
        InputFilter nfilters[] = null;
        if (filters == null || filters.length == 0) {
            nfilters = new InputFilter[2];
            nfilters[0] = new InputFilter.LengthFilter(8);
            nfilters[1] = new DecimalInputFilter(this, null);
        } else {
            nfilters = new InputFilter[filters.length + 2];
            System.arraycopy(filters, 0, nfilters, 0, filters.length);

            nfilters[nfilters.length - 2] = new InputFilter.LengthFilter(8);
            nfilters[nfilters.length - 1] = new DecimalInputFilter(this, null);
        }
        setFilters(nfilters);
    }

    /**
     * The text is read as seconds and multiplied by 1000, so "12.5" gives 12500. Empty or
     * unparsable text counts as 0 before clamping. textChanged is cleared before clearFocus, so
     * the onFocusChange that clearFocus triggers does not commit a second time.
     */
    public void commitTime() {
        String text = MediaUtils.getEditTextValue(this, false);
        int msec = 0;
        try {
            if (!TextUtils.isEmpty(text))
                msec = (int) (Float.parseFloat(text) * 1000);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msec = 0;
        }

        if (msec < minMillis) {
            msec = minMillis;
        } else if (msec > maxMillis) {
            msec = maxMillis;
        }
        textChanged = false;
        if (isFocused()) {
            UiUtil.hideSoftInput(this, getContext());
            clearFocus();
        }
        setText(MediaUtils.formatTimeSeconds(msec));
        // setText fires onTextChanged and sets the flag again; clearing it stops the formatted
        // text from counting as a user edit.
        textChanged = false;
        if (listener != null)
            ((ActivityAudioEditor) listener).onTimeEdited(this, text, msec);
    }

    public void setMaxMillis(int maxMillis) {
        this.maxMillis = maxMillis;
    }

    public void setListener(ClipSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returning false leaves the default editor-action handling in place after the commit.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            textChanged = false;
            commitTime();
        }
        return false;
    }

    /**
     * Commits only when focus is lost with pending edits; the flag is reset either way, so gaining
     * focus starts clean.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && textChanged) {
            commitTime();
        }
        textChanged = false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        textChanged = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
