/*
 * A TabLayout that, along with the normal handling, stores the latest window visibility passed to
 * onWindowVisibilityChanged.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {

    /**
     * Holds GONE until the first window visibility callback arrives.
     */
    private int visibility = View.GONE;

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(this.visibility != visibility) {
            this.visibility = visibility;
        }
    }


}
