/*
 * Handles a pick in the audio-track dialog built by MorePlayerViewHolder: it closes the open
 * dialogs, then maps the list position to a track id and selects that track.
 */
package app.video.player;

import android.view.View;
import android.widget.AdapterView;

import app.player.bass.TrackInfoList;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.dialog.BaseDialog;

class AudioTrackClickListener implements AdapterView.OnItemClickListener {
	final TrackInfoList audioTracks;

	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		BaseDialog.dismissAll();
		AudioController.getInstance().selectTrack(audioTracks.getTrackId(position));
	}

	AudioTrackClickListener(MorePlayerViewHolder playerViewHolder, TrackInfoList audioTracks) {
		this.audioTracks = audioTracks;
	}
}
