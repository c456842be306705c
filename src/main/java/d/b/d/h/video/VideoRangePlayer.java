/*
 * Plays a start-to-end range of one video for a cutting screen. Public calls queue tasks on a
 * PriorityExecutor, so MediaPlayer work leaves the calling thread: release and prepare at priority
 * 1, pause and start at 2, seeks at 3, and the surface at -1. Listener updates go through the
 * notify methods, which call the listener directly on the main thread and otherwise repost
 * themselves through Dispatcher. position is the range start and duration the range end.
 * ProgressHandler and onCompletion bring playback back to the start.
 */
package d.b.d.h.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.task.PriorityExecutor;
import app.task.PriorityTask;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.video.VideoCutActivity;
import com.lb.library.Dispatcher;
import com.lb.library.LogUtil;

public class VideoRangePlayer implements MediaPlayer.OnCompletionListener
{
  private VideoListener listener;
  /**
   * Range end. PrepareTask sets it to the full length, setEndPosition replaces it, and
   * ProgressHandler compares the position against it.
   */
  int duration;
  MediaPlayer mediaPlayer;
  /**
   * Set by PrepareTask once prepare succeeds and cleared by release. It gates the start, seek,
   * position and playing checks.
   */
  boolean prepared;
  /**
   * Range start. setStartPosition records it, and playback returns here at the range end or at completion.
   */
  int position;
  /**
   * Bound to the main looper, so the polling ticks and their listener calls run on the UI thread.
   */
  private Handler progressHandler = new ProgressHandler(this, Looper.getMainLooper());
  private PriorityExecutor executor = new PriorityExecutor();

  /**
   * Static because ItemPlayTask and PrepareTask call it with the owner passed in.
   */
  static void notifyItemChanged(VideoRangePlayer videoRangePlayer, MediaItem mediaItem)
  {
    if (AudioController.getInstance().isMainThread())
    {
      VideoListener l = videoRangePlayer.listener;
      // Set before the listener call, so a setEndPosition made inside onMediaReady overrides the
      // full length.
      videoRangePlayer.duration = mediaItem.getDuration();
	  if(l!=null) ((VideoCutActivity)l).onMediaReady(mediaItem);
      return;
    }
    Dispatcher.getInstance().post(new ItemPlayTask(videoRangePlayer, mediaItem));
  }

  /**
   * Returns 0 before prepare. On an exception it also resets the player and returns 0.
   */
  public int getCurrentPosition()
  {
    try {
      if (prepared) {
        return mediaPlayer.getCurrentPosition();
      }
      return 0;
    } catch (Exception e) {
      LogUtil.logException("VideoRangePlayer", e);
      resetPlayer();
      return 0;
    }

  }

  public boolean isPlaying() {
    try {
      if (prepared) {
        return mediaPlayer.isPlaying();
      }
      return false;
    } catch (Exception e) {
      LogUtil.logException("VideoRangePlayer", e);
      resetPlayer();
      return false;
    }

  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    // Returns to the range start paused rather than leaving the player at its end.
    pauseInternal();
    int i = position;
    pauseInternal();
	// The seek back reports the stopped state, which the pause above skips once playback ended.
	seekTo(i, false);
  }

  /**
   * Records the start, queues a pause and a plain seek, and reports the new position at once so
   * the listener updates without waiting for the queue.
   */
  public void setStartPosition(int i) {
    position = i;
    pauseInternal();
	executor.execute(new PriorityTask(3, new SeekOnlyTask(this, i)));
    notifyProgress(i);
  }

  public VideoRangePlayer() {
    mediaPlayer = new MediaPlayer();
	mediaPlayer.setOnCompletionListener(this);
  }

  /**
   * Drops the player reference and reports not playing, which also cancels the progress poll.
   */
  final void resetPlayer() {
    mediaPlayer = null;
    notifyPlayState(false);
  }

  final void notifyProgress(int i) {
    if (AudioController.getInstance().isMainThread()) {
    	VideoListener l = listener;
		if(l!=null)((VideoCutActivity)l).seekTo(i);
      return;
    }
    Dispatcher.getInstance().post(new SeekProgressTask(this, i));
  }

  /**
   * Removes any pending poll message before sending a new one, so at most one poll loop runs, and
   * none runs when stopped.
   */
  final void notifyPlayState(boolean z) {
    if (AudioController.getInstance().isMainThread()) {
      progressHandler.removeMessages(0);
      if (z) {
        progressHandler.sendEmptyMessage(0);
      }
	  VideoListener l = listener;
	  if(l!=null) ((VideoCutActivity)l).setPlayButtonVisible(z);
      return;
    }
    Dispatcher.getInstance().post(new StateTask(this, z));
  }

  public int getEndPosition()
  {
    return duration;
  }

  public int getStartPosition() {
    return position;
  }

  public boolean isPrepared() {
    return prepared;
  }

  public void pauseInternal() {
	executor.execute(new PriorityTask(2, new PauseTask(this)));
  }

  public void play() {
	executor.execute(new PriorityTask(2, new StartTask(this)));
  }

  /**
   * prepared is cleared on the calling thread right away, so the checks fail before the queued
   * release runs.
   */
  public void release() {
    prepared = false;
	executor.execute(new PriorityTask(1, new ReleaseTask(this)));
  }

  public void seekTo(int i, boolean z) {
	executor.execute(new PriorityTask(3, new SeekTask(this, i, z)));
  }

  public void setListener(VideoListener videoCutActivity) {
    listener = videoCutActivity;
  }

  public void setMediaItem(MediaItem mediaItem) {
	// Prepare runs on the executor. The duration and the listener callback follow through
	// notifyItemChanged.
	executor.execute(new PriorityTask(1, new PrepareTask(this, mediaItem)));
  }

  public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
	executor.execute(new PriorityTask(-1, new SetDisplayTask(this, surfaceHolder)));
  }

  /**
   * Sets the range end only. The next ProgressHandler tick uses it.
   */
  public void setEndPosition(int i) {
    this.duration = i;
  }

}
