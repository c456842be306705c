/*
 * Swallows every touch on the view it is attached to by always reporting it handled.
 */
package com.prisario.music.model.video;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    TouchConsumer(BaseTipView tipView) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
