/*
 * Renders and handles the shortcut rows of the home list, using one layout for several view types.
 * bindMode stores the view type and sets the title, count and icon for it, and onClick reads the
 * stored type to pick the screen to open. Type 3 is the directory row, type 1 the recently added
 * row, and any other type the recent-play row, whose count comes from HomeFragment.recentItems.
 */
package app.video.folder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.text.StringUtils;
import app.theme.ColorThemeManager;

import com.prisario.music.activity.video.ActivityFile;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.video.HistoryVideoActivity;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.AndroidUtil;

import video.player.hd.videoplayer.R;

class RecentAddHolder extends BaseViewHolder implements View.OnClickListener {
    final VideoFolderAdapter2 parentAdapter;
    ImageView iconView;
    TextView titleView;
    TextView countView;
    /**
     * Set by bindMode and read by onClick; a tap before the first bind sees the default 0 and
     * opens history.
     */
    private int viewType;

    RecentAddHolder(VideoFolderAdapter2 adapter, View view, RefreshRunnable extra) {
        super(view);
        parentAdapter = adapter;

        iconView = (ImageView) view.findViewById(R.id.iv_item);
        titleView = (TextView) view.findViewById(R.id.tv_item);
        countView = (TextView) view.findViewById(R.id.tv_recent_added_num);
        view.setOnClickListener(this);
    }

    @SuppressLint("StringFormatInvalid")
    void bindMode(int viewType) {
        this.viewType = viewType;

        // Directory row: no count, and the folder icon is requested with true.
        if (viewType == 3) {
            titleView.setText(R.string.video_left_menu_directory);
            countView.setVisibility(View.GONE);
            MediaUtils.setImageResourceClearingTag(iconView, AdManager.getFolderIcon(true));
        } else {
            if (viewType == 1) {
                titleView.setText(R.string.recent_add);
                // The count is hidden at zero; exactly 1 uses the singular string and any other
                // positive number the plural.
                int weekCount = app.media3.MediaUtils.countNewItems();
                countView.setVisibility(weekCount == 0 ? View.GONE : View.VISIBLE);
                countView.setText(
                        weekCount == 1 ?
                                parentAdapter.fragment.getString(R.string.recent_video_added, StringUtils.concatIntString(weekCount, "")) :
                                parentAdapter.fragment.getString(R.string.recent_videos_added, StringUtils.concatIntString(weekCount, ""))
                );
            } else {
                titleView.setText(R.string.recent_play);
                countView.setVisibility(View.VISIBLE);
                // Read from the fragment at bind time, so it reflects the last loadData; unlike
                // the added count it stays visible at 0, which takes the plural string.
                int size = parentAdapter.fragment.recentItems.size();
                countView.setText(
                        size == 1 ?
                                parentAdapter.fragment.getString(R.string.folder_list_text_size, StringUtils.concatIntString(size, "")) :
                                parentAdapter.fragment.getString(R.string.folders_list_text_size, StringUtils.concatIntString(size, ""))
                );
            }
            MediaUtils.setImageResourceClearingTag(iconView, AdManager.getFolderIcon(false));
        }

        ColorThemeManager.getInstance().applyTheme(itemView);
    }

    @Override
    public void onClick(View v) {
        if (viewType == 3) {
            AndroidUtil.start(parentAdapter.fragment.activity, ActivityFile.class);
        } else if (viewType == 1) {
            // Records the current time through setLookOverRecentAddedTime, then opens
            // FolderVideoActivity with the set that createAllMusicSet builds.
            VideoSettings.getInstance().setLookOverRecentAddedTime(System.currentTimeMillis());
            FolderVideoActivity.start(parentAdapter.fragment.activity, AdManager.createAllMusicSet(parentAdapter.fragment.activity, 1));
        } else {
            AndroidUtil.start(parentAdapter.fragment.activity, HistoryVideoActivity.class);
        }
        // Every branch flags a pending ad, which HomeFragment.onResume shows when the host is
        // MainActivity.
        AdManager.setPendingAd(true);
    }
}
