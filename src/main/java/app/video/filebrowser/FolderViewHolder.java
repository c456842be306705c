/*
 * Shows one folder row in the file list: bind sets the name and a summary built from the folder's
 * subfolder and video counts, checked against what the disk lists at that path. A tap hands the
 * folder to the fragment's onItemClicked, which requests it and reloads.
 */
package app.video.filebrowser;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.text.StringUtils;
import player.lyric.browser.LyricFolder;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import java.io.File;

import video.player.hd.videoplayer.R;

class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private LyricFolder currentDirectory;
    final FileBrowserAdapter adapter;

    public FolderViewHolder(FileBrowserAdapter fileBrowserAdapter, View view) {
        super(view);
        adapter = fileBrowserAdapter;
        iconView = (ImageView) view.findViewById(R.id.file_item_icon);
        titleView = (TextView) view.findViewById(R.id.file_item_title);
        descView = (TextView) view.findViewById(R.id.file_item_desc);
        view.setOnClickListener(this);
    }

    void bind(LyricFolder lyricFolder) {
        currentDirectory = lyricFolder;
        titleView.setText(lyricFolder.getName());
        TextView view = descView;
        Context context = adapter.context;
        int contentFolderCount = lyricFolder.countFolders();
        int contentVideoCount = lyricFolder.countLyricFiles();
        File folder = new File(lyricFolder.getPath());
        String description;
        File[] files = null;
        // listFiles runs only for an existing directory; otherwise files stays null and counts as
        // empty.
        if (folder.exists() && folder.isDirectory()) {
            files = folder.listFiles();
        }
        // The first matching case wins: nothing listed on disk shows the empty text; counts of 0
        // and 0 show "0 " plus the single-file label; 0 folders and e.g. 3 videos show the video
        // count text; folders with no videos show the subfolder text; both, e.g. 2 and 5, join the
        // two texts with a comma. A folder holding only non-video files reaches the 0 and 0 case.
        if ((files == null ? 0 : files.length) == 0) {
            description = context.getString(R.string.file_manager_directory_is_empty);
        } else if (contentFolderCount == 0 && contentVideoCount == 0) {
            description = StringUtils.newStringBuilder("0 ").append(context.getString(R.string.file_manager_single_video_file)).toString();
        } else if (contentFolderCount == 0) {
            description = AdManager.getVideoFileCountText(context, contentVideoCount);
        } else if (contentVideoCount == 0) {
            description = AdManager.getSubfolderCountText(context, contentFolderCount);
        } else {
            description = new StringBuilder().append(AdManager.getSubfolderCountText(context, contentFolderCount)).append(", ").append(AdManager.getVideoFileCountText(context, contentVideoCount)).toString();
        }
        view.setText(description);
        ColorThemeManager.getInstance().applyTheme(itemView);

    }

    @Override
    public void onClick(View view) {
        // Ignored until the adapter has a listener.
        if (adapter.listener != null) {
            ((FileBrowserFragment) adapter.listener).onItemClicked(currentDirectory, view);
        }
    }
}
