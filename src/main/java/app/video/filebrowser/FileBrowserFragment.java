/*
 * Browses one storage volume folder by folder and lists the media files in it. initViews picks the
 * volume root from the sdcard argument and calls refreshList; loadData then scans whatever folder
 * requestedDirectory holds, and onDataLoaded shows the result only if that folder is still the one
 * requested, saving the old folder's scroll spot first. requestedDirectory is read and written
 * under lock because loads and taps both touch it. Taps from the file list and the path strip come
 * back through onItemClicked, which either requests a new folder or opens, plays or shows a menu
 * for a file, while back walks up to the parent.
 */
package app.video.filebrowser;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.reflect.VideoPlayOpener;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.lb.library.storage.StorageVolumes;

import app.bus.EventSubscriber;
import app.event.FilterState;
import app.event.ItemWrapper;
import app.media3.MediaUtils;
import app.subtitle.event.SubtitleEvent;
import app.video.dialog.VideoItemMenu;
import player.lyric.browser.LyricFolder;
import player.lyric.browser.LyricItem;
import player.lyric.browser.LyricNode;
import app.media.menu.MediaItemMenu;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import video.player.hd.videoplayer.R;

public class FileBrowserFragment extends BaseFragment implements VideoSelectListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Guards requestedDirectory, which loadData reads while taps and back presses write it.
     */
    private final Object lock = new Object();
    /**
     * Set by RefreshRunnable when a swipe starts the load, so onDataLoaded knows it must stop the
     * spinner.
     */
    boolean refreshPending = false;
    SwipeRefreshLayout refreshLayout;
    private MusicRecyclerView recyclerView;
    private RecyclerView directoryRecyclerView;
    private FileBrowserAdapter fileAdapter;
    private VideoIndexAdapter directoryAdapter;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Folder on screen now; each folder also keeps its own saved selected index and scroll offset.
     */
    private LyricFolder currentDirectory;
    /**
     * Folder the next load should show; it can run ahead of currentDirectory until that load ends.
     */
    private LyricFolder requestedDirectory;

    @Override
    protected Object loadData() {
        // The request is read once, so the folder scanned is the same object that is returned,
        // even if a tap changes the request in between.
        LyricFolder rootFolder = getRequestedDirectory();
        VideoScanner.loadVideos(rootFolder);
        return rootFolder;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        emptyLayout = view.findViewById(R.id.layout_list_empty);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);

        emptyText.setText(R.string.no_media_file_tips);

        // Missing arguments count as internal storage.
        boolean isSdCard = getArguments() != null && getArguments().getBoolean("sdcard");
        LyricFolder rootFolder = new LyricFolder(null);

        ArrayList<String> storageList = (ArrayList<String>) StorageVolumes.getStoragePaths(activity);
        // Internal storage takes the first path; the SD card takes the second, which exists only
        // with two or more paths. For example, an SD card request with a list of size 1 ends with
        // an empty path and the no-card text, and internal storage with no paths also gets an
        // empty path.
        if (!isSdCard || storageList.size() <= 1) {
            if (!isSdCard && storageList.size() > 0) {
                rootFolder.setPath(storageList.get(0));
            } else {
                rootFolder.setPath("");
                if (isSdCard) {
                    emptyText.setText(R.string.not_sdcard);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setText(R.string.not_sdcard);
                }
            }
        } else {
            rootFolder.setPath(storageList.get(1));
        }
        rootFolder.setName(isSdCard ? activity.getString(R.string.sdcard) : activity.getString(R.string.storage));
        // The root has no parent, so onBackPressed returns false from here.
        currentDirectory = rootFolder;
        setRequestedDirectory(currentDirectory);

        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        fileAdapter = new FileBrowserAdapter(activity, layoutInflater);
        fileAdapter.setListener(this);
        recyclerView.setAdapter(fileAdapter);

        directoryRecyclerView = (RecyclerView) view.findViewById(R.id.file_directory_recycler);
        directoryRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        directoryAdapter = new VideoIndexAdapter(layoutInflater);
        directoryAdapter.setListener(this);
        directoryRecyclerView.setAdapter(directoryAdapter);

        // Applied once here so both adapters start in the current theme.
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
        // Starts the first load; both lists stay blank until onDataLoaded runs.
        refreshList();
    }

    @Override
    protected void onDataLoaded(Object data) {
        if (refreshPending) {
            refreshLayout.setRefreshing(false);
            refreshPending = false;
        }

        LyricFolder rootFolder = (LyricFolder) data;
        // A result for a folder no longer requested is dropped, for example when a second folder
        // is tapped before the first scan ends.
        if (getRequestedDirectory() == rootFolder) {
            // The top visible row's adapter position and pixel top are saved into the folder being
            // left, so going back to it restores that spot; with no visible row both stay 0.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View centerView = layoutManager.getChildAt(0);
            int adapterPosition = 0;
            int centerPosition = 0;
            if (centerView != null) {
                adapterPosition = layoutManager.getPosition(centerView);
                centerPosition = centerView.getTop();
            }
            currentDirectory.setSelectedIndex(adapterPosition);
            currentDirectory.setScrollPosition(centerPosition);
            currentDirectory = rootFolder;
            fileAdapter.setItems(rootFolder.getChildren());
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(currentDirectory.getSelectedIndex(), currentDirectory.getScrollPosition());

            // Path from the storage root down to the current folder
            List parents = new ArrayList<>();
            // Walks parent links up to the root and inserts each at the front, so the list reads
            // root first, e.g. [Storage, Movies, Kids].
            for (LyricNode node = currentDirectory; node != null; node = node.getParent()) {
                parents.add(0, node);
            }
            directoryAdapter.setItems(parents);
            // refreshList clears the empty view while a load runs; it is set again only once items
            // are in place.
            recyclerView.setEmptyView(emptyLayout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_file;
    }

    @Override
    public void refreshList() {
        // Cleared so the empty message does not show while the list is loading.
        recyclerView.setEmptyView(null);
        super.refreshList();
    }

    @Override
    public boolean onBackPressed() {
        // Back goes up one level while a parent exists; at the root it returns false so the host
        // handles it.
        if (currentDirectory != null && currentDirectory.getParent() != null) {
            setRequestedDirectory(currentDirectory.getParent());
            refreshList();
            return true;
        }
        return false;
    }

    public LyricFolder getRequestedDirectory() {
        LyricFolder directory;
        synchronized (lock) {
            directory = requestedDirectory;
        }
        return directory;
    }

    public void onItemClicked(LyricNode node, View view) {
        if (node.isFolder()) {
            // Tapping the current folder or one already requested does nothing, so no second load
            // starts for it.
            if (!(node == currentDirectory || node == getRequestedDirectory())) {
                setRequestedDirectory((LyricFolder) node);
                refreshList();
            }
        } else {
            LyricItem lyricItem = (LyricItem) node;
            MediaItem mediaItem = lyricItem.getMediaItem();
            // Items in the same folder that match this one become the queue or menu list.
            List parentMediaItems = node.getParent().getMatchingMediaItems(mediaItem);
            // The more button opens a menu: video items get the video menu and all others the
            // general item menu.
            if (view.getId() == R.id.file_item_more) {
                MediaSet mediaSet = lyricItem.toMediaSet();
                (mediaItem.isVideo() ? new VideoItemMenu((BaseMediaActivity) activity, mediaSet, parentMediaItems, mediaItem, true) : new MediaItemMenu(activity, mediaItem, mediaSet, true)).show(view);
            } else if (mediaItem.isMusic()) {
                // Music is handed to the audio controller with the folder's list as playlist,
                // starting at the tapped item.
                AudioController.getInstance().setPlaylistAt(parentMediaItems, mediaItem, 1);
            } else {
                // Anything else opens as video, after the queue title is set from the item.
                AudioController.getInstance().setKeyword(MediaUtils.getQueueTitle(null, mediaItem));
                VideoPlayOpener.doVideoItemClicked(activity, parentMediaItems, mediaItem);
            }

        }
    }

    public void setRequestedDirectory(LyricFolder rootFolder) {
        synchronized (lock) {
            requestedDirectory = rootFolder;
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts 1200 ms after the swipe, through RefreshRunnable.
        refreshLayout.postDelayed(new RefreshRunnable(this), 1200);
    }

    @EventSubscriber
    public void onMediaQueueChanged(FilterState filterState) {
        // The reset runs before refreshList so the next loadVideos follows it.
        VideoScanner.clearCache();
        refreshList();
    }

    @EventSubscriber
    public void onSubtitlePositionChanged(SubtitleEvent subtitleEvent) {
        // When the event carries an item, each matching entry in the current folder takes its
        // values through copyFrom, so rows update without a rescan.
        MediaItem mediaItem = subtitleEvent.getItem();
        List mediaItemList = currentDirectory.getMatchingMediaItems(mediaItem);
        if (mediaItem != null) {
            Iterator it = mediaItemList.iterator();
            while (it.hasNext()) {
                MediaItem itemMediaItem = (MediaItem) it.next();
                if (mediaItem.equals(itemMediaItem)) {
                    itemMediaItem.copyFrom(mediaItem);
                }
            }
        }
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        super.onThemeChanged(colorStyle);
        // Both adapters may still be null if this runs before initViews has created them.
        if (directoryAdapter != null) {
            directoryAdapter.notifyDataSetChanged();
        }
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }

    @EventSubscriber
    public void onVideoSubtitleChange(ItemWrapper itemWrapper) {
        // Clears the scan cache before reloading, as onMediaQueueChanged does, so the next scan
        // does not reuse old results.
        VideoScanner.clearCache();
        refreshList();
    }
}
