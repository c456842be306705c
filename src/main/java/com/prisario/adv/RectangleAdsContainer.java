/*
 * A LinearLayout that hosts a rectangle ad view and can drop that view when asked.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Holds a medium rectangle ad; dismissing it empties and hides the container.
 */
public class RectangleAdsContainer extends LinearLayout {
    public RectangleAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With hide false, the emptied container keeps its visibility and its place in the layout,
     * ready to take another ad.
     */
    public void dismiss(boolean hide) {
        removeAllViews();
        if (hide) {
            setVisibility(GONE);
        }
    }
}
