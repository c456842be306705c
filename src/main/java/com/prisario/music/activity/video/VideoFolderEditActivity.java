/*
 * Shows the video folders returned by MediaDb as a list in which the user selects folders and then
 * hides or deletes them. initViews builds the toolbar, with a select-all toggle plus hide and
 * delete icons, and starts the load; doInBackground queries the sets and onDataLoaded puts them in
 * the adapter. selectVideo is the shared selection list, and updateSelectState keeps the toggle
 * icon and the "selected / total" title in step with it. A FilterState event reloads the list.
 */
package com.prisario.music.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.event.FilterState;
import app.media2.MediaDb;
import app.video.dialog.DialogHelper;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoFolderEditActivity extends BaseMediaActivity implements View.OnClickListener {

    private VideoFolderAdapter adapter;
    private CustomToolbarLayout toolbarLayout;
    private ImageView ivSelect;
    /**
     * The selection that hide and delete act on; it is package-visible, so other classes in this
     * package can read or change it.
     */
    ArrayList selectVideo = new ArrayList<>();

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.dlg_edit));

        // The title layout is inflated without a parent and attached to the toolbar at the end
        // edge, so its icons sit to the right of the title.
        View toolbarView = getLayoutInflater().inflate(R.layout.layout_video_folder_edit_title, null);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        toolbarLayout.getToolbar().addView(toolbarView, lp);
        ivSelect = toolbarView.findViewById(R.id.iv_title_select);

        findViewById(R.id.iv_title_hide).setOnClickListener(this);
        findViewById(R.id.iv_title_delete).setOnClickListener(this);
        findViewById(R.id.iv_title_select).setOnClickListener(this);
        ivSelect.setOnClickListener(this);

        MusicRecyclerView recyclerView = findViewById(R.id.video_list_recyclerview);
        recyclerView.setAdapter(adapter = new VideoFolderAdapter(this, getLayoutInflater()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The theme is applied to the added title view by hand, since it was inflated outside the
        // activity layout.
        ColorThemeManager.getInstance()
                .applyThemeRecursive(toolbarView, ColorThemeManager.getInstance().getTheme(), null);

        runAsync();
    }

    public static void start(Context context) {
        AndroidUtil.start(context, VideoFolderEditActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_folder_edit;
    }

    @Override
    protected Object doInBackground() {
        return MediaDb.queryMediaSets(1, -6, true);
    }

    @Override
    protected void onDataLoaded(Object data) {
        List list = (List) data;
        // An empty result leaves the screen, but the code does not return, so the adapter is still
        // updated with the empty list.
        if (MediaUtils.sizeOf(list) == 0) {
            onBackPressed();
        }

        if (adapter != null) {
            adapter.setItems(list);
            // Selections are not cleared on reload, so the count is recomputed against the new
            // item total.
            updateSelectState();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_hide:
                // Hide and delete refuse an empty selection with a toast before opening their
                // dialogs.
                if (selectVideo.size() <= 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                DialogHelper.showHideMediaDialog(this, selectVideo);
                break;
            case R.id.iv_title_delete:
                if (selectVideo.size() <= 0) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.select_videos_is_blank));
                    return;
                }
                DialogHelper.showVideoDeleteDialog(this, selectVideo);
                break;
            case R.id.iv_title_select:
                // Select-all is a toggle: the selection is always emptied first, then refilled
                // with every adapter item only if the icon was not selected and the list is not
                // empty.
                selectVideo.clear();
                if (ivSelect.isSelected()) {
                    ivSelect.setSelected(false);
                } else {
                    if (adapter.getItemCount() > 0) {
                        ivSelect.setSelected(true);
                        selectVideo.addAll(adapter.items);
                    }
                }
                updateSelectState();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    final void updateSelectState() {
        int num = selectVideo.size();
        // Full selection is judged by count alone; for example 5 of 5 shows the selected icon and
        // "5 / 5", while 2 of 5 shows the unselected icon and "2 / 5". An empty list with no
        // selection counts as fully selected.
        if (num == adapter.getItemCount()) {
            ivSelect.setSelected(true);
            ivSelect.setImageResource(R.drawable.vector_folder_select);
        } else {
            ivSelect.setSelected(false);
            ivSelect.setImageResource(R.drawable.vector_folder_unselect);
        }
        toolbarLayout.setTitleText(num + " / " + adapter.getItemCount());
    }

    /**
     * Only the rows are redrawn here; the toggle icon and title are not updated.
     */
    public void clearSelection() {
        if (adapter != null) {
            selectVideo.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @EventSubscriber
    public void onVideoListChanged(FilterState filterState) {
        // Inactive filter states are ignored; an active one starts a fresh load whose result goes
        // through onDataLoaded.
        if (filterState.isActive()) runAsync();
    }
}
