/*
 * An image view that flips its selected state on each click and reports every selection change,
 * whether from clicks or from setSelected calls, to an optional SelectBoxListener.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {

    private SelectBoxListener listener;

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setListener(SelectBoxListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Calls the superclass directly so the override below does not report the same toggle a
        // second time.
        super.setSelected(!isSelected());
        if (null != listener) {
            listener.onSelectBoxChanged(this, true, isSelected());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (null != listener) {
            listener.onSelectBoxChanged(this, true, isSelected());
        }
    }

}
