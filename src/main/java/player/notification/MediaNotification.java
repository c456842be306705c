/*
 * Produces the session-backed notifications. Video gets a standard MediaStyle notification with
 * four actions, and music gets custom compact and expanded RemoteViews layouts. Each build reads
 * its text, images, state and PendingIntents from the NotificationSource, creates its channel on
 * first use, and returns a Notification for the caller to post. The video path also pushes the
 * current item and progress into the SessionManager created in the constructor, whose session
 * token links the style to system media controls; release frees that session.
 */
package player.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.media.util.MediaUtils;
import app.session.SessionManager;

import com.prisario.mediaplayer.player.module.AudioController;

import video.player.hd.videoplayer.R;

public class MediaNotification extends BaseNotification {

	/**
	 * Owns the media session for the lifetime of this object: it is created in the constructor and
	 * freed in release.
	 */
	private SessionManager playbackHelper;

	@SuppressLint("NewApi")
	@Override
	protected Notification buildVideoNotification(NotificationSource source) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notify_layout_video);
		view.setOnClickPendingIntent(R.id.notify_play_pre, source.getPreviousIntent(context));
		view.setOnClickPendingIntent(R.id.notify_play_pause, source.getPlayPauseIntent(context));
		view.setOnClickPendingIntent(R.id.notify_next, source.getNextIntent(context));
		view.setOnClickPendingIntent(R.id.notify_exit, source.getStopIntent(context));
		// A recycled bitmap can no longer be drawn, so it is treated like a missing one and the
		// default image for the same type is shown instead.
		Bitmap bitmap = source.getImageBitmap(0);
		if (bitmap != null && !bitmap.isRecycled()) {
			view.setImageViewBitmap(R.id.notify_image, bitmap);
		} else {
			view.setImageViewResource(R.id.notify_image, source.getImageDefaultResource(0));
		}
		view.setImageViewResource(R.id.notify_play_pause, source.isPlaying() ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		view.setTextViewText(R.id.notify_play_pause_word, context.getString(source.isPlaying() ? R.string.player_word_pause : R.string.play));
		view.setTextViewText(R.id.notify_text, source.getTitle());
		view.setTextViewText(R.id.notify_msg, source.getArtist());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
		// Channels exist only from Android 8.0; older versions get no default sound or light instead. The
		// channel is created once and then reused. Its id must equal the string passed to the
		// builder below.
		if (MediaUtils.isOreoOrLater()) {
			if (notificationManager.getNotificationChannel("video_play_channel_1") == null) {
				NotificationChannel channel = new NotificationChannel("video_play_channel_1", "Video channel_1",
						NotificationManager.IMPORTANCE_LOW);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				channel.setShowBadge(false);
				notificationManager.createNotificationChannel(channel);
			}
		} else {
			builder.setDefaults(0);
		}
		builder.setContentTitle(source.getTitle());
		builder.setSubText(source.getAlbum());
		builder.setContentIntent(source.getVideoPlayIntent(context));
		builder.setSmallIcon(source.getSmallIconRes());
		// Type 1 supplies the large icon while type 0 fed the layout image; a null bitmap leaves
		// the notification without a large icon.
		builder.setLargeIcon(source.getImageBitmap(1));
		builder.setOngoing(true);
		builder.setTicker(source.getTitle());
		// 2 is the highest compat priority, used where channels do not exist; on newer systems the
		// channel's low importance applies.
		builder.setPriority(2);
		builder.setChannelId("video_play_channel_1");
		builder.setWhen(System.currentTimeMillis());
		builder.setShowWhen(false);

		// The session is given the current item and playback progress before its token is attached
		// to the style.
		playbackHelper.updateMetadata(source.getMediaItem());
		playbackHelper.updatePlaybackState(AudioController.getInstance().getProgress());
		// mediaHelper is the instance shared through the base class, so the token and
		// compact-action settings are reapplied on each video build rather than left from an
		// earlier one.
		mediaHelper.setMediaSession(playbackHelper.getSession().getSessionToken());
		NotificationCompat.Action prevAction = new NotificationCompat.Action(R.drawable.video_previous_black,
				null, source.getPreviousIntent(context));
		NotificationCompat.Action playPauseAction = new NotificationCompat.Action(source.isPlaying() ? R.drawable.video_pause_black : R.drawable.video_play_black,
				null, source.getPlayPauseIntent(context));
		NotificationCompat.Action nextAction = new NotificationCompat.Action(R.drawable.video_next_black,
				null, source.getNextIntent(context));
		// Action order matters: the compact view selects actions by their index in this list, so
		// previous is 0, play/pause is 1 and next is 2.
		builder.addAction(prevAction);
		builder.addAction(playPauseAction);
		builder.addAction(nextAction);
		NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.video_close_black,
				null, source.getStopIntent(context));
		// Added last, as index 3, so stop appears only in the expanded notification.
		builder.addAction(stopAction);
		// Shows these three in the collapsed notification; reordering the addAction calls would
		// change which buttons appear there.
		mediaHelper.setShowActionsInCompactView(0, 1, 2);
		builder.setStyle(mediaHelper);
		builder.setOnlyAlertOnce(false);
		builder.setCategory("service");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
		}
		return builder.build();
	}

	/**
	 * The session is created at once so buildVideoNotification can use it on its first call.
	 */
	public MediaNotification(Context context) {
		super(context);
		playbackHelper = new SessionManager(context);
	}

	@SuppressLint("NewApi")
	@Override
	protected Notification buildMusicNotification(NotificationSource source) {
		// In the compact layout the artist is shown in parentheses, for example "Artist" becomes
		// "(Artist)"; the large layout shows it plain and adds the album.
		final RemoteViews normalView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
		normalView.setOnClickPendingIntent(R.id.notify_play_pause, source.getPlayPauseIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_next, source.getNextIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_exit, source.getStopIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_previous, source.getPreviousIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_favorite, source.getFavoriteIntent(context));
		Bitmap bitmap = source.getImageBitmap(0);
		if (bitmap != null && !bitmap.isRecycled()) {
			normalView.setImageViewBitmap(R.id.notify_image, bitmap);
		} else {
			normalView.setImageViewResource(R.id.notify_image, source.getImageDefaultResource(0));
		}
		normalView.setImageViewResource(R.id.notify_play_pause, source.isPlaying() ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		// Icons are chosen from the state at build time, so play/pause and favourite only change
		// when the notification is built again.
		normalView.setImageViewResource(R.id.notify_favorite, source.isFavorite() ? R.drawable.notify_favorite_selected_selector : R.drawable.notify_favorite_selector);
		normalView.setTextViewText(R.id.notify_text, source.getTitle());
		normalView.setTextViewText(R.id.notify_msg, "(" + source.getArtist() + ")");
		// The expanded layout uses the same five intents, but its image comes from type 1 and that
		// type's default, where the compact one uses type 0.
		final RemoteViews bigView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
		bigView.setOnClickPendingIntent(R.id.notify_previous, source.getPreviousIntent(context));
		bigView.setOnClickPendingIntent(R.id.notify_play_pause, source.getPlayPauseIntent(context));
		bigView.setOnClickPendingIntent(R.id.notify_next, source.getNextIntent(context));
		bigView.setOnClickPendingIntent(R.id.notify_exit, source.getStopIntent(context));
		bigView.setOnClickPendingIntent(R.id.notify_favorite, source.getFavoriteIntent(context));
		Bitmap bitmapBig = source.getImageBitmap(1);
		if (bitmapBig != null && !bitmapBig.isRecycled()) {
			bigView.setImageViewBitmap(R.id.notify_image, bitmapBig);
		} else {
			bigView.setImageViewResource(R.id.notify_image, source.getImageDefaultResource(1));
		}
		bigView.setImageViewResource(R.id.notify_play_pause, source.isPlaying() ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		bigView.setImageViewResource(R.id.notify_favorite, source.isFavorite() ? R.drawable.notify_favorite_selected_selector : R.drawable.notify_favorite_selector);
		bigView.setTextViewText(R.id.notify_text, source.getTitle());
		bigView.setTextViewText(R.id.notify_msg, source.getArtist());
		bigView.setTextViewText(R.id.notify_extra, source.getAlbum());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());

		if (MediaUtils.isOreoOrLater()) {
			if (notificationManager.getNotificationChannel("music_play_channel_1") == null) {
				NotificationChannel channel = new NotificationChannel("music_play_channel_1", "Music channel_1",
						NotificationManager.IMPORTANCE_LOW);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				channel.setShowBadge(false);
				notificationManager.createNotificationChannel(channel);
			}
		} else {
			builder.setDefaults(0);
		}
		// The two custom views replace the standard layout: the compact one shows when collapsed
		// and the large one when expanded.
		builder.setCustomContentView(normalView);
		builder.setCustomBigContentView(bigView);
		// Tapping the body fires the music play intent rather than the video one used by the video
		// path.
		builder.setContentIntent(source.getMusicPlayIntent(context));
		builder.setSmallIcon(source.getSmallIconRes());
		builder.setOngoing(true);
		builder.setTicker(source.getTitle());
		builder.setPriority(2);
		builder.setChannelId("music_play_channel_1");
		builder.setWhen(System.currentTimeMillis());
		builder.setShowWhen(false);
		builder.setOnlyAlertOnce(false);
		builder.setCategory("service");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setVisibility(Notification.VISIBILITY_PUBLIC);
		}
		return builder.build();
	}

	@Override
	public void release() {
		if (playbackHelper != null) {
			playbackHelper.release();
		}
	}
}
