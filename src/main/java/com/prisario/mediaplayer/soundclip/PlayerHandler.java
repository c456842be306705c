/*
 * Polls ClipPlayer every 100 ms while it plays, moving the waveform cursor.
 */
package com.prisario.mediaplayer.soundclip;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.activity.music.ActivityAudioEditor;

class PlayerHandler extends Handler {
	final ClipPlayer owner;

	PlayerHandler(ClipPlayer owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.isPlaying()) {
			int position = owner.mediaPlayer.getCurrentPosition();
			// At or past clipEnd, the cursor is drawn at clipEnd, playback pauses and rewinds to
			// clipStart, and polling stops.
			if (position >= owner.clipEnd) {
				position = owner.clipEnd;
				owner.pausePlayback();
				owner.seekTo(owner.clipStart);
			} else {
				sendEmptyMessageDelayed(0, 100);
			}
			if (owner.listener != null) {
				((ActivityAudioEditor) owner.listener).setWaveProgress(position);
			}
		}
	}
}
