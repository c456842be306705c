/*
 * Adapter for the folder selection list in the folder edit screen. It inflates one select-item
 * layout per MediaSet and hands each row to a VideoFolderHolder bound with its set. items stays
 * null until setItems supplies a list and redraws.
 */
package com.prisario.music.activity.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import video.player.hd.videoplayer.R;

class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderHolder> {
    final VideoFolderEditActivity activity;
    List<MediaSet> items;
    private LayoutInflater inflater;

    public VideoFolderAdapter(VideoFolderEditActivity activity, LayoutInflater inflater) {
        super();
        this.activity = activity;
        this.inflater = inflater;
    }

    @Override
    public VideoFolderHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = inflater.inflate(R.layout.layout_video_folder_list_select_item, parent, false);
        return new VideoFolderHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(VideoFolderHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setItems(List<MediaSet> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both report zero rows before MediaUtils.sizeOf is consulted.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return MediaUtils.sizeOf(items);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow row order rather than folder
        // identity.
        return position;
    }
}
