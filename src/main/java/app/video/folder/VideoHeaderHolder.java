/*
 * Header row of the video list. It shows the count and size, an add-to-playlist button, and a
 * select-all toggle. The add button starts the playlist add activity for the fragment's media set.
 * The toggle rewrites the adapter's selected list and then calls refreshSelection. bind is the
 * StyleBinder callback that applies the checkbox theme when the adapter themes this row.
 */
package app.video.folder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.activity.video.ActivityAddVideoToPlayList;

import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.theme.StyleBinder;

import video.player.hd.videoplayer.R;

class VideoHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener, StyleBinder {
    final FolderVideoFragment fragment;
    ImageView addView;
    TextView countView;
    ImageView selectorView;
    TextView sizeView;

    public VideoHeaderHolder(FolderVideoFragment folderVideoFragment, View view) {
        super(view);
        this.fragment = folderVideoFragment;
        this.countView = (TextView) view.findViewById(R.id.tv_video_count);
        this.sizeView = (TextView) view.findViewById(R.id.tv_videos_size);
        this.selectorView = (ImageView) view.findViewById(R.id.image_video_selector);
        this.addView = (ImageView) view.findViewById(R.id.image_video_add);
        this.addView.setOnClickListener(this);
        this.selectorView.setOnClickListener(this);
    }

    @Override // StyleBinder
    public void bind(ColorStyle colorStyle, Object obj, View view) {
        MediaUtils.applyCheckBoxTheme(colorStyle, obj, view);
    }

    @Override // View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.image_video_add) {
            ActivityAddVideoToPlayList.start2(this.fragment.activity, this.fragment.mediaSet);
            return;
        }
        // Clearing first means turning select-all on never duplicates entries, and turning it off
        // leaves the selection empty. The selected list must already exist, which requires select
        // mode.
        this.fragment.adapter.getSelected().clear();
        if (this.selectorView.isSelected()) {
            this.selectorView.setSelected(false);
        } else {
            this.selectorView.setSelected(true);
            // Selects the displayed videos, which exclude the gift entry.
            this.fragment.adapter.getSelected().addAll(this.fragment.adapter.getDisplayedVideos());
        }
        // Redraws the rows and updates the host activity's title or selection state.
        MediaSelection.refreshSelection(this.fragment.adapter);
    }
}
