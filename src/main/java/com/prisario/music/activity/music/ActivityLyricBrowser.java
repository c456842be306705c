/*
 * Lets the user browse folders for a lyric file to attach to the media item passed in the intent.
 * initViews builds a LyricBrowser for the item's media type and shows its current folder. Item
 * clicks either go down into a folder or pick a file, and back presses climb one level before
 * leaving the activity. The scroll position of each folder left behind is kept in scrollStates by
 * depth and restored when the user climbs back to it. Picking a file sets the item's lyric path,
 * posts an EmptyPlaceholder on the main-thread bus and finishes.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.LogUtil;
import app.bus.MainThreadBus;
import app.media.menu.LyricFileChangedEvent;
import app.media.menu.LyricFileDialog;
import player.lyric.browser.LyricBrowser;
import app.lyric.action.LyricDialogs;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class ActivityLyricBrowser extends BaseMediaActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private MediaItem mediaItem;
    private LyricBrowser browser;
    private TextView dirText;
    private ListView listView;
    private LyricBrowserAdapter adapter;
    /**
     * Saved scroll positions keyed by folder index. Each entry holds the first visible row in
     * start and that row's top offset in pixels in end.
     */
    private SparseArray scrollStates = new SparseArray<>();

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        LyricFile lyricFile = adapter.getLyric(position);
        // Only files open the file dialog. A directory returns false, so the long press is not
        // consumed.
        if (!lyricFile.isDirectory()) {
            LyricFileDialog dialog = new LyricFileDialog();
            Bundle args = new Bundle();
            // The chosen file reaches the dialog as a parcelable argument under the key
            // "LyricFile".
            args.putParcelable("LyricFile", lyricFile);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), null);
            return true;
        }
        return false;
    }

    public static void start(Context context, MediaItem mediaItem) {
        Intent intent = new Intent(context, ActivityLyricBrowser.class);
        // The media item travels as a parcelable extra under "KEY_MUSIC", which interceptOnCreate
        // reads back.
        intent.putExtra("KEY_MUSIC", mediaItem);
        context.startActivity(intent);
    }

    private void refreshList() {
        // Shows the current folder's path above the list and replaces the adapter data with that
        // folder's entries; every navigation step and refresh ends here.
        dirText.setText(browser.getCurrentFile().getPath());
        adapter.setLyrics(browser.getCurrentItems());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lrc_browser;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.file_choose));
        // mediaItem is used without a null check; interceptOnCreate returns true whenever it is
        // null.
        browser = new LyricBrowser(getApplicationContext(), mediaItem.getMediaType());
        dirText = findViewById(R.id.lrc_browser_dir);
        listView = findViewById(R.id.lrc_browser_list);
        // The adapter starts with no data, and refreshList at the end of this method fills it from
        // the browser's starting folder.
        adapter = new LyricBrowserAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        refreshList();
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mediaItem = getIntent().getParcelableExtra("KEY_MUSIC");
        }
        // Returns true whenever the intent carried no media item; otherwise the base class
        // decides.
        return mediaItem == null || super.interceptOnCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When goUp reports no move, the press falls through to the default back handling.
        if (browser.goUp(browser.getCurrentFile())) {
            refreshList();
            int depth = browser.getCurrentFile().getIndex();
            if (LogUtil.enabled) {
                Log.e("ActivityBrowser", "back depth : " + depth);
            }
            // restore the scroll position saved when this folder was left
            IntRange intRange = (IntRange) scrollStates.get(depth, null);
            // The entry is removed once read, so a later visit to the same depth through a
            // different folder does not reuse an old position.
            scrollStates.delete(depth);
            if (intRange != null) {
                // The saved row comes back at its saved pixel offset: an entry with start 12 and
                // end -40 shows row 12 again with 40 pixels scrolled off the top.
                listView.setSelectionFromTop(intRange.start, intRange.end);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LyricFile lyricFile = adapter.getLyric(position);
        if (lyricFile.isDirectory()) {
            if (browser.enterFolder(lyricFile)) {
                if (LogUtil.enabled) {
                    Log.e("ActivityBrowser", "forward depth : " + lyricFile.getIndex());
                }
                // remember the scroll position of the parent folder
                IntRange state = new IntRange(null);
                // The position is captured after enterFolder succeeded but before refreshList
                // swaps the data, while the list still shows the parent. An empty list has no
                // child 0 and gets offset 0.
                state.start = listView.getFirstVisiblePosition();
                View topView = listView.getChildAt(0);
                state.end = topView != null ? topView.getTop() : 0;
                // The state is stored one below the entered folder's index. Entering a folder with
                // index 3 saves it under 2, which is the key onBackPressed looks up once goUp
                // lands on a folder with index 2.
                scrollStates.put(lyricFile.getIndex() - 1, state);
                refreshList();
            }
        } else {
            // A file click attaches its path to the media item. The posted EmptyPlaceholder makes
            // subscribers such as ActivityLyricList finish as well, so both screens close
            // together.
            LyricDialogs.renameMediaItem(mediaItem, lyricFile.getPath());
            MainThreadBus.getInstance().post(new EmptyPlaceholder());
            finish();
        }
    }

    @EventSubscriber
    public void onLyricFileChanged(LyricFileChangedEvent event) {
        // The browser rereads its folder before refreshList rebuilds the list, so the changed file
        // is reflected.
        browser.refresh();
        refreshList();
    }
}
