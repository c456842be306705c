/*
 * Listens on the fast bar's fade animator; its end callback only calls AnimatorListenerAdapter's
 * empty default, so a finished fade triggers nothing more.
 */
package com.prisario.music.view.recycle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FastBarFadeListener extends AnimatorListenerAdapter {
    final FastBarRecyclerView recyclerView;

    FastBarFadeListener(FastBarRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
