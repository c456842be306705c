/*
 * Hosts the play queue screen: a QueueFragment with its "autoTheme" argument set to true, placed
 * in the container on first creation.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.music.activity.base.BaseMediaActivity;
import app.music.list.QueueFragment;

import video.player.hd.videoplayer.R;

public class ActivityPlayQueue extends BaseMediaActivity {

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding another would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            androidx.fragment.app.FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            androidx.fragment.app.Fragment queueFragment = new QueueFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("autoTheme", true);
            queueFragment.setArguments(bundle);
            beginTransaction.replace(R.id.container, queueFragment, QueueFragment.class.getName());
            beginTransaction.commit();
        }
    }

    public static void start(Context activity) {
        // Needs only a Context and no extras.
        activity.startActivity(new Intent(activity, ActivityPlayQueue.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_queue;
    }
}
