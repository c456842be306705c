/*
 * A text view that acts as a drop-down. It shows the string at the selected index of a resource
 * array, with a tintable arrow at its end, and a click opens a list popup anchored to it. The
 * popup is built on the first click and reused after that; choosing a row dismisses it and updates
 * the text. The PopupStateListener is told when the popup opens, and a dismiss listener built from
 * this view is attached after each click.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

public class CustomInterfaceSpinner extends AppCompatTextView implements View.OnClickListener, AdapterView.OnItemClickListener {
    String[] items;
    private ListPopupWindow popupWindow;
    private int selectedPosition;
    /**
     * onClick calls this without a null check when the popup opens, so it must be set through
     * setOnItemSelectedListener before the first click.
     */
    PopupStateListener listener;

    public void setItems(int res) {
        this.items = getContext().getResources().getStringArray(res);
        updateText();
    }

    private Drawable arrowDrawable;

    public CustomInterfaceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        // Wrapped so that setTextColor can tint it through DrawableCompat.
        arrowDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.vector_arrow_drop_down));
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
    }

    private void updateText() {
        String text;
        // A missing item array or an index out of range shows empty text, so setSelectedPosition
        // may be called before setItems.
        if (items != null && selectedPosition >= 0 && selectedPosition < items.length) {
            text = items[selectedPosition];
        } else {
            text = "";
        }
        setText(text);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(PopupStateListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        updateText();
    }

    @Override
    public void onClick(View v) {

        if (popupWindow == null) {
            popupWindow = new ListPopupWindow(getContext());
            // The background is fixed when the popup is built: one color in night mode and opaque
            // white otherwise. A later theme switch does not recolor an existing popup.
            int bgColor = ColorThemeManager.getInstance().isNightMode() ?
                    0xff28292d : 0xffffffff;
            popupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
            popupWindow.setAdapter(new InterfaceSpinnerAdapter(this,null));
        }
        popupWindow.setAnchorView(this);
        // Anchor, width and offset are reapplied on every click, so the popup follows this view's
        // current width.
        popupWindow.setWidth(getWidth());
        popupWindow.setVerticalOffset(MediaUtils.dpToPx(getContext(), 4));
        popupWindow.setOnItemClickListener(this);
        popupWindow.setSelection(selectedPosition);
        // While the popup is already showing, a click only refreshes its settings and does not
        // notify the listener again.
        if (!popupWindow.isShowing()) {
            popupWindow.show();
            listener.onPopupDisplayChanged(true);
        }
        // A new dismiss listener replaces the previous one on every click.
        popupWindow.setOnDismissListener(new InterfaceSpinnerDismissListener(this));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        popupWindow.dismiss();
        // Choosing the current row only closes the popup. No listener is told of a new position
        // here; callers read it through getSelectedPosition.
        if (selectedPosition != position) {
            selectedPosition = position;
            updateText();
        }
    }

    @Override
    public void setTextColor(int color) {
        // Keeps the arrow the same color as the text.
        androidx.core.graphics.drawable.DrawableCompat.setTint(arrowDrawable, color);
        super.setTextColor(color);
    }
}
