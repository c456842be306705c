/*
 * RecyclerView adapter that shows a list of LyricFolder entries, one row per folder, each bound
 * through a DirectoryViewHolder that receives this adapter. setItems swaps the whole backing list
 * and redraws every row, and the listener field is package-visible so holders can reach it.
 */
package app.video.filebrowser;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import player.lyric.browser.LyricFolder;

import java.util.List;

import video.player.hd.videoplayer.R;

public class VideoIndexAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	private List items;
	VideoSelectListener listener;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((DirectoryViewHolder) holder).bind((LyricFolder) items.get(position));
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		// The int argument is the view type, and it is ignored because all rows share one layout.
		return new DirectoryViewHolder(this, inflater.inflate(R.layout.layout_video_index_item, parent, false));
	}
	
	public int getItemCount() {
		return MediaUtils.sizeOf(items);
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void setListener(VideoSelectListener listener) {
		this.listener = listener;
	}
	
	public VideoIndexAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}
}
