/*
 * Holder for the single-row shortcuts in the folder list (recently added, recently played and the
 * directory row), filled by VideoFolderAdapter.onBindViewHolder. The fragment is kept for string
 * lookup and for its recentList size.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.view.BaseViewHolder;

import video.player.hd.videoplayer.R;

class RecentViewHolder extends BaseViewHolder {
    TextView title;
    TextView countText;
    ImageView icon;
    final VideoFolderFragment fragment;

    RecentViewHolder(VideoFolderFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        icon = view.findViewById(R.id.iv_item);
        title = view.findViewById(R.id.tv_item);
        countText = view.findViewById(R.id.tv_recent_added_num);

    }
}
