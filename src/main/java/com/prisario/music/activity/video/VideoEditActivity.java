/*
 * Runs a selection screen for the videos of one media set, where the user picks videos and then
 * locks or unhides, deletes, or opens more actions on them. interceptOnCreate resolves the set
 * from the launch intent, initViews hosts a FolderVideoFragment in selection mode, and every
 * toolbar action reads the current selection from that fragment's adapter. The set id decides
 * which menu is inflated and whether the safe action locks or unhides. Returning from the
 * all-files access screen resumes the lock flow with the same selection.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.UiUtil;

import app.media.menu.DeleteConfirmDialog;
import app.video.dialog.DialogHelper;
import app.video.dialog.VideoItemMenu2;
import app.video.folder.FolderVideoFragment;
import app.overlay.AdManager;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

/**
 * Toolbar actions arrive through onClick because they are custom action views, not plain menu
 * items.
 */
public class VideoEditActivity extends BaseMediaActivity implements View.OnClickListener {

    private CustomToolbarLayout toolbarLayout;
    /**
     * On a restored instance this points at the fragment the fragment manager recreated, so its
     * adapter holds the selection the user sees.
     */
    private FolderVideoFragment videoListFragment;
    /**
     * Never null once interceptOnCreate has run; onClick and onCreateOptionsMenu dereference it
     * without checks.
     */
    private MediaSet mediaSet;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_safe) {
            // Each action first rejects an empty selection with a toast, so the dialogs and menus
            // below always get at least one video.
            if (videoListFragment.adapter.getSelected().size() == 0) {
                UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                return;
            }
            // -14 is the private video set
            if (mediaSet.getId() == -14) {
                DialogHelper.showUnhideMediaListDialog(this,
                        (ArrayList) videoListFragment.adapter.getSelected(), 1);
            } else {
                DialogHelper.showLockMediaListDialog(this,
                        (ArrayList) videoListFragment.adapter.getSelected(), 1);
            }
        } else if (id == R.id.menu_delete) {
            if (videoListFragment.adapter.getSelected().size() == 0) {
                UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                return;
            }
            // The delete dialog gets a copy, so later changes to the adapter's selection do not
            // alter the list being confirmed.
            ArrayList list = new ArrayList<>(videoListFragment.adapter.getSelected());
            DeleteConfirmDialog.newInstanceForMusicList(list, 1).show(getSupportFragmentManager(), null);

        } else if (id == R.id.menu_more) {
            if (videoListFragment.adapter.getSelected().size() == 0) {
                UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                return;
            }
            VideoItemMenu2 itemMenu = new VideoItemMenu2(this, mediaSet,
                    videoListFragment.adapter.getSelected());
            itemMenu.show(v);
        }
    }

    /**
     * The set is passed as a parcelable under "KEY_EDIT_SET", the same key interceptOnCreate
     * reads.
     */
    public static void start(Context context, MediaSet mediaSet) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("KEY_EDIT_SET", mediaSet);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setupToolbar(this, getString(R.string.select_media, 0),
                R.drawable.vector_menu_back, new VideoEditBackClickListener(this));

        // A new fragment is built even on restore, but there it is dropped in favour of the
        // restored one whenever the tag lookup finds it.
        videoListFragment = FolderVideoFragment.newInstance(mediaSet, true);
        // Only a fresh start adds the fragment; after recreation the fragment manager has already
        // re-added it, and a second replace would reset its selection.
        if (savedInstanceState == null) {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment_container, videoListFragment, FolderVideoFragment.class.getName());
            transaction.commit();
        } else {
            androidx.fragment.app.Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag(FolderVideoFragment.class.getName());
            if (restored instanceof FolderVideoFragment) {
                videoListFragment = (FolderVideoFragment) restored;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing or wrong-typed extra leaves mediaSet null, which the fallback below
            // covers.
            mediaSet = (MediaSet) getIntent().getParcelableExtra("KEY_EDIT_SET");
        }
        if (mediaSet == null) {
            mediaSet = AdManager.createAllMusicSet(this, 1);
        }
        return super.interceptOnCreate(savedInstanceState);
    }

    public void updateTitle(int num) {
        // Zero and one use the singular string, so 0 and 1 read "select_media" while 3 uses
        // "select_medias" with 3.
        if (num == 1 || num == 0)
            toolbarLayout.setTitleText(getString(R.string.select_media, num));
        else
            toolbarLayout.setTitleText(getString(R.string.select_medias, num));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the all-files access request: continue locking the selection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && requestCode == 111) {
            // If the user came back without granting access, nothing happens and the selection
            // stays as it was.
            if (Environment.isExternalStorageManager()) {
                DialogHelper.showLockMediaListDialog(this,
                        (ArrayList) videoListFragment.adapter.getSelected(), 1);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate((mediaSet.getId() == -14) ?
                R.menu.menu_private_video_editor : R.menu.menu_activity_video_editor, menu);

        MenuItem item = menu.findItem(R.id.menu_safe);
        View view = item.getActionView();
        // Only ImageView action views get the tint and click listener; any other action view type
        // is left as inflated.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(Color.WHITE, 1));
            view.setOnClickListener(this);
        }

        item = menu.findItem(R.id.menu_delete);
        view = item.getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(Color.WHITE, 1));
            view.setOnClickListener(this);
        }

        item = menu.findItem(R.id.menu_more);
        view = item.getActionView();
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(Color.WHITE, 1));
            view.setOnClickListener(this);
        }
        return true;
    }

}
