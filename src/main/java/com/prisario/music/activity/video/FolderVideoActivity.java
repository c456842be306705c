/*
 * Shows the videos of one folder. start passes a MediaSet under "key_video_set", and initViews
 * reads it back, titles the toolbar from it and places a FolderVideoFragment for that set between
 * the same two bottom bars used elsewhere. Which bar shows follows the display type from
 * AudioController, applied once at start and then on each RefHolder event. Leaving the screen goes
 * through onBackPressed, which stamps the recent-added view time for the set with id -1, ends the
 * activity and posts a FilterState event.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import app.bus.MainThreadBus;
import app.media3.VideoSettings;
import app.util.holder.RefHolder;
import app.event.FilterState;
import app.music.list.MainControlFragment;
import app.video.folder.FolderVideoFragment;
import app.video.folder.VideoControllerFragment;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class FolderVideoActivity extends BaseMediaActivity {
    MediaSet mediaSet;
    public static void start(Context context, MediaSet mediaSet){
        Intent intent = new Intent(context, FolderVideoActivity.class);
        intent.putExtra("key_video_set",mediaSet);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.folder_list_video;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // May be null if the intent lacks the extra; the title and back logic check for that,
        // while the fragment receives it as is.
        mediaSet = getIntent().getParcelableExtra("key_video_set");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this,getString(R.string.tab_video_title),R.drawable.vector_menu_back,new FolderBackClickListener(this));
        // No set gives "Unknown", id -1 gives the recent-added string, and any other set gives its
        // description.
        toolbarLayout.setTitleText(mediaSet!= null ? (
                mediaSet.getId() == -1 ? this.getString(R.string.recent_add) : mediaSet.getDescription()) :
                "Unknown");
        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores them.
        if(savedInstanceState == null){
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.main_control_container, new MainControlFragment(), MainControlFragment.class.getName());
            beginTransaction.replace(R.id.main_fragment_container, FolderVideoFragment.newInstance(mediaSet,false), FolderVideoFragment.class.getName());
            beginTransaction.replace(R.id.video_controller_container, new VideoControllerFragment(), VideoControllerFragment.class.getName());
            beginTransaction.commit();
        }
        // Applies the current display now, so the bars are right before the first change event.
        RefHolder display = RefHolder.of(AudioController.getInstance().getDisplay());
        onMediaDisplayChanged(display);
    }

    @Override
    public void onBackPressed() {
        // Leaving the recent-added set records the current time through VideoSettings.
        if(mediaSet != null && mediaSet.getId() == -1){
            VideoSettings.getInstance().setLookOverRecentAddedTime(System.currentTimeMillis());
        }
        // Finishing goes through AndroidUtil.end instead of super.onBackPressed, and the
        // FilterState event is posted afterwards.
        AndroidUtil.end(this);
        MainThreadBus.getInstance().post(FilterState.of(1,-1));

    }





    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_folder_video_activity, menu);

        View selectMulti = menu.findItem(R.id.menu_more).getActionView();
        // Clicks on the more action go to FolderMenuClickListener, and only when its action view
        // is an ImageView.
        if (selectMulti instanceof ImageView) {
            ((ImageView) selectMulti).setColorFilter(new LightingColorFilter(Color.WHITE, 1));
            selectMulti.setOnClickListener(new FolderMenuClickListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @EventSubscriber
    public void onMediaDisplayChanged(RefHolder display) {

        View controllerLayout = findViewById(R.id.video_controller_container);
        View mainControlLayout = findViewById(R.id.main_control_container);
        // Returns early if either container is missing from the layout, so the lookups below don't
        // return null.
        if (controllerLayout == null || mainControlLayout == null) return;
        // Type 3 shows only the video controller, type 4 only the music bar, and any other type
        // hides both.
        switch (display.getRef().getType()) {
            case 3:
                findViewById(R.id.main_control_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
                break;
            case 4:
                findViewById(R.id.main_control_container).setVisibility(View.VISIBLE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
            default:
                findViewById(R.id.main_control_container).setVisibility(View.GONE);
                findViewById(R.id.video_controller_container).setVisibility(View.GONE);
                break;
        }
    }
}
