/*
 * Edit screen for one media set's items: a fragment lists the set's videos in selection mode, and
 * a row of actions works on what the fragment's adapter reports as selected. The set arrives in
 * the launch intent built by start and is read in interceptOnCreate; if it is missing, a created
 * all-music set is used instead. initViews builds the toolbar and action row and attaches the list
 * fragment, reusing a restored one; setListeners themes the screen and wires the favorite action.
 * Each action except select-all first refuses an empty selection with a toast, and delete runs as
 * a background task.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.task.ExecutorHolder;
import app.video.folder.FolderVideoFragment;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import app.video.dialog.DialogHelper;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class VideoPlayListSeconderyEditActivity extends BaseMediaActivity implements View.OnClickListener {
    private CustomToolbarLayout toolbarLayout;
    private AppCompatImageView doneButton;
    /**
     * List fragment in edit mode; its adapter holds the selection that the actions act on.
     */
    FolderVideoFragment editFragment;
    /**
     * Set being edited; its id decides whether the favorite action is disabled (3) and which hide
     * dialog opens (-14).
     */
    MediaSet mediaSet;

    @Override
    protected void setListeners(View view) {
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
        // 3 为收藏列表，禁用收藏按钮
        if (mediaSet.getId() == 3) {
            // Greys out the favorite action with a translucent black filter on the icon and the
            // theme's selector color on the label; with no listener attached, taps on it do
            // nothing.
            LinearLayout lv = (LinearLayout) findViewById(R.id.favorite);
            ((ImageView) lv.getChildAt(0)).setColorFilter(0x61000000);
            ((TextView) lv.getChildAt(1)).setTextColor(ColorThemeManager.getInstance().getTheme().getSelectorColor());
        } else {
            findViewById(R.id.favorite).setOnClickListener(this);
        }
    }

    /**
     * 更新全选按钮状态及标题中的选中数量
     *
     * @param selected 全选按钮是否为选中状态
     */
    public void updateSelectionState(boolean selected) {
        doneButton.setSelected(selected);
        // Skips the title update until the fragment, its adapter and the selection list all exist.
        if (editFragment != null && editFragment.adapter != null && editFragment.adapter.getSelected() != null) {
            int count = editFragment.adapter.getSelected().size();
            // A count of 0 or 1 uses the singular string and 2 or more the plural one, both
            // formatted with the count.
            toolbarLayout.setTitleText(count == 1 || count == 0 ? getString(R.string.select_media, count) : getString(R.string.select_medias, count));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_media_done:
                // Toggles against the done button: if it is selected, everything is deselected;
                // otherwise everything is selected.
                editFragment.setAllSelected(!doneButton.isSelected());
                break;
            case R.id.delete:
                // The same guard repeats for each action below: a toast and an early return, so
                // nothing runs on an empty selection.
                if (editFragment != null && editFragment.adapter.getSelected().size() == 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                // Deletion runs on the network executor, off the main thread.
                ExecutorHolder.getNetworkExecutor().execute(new VideoPlayListEditTask(this));
                break;
            case R.id.add:
                if (editFragment != null && editFragment.adapter.getSelected().size() == 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                // Hands the selected items to VideoPlayListActivity.
                VideoPlayListActivity.startWithItems(VideoPlayListSeconderyEditActivity.this, editFragment.adapter.getSelected());
                break;
            case R.id.favorite:
                if (editFragment != null && editFragment.adapter.getSelected().size() == 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }

                // Adds the selection to set 3. A result of 0 shows the already-contains message
                // and any other result shows the favorite tip, but only a positive result notifies
                // the music list change.
                int result = MediaDb.addItemsToSet(3, editFragment.adapter.getSelected());
                int tips = result != 0 ? R.string.set_fav_tips : R.string.list_contains_music;
                UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(tips));
                if (result > 0)
                    AudioController.getInstance().notifyMusicListChanged();
                break;
            case R.id.share:
                if (editFragment != null && editFragment.adapter.getSelected().size() == 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                MediaUtils.shareMediaItems(this, editFragment.adapter.getSelected());
                break;
            case R.id.hide:
                if (editFragment != null && editFragment.adapter.getSelected().size() == 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                // -14 为隐藏列表，显示取消隐藏对话框
                if (mediaSet.getId() == -14) {
                    // These casts require the adapter's selection list to be an ArrayList.
                    DialogHelper.showUnhideMediaListDialog(this, (ArrayList<MediaItem>) editFragment.adapter.getSelected(), 1);
                } else {
                    DialogHelper.showLockMediaListDialog(this, (ArrayList<MediaItem>) editFragment.adapter.getSelected(), 1);
                }
                break;
        }

    }

    /**
     * Packs the set under KEY_EDIT_SET, the key that interceptOnCreate reads back.
     */
    public static void start(Context c, MediaSet set) {
        final Intent intent = new Intent(c, VideoPlayListSeconderyEditActivity.class);
        intent.putExtra("KEY_EDIT_SET", set);
        c.startActivity(intent);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The title starts at zero selected; updateSelectionState rewrites it with the current
        // count.
        toolbarLayout.setupToolbar(this, getString(R.string.select_media, 0), R.drawable.vector_menu_back,
                new FinishEditClickListener(this));

        View root = getLayoutInflater().inflate(R.layout.layout_video_play_list_edit_title, null);
        // Themed views in this header are passed back to bind.
        ColorThemeManager.getInstance().applyThemeWithListener(root, this);
        Toolbar.LayoutParams np = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        np.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // A row of labelled actions under the title bar, where it has the screen's width.
        toolbarLayout.addView(root, np);

        // The done button doubles as select-all; onClick toggles against its selected state.
        doneButton = findViewById(R.id.select_media_done);
        doneButton.setOnClickListener(this);

        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.hide).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // The lookup tag is the fragment class name, the same tag used when the fragment is added
        // below.
        FolderVideoFragment restored = savedInstanceState == null ? null
                : (FolderVideoFragment) getSupportFragmentManager().findFragmentByTag(FolderVideoFragment.class.getName());
        editFragment = restored != null ? restored : FolderVideoFragment.newInstance(mediaSet, true);
        // Added only when no restored fragment exists. After recreation the fragment manager restores
        // fragments it had already added, so adding again would create a duplicate.
        if (restored == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.main_fragment_container, editFragment, FolderVideoFragment.class.getName());
            beginTransaction.commit();
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_activity_play_list_item_edit;
    }


    /**
     * Reads the set before the base class continues creation; if there is no intent or no extra,
     * it falls back to the created all-music set.
     */
    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaSet = getIntent().getParcelableExtra("KEY_EDIT_SET");
        }
        if (mediaSet == null)
            mediaSet = AdManager.createAllMusicSet(this, 1);

        return super.interceptOnCreate(savedInstanceState);
    }

    /**
     * Called back for themed views in the header row so their check boxes take the given color
     * style.
     */
    @Override
    public void bind(ColorStyle colorTheme, Object tag, View view) {
        MediaUtils.applyCheckBoxTheme(colorTheme, tag, view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
    }
}
