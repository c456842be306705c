/*
 * Holds the views of one folder row, looked up once by id when the holder is built so that binding
 * code can set the icon, name, recent-added flag, count and more button directly.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.view.BaseViewHolder;

import video.player.hd.videoplayer.R;

class FolderItemHolder extends BaseViewHolder {
    final VideoFolderFragment owner;
    ImageView iconView;
    TextView nameView;
    TextView recentFlagView;
    TextView countView;
    ImageView moreView;

    public FolderItemHolder(VideoFolderFragment fragment, View view) {
        super(view);
        this.owner = fragment;

        // Each cast assumes the layout declares that id with that widget type; a mismatch throws
        // ClassCastException here.
        iconView = (ImageView) view.findViewById(R.id.iv_folder_icon);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        recentFlagView = (TextView) view.findViewById(R.id.tv_recent_add_flag);
        countView = (TextView) view.findViewById(R.id.tv_num);
        moreView = (ImageView) view.findViewById(R.id.iv_more);
    }
}
