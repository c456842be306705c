/*
 * A shuffle-play button tied to a list. bindRecyclerView installs a scroll listener that hides the
 * button at the list top or on downward content scrolls, shows it on upward scrolls, and queues a
 * hide 5 seconds after each hide. Every hide, show and visibility change also syncs a sibling
 * label view to the button's visibility. A click plays the bound media set through the audio
 * controller, and first builds a set of all music when none was bound.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;

import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

public class CustomFloatingActionButton extends FloatingActionButton implements View.OnClickListener {
    RecyclerView recyclerView;
    private MediaSet mediaSet;

    /**
     * Posted on the bound list with a delay; show and hide also call removeCallbacks for it on
     * this view.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(true);
        }
    };

    public void bindRecyclerView(RecyclerView recyclerView,MediaSet mediaSet){
        // Clears the listener on the previously bound list so that list no longer drives this
        // button.
        if(this.recyclerView!=null){
            this.recyclerView.setOnScrollListener(null);
        }
        setOnClickListener(this);
        this.mediaSet = mediaSet;
        this.recyclerView = recyclerView;
        this.setImageResource(R.drawable.ic_shuffle);
        if(recyclerView!=null){
            super.attachToRecyclerView(recyclerView, null, new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(-1) is false when the list is at its top, so the button
                    // hides there and whenever dy > 0.
                    if(!recyclerView.canScrollVertically(-1)  || dy>0){
                        hide(true);
                        // Removing before posting restarts the 5 second wait on each scroll event
                        // instead of stacking several hides.
                        recyclerView.removeCallbacks(hideRunnable);
                        recyclerView.postDelayed(hideRunnable, 5000);
                    }else {
                        show();
                        recyclerView.removeCallbacks(hideRunnable);
                    }
                }
            });
            show();
        }else {
            // With no list bound, the button stays hidden.
            hide(true);
        }
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(this);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }

    @Override
    public void hide(boolean animate) {
        removeCallbacks(hideRunnable);
        super.hide(animate);
        showLabel();
    }

    @Override
    public void show() {
        removeCallbacks(hideRunnable);
        super.show();
        showLabel();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        showLabel();
    }

    /** The button's word, a sibling laid over it (main_float_label), shows only while the button does. */
    private void showLabel() {
        // The label is searched for by id under the parent; nothing happens if the parent is not a
        // View or holds no such id.
        View label = getParent() instanceof View ? ((View) getParent()).findViewById(R.id.main_float_label) : null;
        if (label != null) {
            label.setVisibility(isVisible() && getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // A null set, from a null bind or no bind at all, is replaced on the first click and
        // reused on later clicks.
        if(mediaSet==null){
            mediaSet = AdManager.createAllMusicSet(this.getContext(),0);
        }
        AudioController.getInstance().playSet(mediaSet,null);
    }
}
