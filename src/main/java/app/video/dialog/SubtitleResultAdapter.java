/*
 * RecyclerView adapter over the owning SubtitleResultDialog's items list. It reads owner.items on
 * every call instead of keeping its own copy, and it gives each holder the dialog so row clicks
 * can change the dialog's selection.
 */
package app.video.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.subtitle.download.SubtitleInfo;

import app.media.util.MediaUtils;

import video.player.hd.videoplayer.R;

class SubtitleResultAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	final SubtitleResultDialog owner;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SubtitleResultHolder) holder).bind((SubtitleInfo) owner.items.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SubtitleResultHolder(owner, inflater.inflate(R.layout.dialog_subtitle_search_result_item, parent, false));
	}

	public SubtitleResultAdapter(SubtitleResultDialog owner, LayoutInflater layoutInflater) {
		this.owner = owner;
		this.inflater = layoutInflater;
	}

	@Override
	public int getItemCount() {
		// The count comes from owner.items at call time, so it follows whatever list the dialog
		// holds.
		return MediaUtils.sizeOf(owner.items);
	}
}
