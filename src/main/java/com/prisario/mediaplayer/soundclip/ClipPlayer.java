/*
 * Plays an audio file through an Android MediaPlayer within a clip range of millisecond positions.
 * It reports play state and cursor position to an editor listener, which is cast to
 * ActivityAudioEditor. A null mediaPlayer means unprepared, and any failure drops it through
 * resetPlayer, so later calls do nothing. Each start posts UPDATE_PLAYBACK_INFO to a
 * PlayerHandler, which polls the position and stops at clipEnd. Each path that starts or pauses
 * first removes pending messages, so only one polling loop runs.
 */
package com.prisario.mediaplayer.soundclip;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.music.ActivityAudioEditor;

import java.io.IOException;

/**
 * 在剪辑区域内播放音频文件的类
 */
public class ClipPlayer implements MediaPlayer.OnCompletionListener {
	private static final int UPDATE_PLAYBACK_INFO = 0;
	MediaPlayer mediaPlayer = null;
	EditorCallback listener = null;
	/**
	 * Bound to the main looper, so polling and the listener's waveform updates run on the UI
	 * thread.
	 */
	private Handler handler = new PlayerHandler(this, Looper.getMainLooper());
	int clipStart;// 播放起始位置
	int clipEnd;// 播放结束位置

	/**
	 * Prepares synchronously; on IOException the player is dropped and isPrepared() stays false,
	 * with no listener yet to notify.
	 */
	public ClipPlayer(String fileName) {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(fileName);
			mediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	private void resetPlayer() { // 丢弃播放器并通知未在播放
		mediaPlayer = null;
		if (listener != null)
			((ActivityAudioEditor) listener).setPlaying(false);
	}

	/**
	 * Package-private so PlayerHandler can rewind to clipStart after reaching clipEnd.
	 */
	final void seekTo(int pos) {
		try {
			if (isPrepared())
				mediaPlayer.seekTo(pos);
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	public void fastForward() {// 快进2s
		try {
			if (isPrepared()) {
				handler.removeMessages(UPDATE_PLAYBACK_INFO);
				mediaPlayer.pause();
				// Clamped to clipEnd: at 9000 ms with clipEnd 10000 it seeks to 10000, and the
				// first poll then stops and rewinds.
				mediaPlayer.seekTo(Math.min(clipEnd, mediaPlayer.getCurrentPosition() + 2000));
				mediaPlayer.start();
				handler.sendEmptyMessage(UPDATE_PLAYBACK_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	/**
	 * Returns -1 when unprepared or when the query throws.
	 */
	public int getCurrentPosition() {
		try {
			if (isPrepared())
				return mediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
		return -1;
	}

	public int getDuration() {
		if (isPrepared())
			return mediaPlayer.getDuration();
		return 0;
	}

	public boolean isPlaying() {
		try {
			if (isPrepared())
				return mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
		return false;
	}

	public boolean isPrepared() {
		return mediaPlayer != null;
	}

	public void pausePlayback() {// 暂停播放
		try {
			handler.removeMessages(UPDATE_PLAYBACK_INFO);
			// isPlaying() is false when unprepared, so mediaPlayer is non-null past this check.
			if (!isPlaying())
				return;
			mediaPlayer.pause();
			if (listener != null)
				((ActivityAudioEditor) listener).setPlaying(false);
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	public void release() {// 释放资源
		try {
			pausePlayback();
			if (isPrepared())
				mediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void rewind() {// 快退2s
		try {
			if (isPrepared()) {
				handler.removeMessages(UPDATE_PLAYBACK_INFO);
				mediaPlayer.pause();
				mediaPlayer.seekTo(Math.max(clipStart, mediaPlayer.getCurrentPosition() - 2000));
				mediaPlayer.start();
				handler.sendEmptyMessage(UPDATE_PLAYBACK_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		pausePlayback();
		seekTo(clipStart);
		if (listener != null)
			((ActivityAudioEditor) listener).setPlaying(false);
	}

	/**
	 * pos is not clamped to the clip; the poller still stops once playback reaches clipEnd.
	 */
	public void playFrom(int pos) { // 从特定位置开始
		try {
			if (!isPrepared())
				return;
			handler.removeMessages(UPDATE_PLAYBACK_INFO);
			if (isPlaying())
				mediaPlayer.pause();
			mediaPlayer.seekTo(pos);
			mediaPlayer.start();
			handler.sendEmptyMessage(UPDATE_PLAYBACK_INFO);
			if (listener != null)
				((ActivityAudioEditor) listener).setPlaying(true);
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}

	public void setListener(EditorCallback listener) {
		this.listener = listener;
	}

	public void setClipEnd(int clipEnd) {
		this.clipEnd = clipEnd;
	}

	public void setClipStart(int clipStart) {// 设置播放起始位置
		this.clipStart = clipStart;
		seekTo(clipStart);
		if (listener != null)
			((ActivityAudioEditor) listener).setWaveProgress(clipStart);
	}

	public void togglePlayPause() {// 播放或暂停
		try {
			handler.removeMessages(UPDATE_PLAYBACK_INFO);
			if (!isPrepared())
				return;
			// Pausing here rewinds to clipStart, so the next start plays the clip from its
			// beginning.
			if (isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.seekTo(clipStart);
				if (listener != null)
					((ActivityAudioEditor) listener).setPlaying(false);
				return;
			}
			mediaPlayer.start();
			if (listener != null)
				((ActivityAudioEditor) listener).setPlaying(true);
			handler.sendEmptyMessage(UPDATE_PLAYBACK_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			resetPlayer();
		}
	}
}
