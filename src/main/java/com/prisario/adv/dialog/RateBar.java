/*
 * Builds a row of tappable rating views from the children of a container and records which one was
 * tapped. The constructor finds each child's view tagged "rate". It gives that view a ripple
 * background, an id equal to its position in the list and a click handler, and starts a
 * StarAnimationStarter on it, each one 100 ms later than the last. onClick reads that id back as
 * the index, marks every view up to it as selected and informs the listener.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.media.util.MediaUtils;
import video.player.hd.videoplayer.R;

public class RateBar implements View.OnClickListener {
    private final List rateViews;
    View dotView;
    private int selectedIndex;
    private RateDialogMarker listener;

    public RateBar(ViewGroup rateRoot) {
        rateViews = new ArrayList(5);
        selectedIndex = -1;
        dotView = rateRoot.findViewById(R.id.adv_rate_dot);

        int duration = 0;
        for (int i = 0; i < rateRoot.getChildCount(); i++) {
            View iconContent = rateRoot.getChildAt(i);
            View rateView = iconContent.findViewWithTag("rate");
            if (rateView != null) {
                rateView.setBackground(MediaUtils.createCircleRipple(0x0, 0x1A000000));
                // The id doubles as the index, so onClick relies on ids being 0, 1, 2... in list
                // order; the fifth view found gets id 4.
                rateView.setId(rateViews.size());
                rateView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                rateView.setSelected(false);
                rateView.setOnClickListener(this);
                rateViews.add(rateView);
                // The delay grows 0, 100, 200 ms and so on, so the views start animating one after
                // another.
                rateView.postDelayed(new StarAnimationStarter(this, 500, rateView), duration);
                // The dot animates together with the fifth rate view (id 4), so its delay is 400
                // ms.
                if (rateView.getId() == 4) {
                    dotView.postDelayed(new StarAnimationStarter(this, 500, dotView), duration);
                }
                duration += 100;
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void setListener(RateDialogMarker listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        // Tapping index 2 of five views selects views 0 to 2 and deselects 3 and 4; clearAnimation
        // stops any star animation still running.
        for (int i = 0, size = rateViews.size(); i < size; i++) {
            ((View) rateViews.get(i)).clearAnimation();
            ((View) rateViews.get(i)).setSelected(i <= index);
        }
        if (listener != null) {
            ((RateDialog) listener).onStarSelected(index);
        }
        // The index stays -1 until the first tap.
        this.selectedIndex = index;
    }

}
