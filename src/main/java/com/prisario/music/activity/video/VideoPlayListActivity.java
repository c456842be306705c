/*
 * Shows the video playlist screen, either for plain browsing or for adding stashed items to a
 * playlist. startWithItem and startWithItems put a list under "key_video_items" in DataStash
 * before launching, and interceptOnCreate takes it before initViews runs; a null list means
 * browsing. With a list, the title becomes the add-to-list text and the more menu and app wall are
 * hidden. The playlist and controller fragments are added only on first creation, and the
 * controller container is visible only while the display type is 3.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.AppWallView;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.DataStash;

import app.bus.EventSubscriber;
import app.util.holder.RefHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.video.folder.PlaylistAddFragment;
import app.video.folder.VideoControllerFragment;
import app.media.menu.NewPlaylistDialog;
import app.video.dialog.PlaylistMenu;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoPlayListActivity extends BaseMediaActivity implements View.OnClickListener {
    private CustomToolbarLayout toolbarLayout;
    /**
     * Null when opened through start; otherwise the items to add.
     */
    private List playlistItems;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_play_list;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        playlistItems = (List) DataStash.takeData("key_video_items", false);
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The title is chosen by whether items were stashed, so interceptOnCreate must have run
        // first.
        toolbarLayout.setToolbarTitle(this, playlistItems == null ? getResources().getString(R.string.video_play_list) : getResources().getString(R.string.add_to_list));
        // After recreation the fragment manager restores both fragments, so adding them again is
        // skipped.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.rl_container, new PlaylistAddFragment(), PlaylistAddFragment.class.getName());
            transaction.commit();
            FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
            transaction2.replace(R.id.video_controller_container, new VideoControllerFragment(), VideoControllerFragment.class.getName());
            transaction2.commit();
        }
        // Sets the initial controller visibility from the current display, since no event may
        // arrive.
        onMediaDisplayChanged(RefHolder.of(AudioController.getInstance().getDisplay()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_more) {
            new PlaylistMenu(this).show(v);
        } else if (id == R.id.menu_add) {
            NewPlaylistDialog.newInstance(3, 1).show(getSupportFragmentManager(), VideoPlayListActivity.class.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_play_list_activity, menu);
        View view = menu.findItem(R.id.menu_more).getActionView();
        // Only an ImageView action view is tinted and wired to onClick.
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
            view.setOnClickListener(this);
        }
        // The more menu and app wall only show in browsing mode.
        menu.findItem(R.id.menu_more).setVisible(playlistItems == null);
        AppWallView appWallView = (AppWallView) menu.findItem(R.id.menu_appwall).getActionView();
        ColorThemeManager.getInstance().applyTheme(appWallView);
        if (appWallView != null) {
            // The themed view is redrawn after 100 ms.
            appWallView.postDelayed(() -> appWallView.invalidate(), 100);
        }
        menu.findItem(R.id.menu_appwall).setVisible(playlistItems == null);

        View view2 = menu.findItem(R.id.menu_add).getActionView();
        if (view2 instanceof ImageView) {
            ((ImageView) view2).setColorFilter(new LightingColorFilter(0xFFFFFFFF, 1));
            view2.setOnClickListener(this);
        }
        menu.findItem(R.id.menu_add).setVisible(false);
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

    @EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        // Applies the base theme handling before re-theming this root view.
        super.onThemeChanged(colorStyle);
        ColorThemeManager.getInstance().applyTheme(getRootView());
    }

    public static void start(Context context) {
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }

    public static void startWithItem(Context context, MediaItem item) {
        // Wraps a single item in a one-element list so interceptOnCreate always takes a List.
        ArrayList tmpList = new ArrayList(1);
        tmpList.add(item);
        DataStash.putData("key_video_items", tmpList);
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }

    public static void startWithItems(Context context, List items) {
        DataStash.putData("key_video_items", items);
        AndroidUtil.start(context, VideoPlayListActivity.class);
    }

}
