/*
 * Lists the videos of one MediaSet passed as the parcelable extra "key_video_set" by start.
 * initViews reads the set, shows its name as the title (or "Unknown" when absent), and on first
 * creation adds the folder video fragment and the controller fragment in one transaction. The
 * controller container is shown only while the display type is 3, and the more menu opens a
 * VideoSetMenu for the same set.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;

import app.bus.EventSubscriber;
import app.util.holder.RefHolder;
import app.theme.ColorThemeManager;
import app.video.folder.FolderVideoFragment;
import app.video.folder.VideoControllerFragment;
import app.video.dialog.VideoSetMenu;

import video.player.hd.videoplayer.R;

public class VideoPlayListSeconderyActivity extends BaseMediaActivity implements View.OnClickListener {
    private MediaSet mediaSet;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_play_list_secendery_activity;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // May be null if the extra is missing; the title and fragment get that null as is.
        mediaSet = getIntent().getParcelableExtra("key_video_set");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.tab_video_title), R.drawable.vector_menu_back, v -> onBackPressed());
        toolbarLayout.setTitleText(mediaSet != null ? mediaSet.getName() : "Unknown");
        // Skipped after recreation because the fragment manager restores both fragments.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment_container, FolderVideoFragment.newInstance(mediaSet, false), FolderVideoFragment.class.getName());
            transaction.replace(R.id.video_controller_container, new VideoControllerFragment(), VideoControllerFragment.class.getName());
            transaction.commit();
        }
        // Sets the initial controller visibility from the current display; later changes come as
        // events.
        onMediaDisplayChanged(RefHolder.of(AudioController.getInstance().getDisplay()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_more) {
            new VideoSetMenu(this, mediaSet).show(v);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_list_secendery, menu);
        View view = menu.findItem(R.id.menu_more).getActionView();
        // Only an ImageView action view is tinted and wired to onClick.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
            view.setOnClickListener(this);
        }

        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ColorThemeManager.getInstance().applyTheme(appWallView);
        if (appWallView != null) {
            // The themed view is redrawn after 100 ms.
            appWallView.postDelayed(() -> appWallView.invalidate(), 100);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @EventSubscriber
    public void onMediaDisplayChanged(RefHolder event) {
        if (event.getRef().getType() != 3) {
            findViewById(R.id.video_controller_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.video_controller_container).setVisibility(View.VISIBLE);
        }
    }

    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, VideoPlayListSeconderyActivity.class);
        intent.putExtra("key_video_set", mediaSet);
        context.startActivity(intent);
    }

}
