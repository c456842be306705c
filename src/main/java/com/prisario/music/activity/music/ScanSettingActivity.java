/*
 * doInBackground gathers two results off the main thread: the folder sets from MediaDb, and the
 * non-hidden subfolders of every storage root, sorted. onDataLoaded unpacks them into mediaSets
 * and folders and redraws the list. The folders list is final and is refilled in place rather than
 * replaced. A click on a row is routed through onClick into the same ScanFolderClickListener a
 * checkbox click uses.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.storage.StorageVolumes;

import app.media2.MediaDb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Lists the top folders of each storage volume with the number of songs below them. A checked
 * folder is left out of the music scan (ScanPathManager); OK returns RESULT_OK to ScanMusicActivity,
 * which then scans again.
 */
public class ScanSettingActivity extends BaseMediaActivity implements View.OnClickListener {
    /**
     * The top folders shown, sorted by name.
     */
    final List<File> folders = new ArrayList<>();
    /**
     * The music folder sets; each set's name is its folder path.
     */
    List<MediaSet> mediaSets = new ArrayList<>();
    String singularUnit;
    String pluralUnit;
    private ScanFolderAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_setting;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.scan_setting_title));
        singularUnit = getString(R.string.des_all_music);
        pluralUnit = getString(R.string.des_all_musics);
        // One listener instance is given to both the OK button and the adapter.
        ScanSettingConfirmListener confirmListener = new ScanSettingConfirmListener(this);
        findViewById(R.id.scan_setting_confirm).setOnClickListener(confirmListener);
        ListView listView = findViewById(R.id.scan_setting_list);
        adapter = new ScanFolderAdapter(this, confirmListener);
        listView.setAdapter(adapter);
        // Loading starts after the adapter is attached, so onDataLoaded always has an adapter to
        // notify.
        runAsync();
    }

    @Override
    protected Object doInBackground() {
        // The query may return null; onDataLoaded replaces that with an empty list.
        List sets = MediaDb.queryMediaSets(0, -6, false);
        List<File> topFolders = new ArrayList<>();
        for (Object path : StorageVolumes.getStoragePaths(this)) {
            File[] children = new File((String) path).listFiles();
            // listFiles returns null for a root that is missing or unreadable, and that volume is
            // then skipped.
            if (children == null) {
                continue;
            }
            for (File child : children) {
                // Only directories are kept, and names starting with a dot are left out as hidden
                // folders.
                if (child.isDirectory() && !child.getName().startsWith(".")) {
                    topFolders.add(child);
                }
            }
        }
        Collections.sort(topFolders, new FileNameComparator(this));
        // The index order, sets first and folders second, is what onDataLoaded's casts rely on.
        return new Object[]{sets, topFolders};
    }

    @Override
    protected void onDataLoaded(Object data) {
        Object[] result = (Object[]) data;
        mediaSets = result[0] == null ? new ArrayList<MediaSet>() : (List<MediaSet>) result[0];
        folders.clear();
        folders.addAll((List<File>) result[1]);
        adapter.notifyDataSetChanged();
    }

    /**
     * A click on a row toggles its checkbox, like a click on the checkbox itself.
     */
    @Override
    public void onClick(View view) {
        // The row's position is stored as a tag under the title id. Views without an Integer there
        // are ignored.
        Object position = view.getTag(R.id.scan_setting_item_title);
        if (position instanceof Integer) {
            // The plain tag holds the row's ScanItemHolder. The click is replayed on its checkbox
            // so both paths toggle the same way.
            ScanItemHolder holder = (ScanItemHolder) view.getTag();
            new ScanFolderClickListener(adapter, holder, adapter.getFile((Integer) position)).onClick(holder.checkBox);
        }
    }
}
