/*
 * Binds one row of the video folder list kept by VideoFolderAdapter2. The field named fragment is
 * that adapter, and fragment.fragment is the screen that owns it. The row with id -2 is a
 * recent-play entry that counts the screen's recentItems and opens HistoryVideoActivity. Every
 * other row shows the folder name, video count, a recent-add flag and a menu button, and opens
 * FolderVideoActivity. A long press on any row opens VideoFolderEditActivity.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.video.FolderVideoActivity;
import com.prisario.music.activity.video.HistoryVideoActivity;
import com.prisario.music.activity.video.VideoFolderEditActivity;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.AndroidUtil;
import com.lb.library.FileUtil;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.text.StringUtils;
import app.theme.ColorThemeManager;
import app.video.dialog.VideoFolderMenu;

import java.util.List;

import video.player.hd.videoplayer.R;

class VideoFolderHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    TextView nameText;
    ImageView icon;
    TextView recentAddFlag;
    TextView countText;
    ImageView moreButton;
    private MediaSet mediaSet;
    final VideoFolderAdapter2 fragment;

    public void bind(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
        boolean mk = false;

        // Rows are recycled, so each branch sets the flag and menu-button visibility itself rather
        // than relying on the previous bind.
        if (mediaSet.getId() == -2) {
            this.nameText.setText(R.string.recent_play);
            this.recentAddFlag.setVisibility(View.GONE);
            this.countText.setVisibility(View.VISIBLE);
            int size = this.fragment.fragment.recentItems.size();
            // One item picks folder_list_text_size and any other count picks
            // folders_list_text_size, each with the count as its argument, e.g. 5 gives
            // folders_list_text_size formatted with "5".
            this.countText.setText(
                    size == 1 ?
                            this.fragment.fragment.getString(R.string.folder_list_text_size, StringUtils.concatIntString(size, "")) :
                            this.fragment.fragment.getString(R.string.folders_list_text_size, StringUtils.concatIntString(size, ""))
            );
            MediaUtils.setImageResourceClearingTag(this.icon, AdManager.getFolderIcon(false));
            this.moreButton.setVisibility(View.GONE);
            ColorThemeManager.getInstance().applyTheme(this.itemView);
        }
        else {
            this.nameText.setText(mediaSet.getDescription());
            String s = this.fragment.fragment.getString(mediaSet.getMusicCount() == 1 ? R.string.folder_list_text_size : R.string.folders_list_text_size ,
                    "" + mediaSet.getMusicCount());

            // Number of recent items in this folder; any value above zero shows the recent-add
            // flag.
            int x = app.media3.MediaUtils.countRecentItems(mediaSet);

            this.recentAddFlag.setVisibility(x > 0 ? View.VISIBLE : View.GONE);
            this.countText.setText(s);
            this.moreButton.setVisibility(View.VISIBLE);
            MediaUtils.setImageResourceClearingTag(this.icon, AdManager.getFolderIcon(false));
            ColorThemeManager.getInstance().applyTheme(this.itemView);
            // With the mark-last-media setting on, the name is drawn in the theme border colour
            // when this folder's getName() equals the parent path of the reference item.
            if (VideoSettings.getInstance().isMarkLastMedia()) {
                MediaItem mediaItem;

                // A current item with category -1 is not used: the first entry of the id -2 query
                // stands in, and an empty result leaves the row unmarked.
                if (AudioController.getInstance().getCurrentItem().getCategory() == - 1) {
                    List mediaItems = MediaDb.queryMediaItems(1, new MediaSet(-2), false);
                    if (!mediaItems.isEmpty()) {
                        mediaItem = (MediaItem) mediaItems.get(0);
                        mk = this.mediaSet.getName().equals(FileUtil.getParentPath(mediaItem.getPath()));
                    }
                }
                else {
                    mediaItem = AudioController.getInstance().getCurrentItem();
                    mk = this.mediaSet.getName().equals(FileUtil.getParentPath(mediaItem.getPath()));
                }
                if (mk) {
                    nameText.setTextColor(ColorThemeManager.getInstance().getTheme().getBorderColor());
                }
            }
        }
    }

    public VideoFolderHolder(VideoFolderAdapter2 fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.icon = itemView.findViewById(R.id.iv_folder_icon);
        this.recentAddFlag = itemView.findViewById(R.id.tv_recent_add_flag);
        this.countText = itemView.findViewById(R.id.tv_num);
        this.moreButton = itemView.findViewById(R.id.iv_more);
        // The menu button, the row and the long press all route to this holder, and onClick tells
        // them apart by the view it receives.
        this.moreButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == this.moreButton) {
            new VideoFolderMenu((BaseMediaActivity) this.fragment.fragment.activity, this.mediaSet).show(v);
        } else if (this.mediaSet.getId() == -2) {
            AndroidUtil.start(this.fragment.fragment.activity, HistoryVideoActivity.class);
            AdManager.setPendingAd(true);
        } else {
            FolderVideoActivity.start(this.fragment.fragment.activity, this.mediaSet);
            AdManager.setPendingAd(true);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        VideoFolderEditActivity.start(this.fragment.fragment.activity);
        AdManager.setPendingAd(true);
        // Returning true consumes the long press, so the row's click does not also fire.
        return true;
    }
}
