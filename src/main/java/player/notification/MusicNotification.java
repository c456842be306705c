/*
 * Provides simpler notifications without a media session. Music uses a single custom RemoteViews
 * layout at default priority, and video uses a custom compact layout at maximum priority. Neither
 * attaches a session token or MediaStyle. Text, images, state and tap intents come from the
 * NotificationSource, and no resource is held, so release has nothing to free.
 */
package player.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import video.player.hd.videoplayer.R;

public class MusicNotification extends BaseNotification {

	public MusicNotification(Context context) {
		super(context);
	}

	@Override
	protected Notification buildMusicNotification(NotificationSource source) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
		final RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
		view.setOnClickPendingIntent(R.id.notify_play_pause, source.getPlayPauseIntent(context));
		view.setOnClickPendingIntent(R.id.notify_next, source.getNextIntent(context));
		view.setOnClickPendingIntent(R.id.notify_exit, source.getStopIntent(context));
		view.setOnClickPendingIntent(R.id.notify_favorite, source.getFavoriteIntent(context));
		// A recycled bitmap cannot be drawn, so it falls back to the type 0 default image, the
		// same as a null one.
		Bitmap bitmap = source.getImageBitmap(0);
		if (bitmap != null && !bitmap.isRecycled()) {
			view.setImageViewBitmap(R.id.notify_image, bitmap);
		} else {
			view.setImageViewResource(R.id.notify_image, source.getImageDefaultResource(0));
		}
		view.setImageViewResource(R.id.notify_play_pause, source.isPlaying() ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		view.setImageViewResource(R.id.notify_favorite, source.isFavorite() ? R.drawable.notify_favorite_selected_selector : R.drawable.notify_favorite_selector);
		view.setTextViewText(R.id.notify_text, source.getTitle());
		// The artist is wrapped in parentheses, so "Artist" shows as "(Artist)".
		view.setTextViewText(R.id.notify_msg, "(" + source.getArtist() + ")");
		// setContent makes this layout the whole notification; no expanded view is given.
		builder.setContent(view);
		builder.setContentIntent(source.getMusicPlayIntent(context));
		builder.setWhen(System.currentTimeMillis());
		builder.setTicker(source.getTitle());
		builder.setOngoing(true);
		builder.setSmallIcon(source.getSmallIconRes());
		// 0 is the default compat priority, lower than the 2 used for video.
		builder.setPriority(0);
		return builder.build();
	}

	@Override
	protected Notification buildVideoNotification(NotificationSource source) {
		// Same layout and wiring as the session-backed video notification, but installed as the
		// custom content view in place of MediaStyle actions.
		RemoteViews normalView = new RemoteViews(context.getPackageName(), R.layout.notify_layout_video);
		normalView.setOnClickPendingIntent(R.id.notify_play_pre, source.getPreviousIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_play_pause, source.getPlayPauseIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_next, source.getNextIntent(context));
		normalView.setOnClickPendingIntent(R.id.notify_exit, source.getStopIntent(context));
		Bitmap bitmap = source.getImageBitmap(0);
		if (bitmap != null && !bitmap.isRecycled()) {
			normalView.setImageViewBitmap(R.id.notify_image, bitmap);
		} else {
			normalView.setImageViewResource(R.id.notify_image, source.getImageDefaultResource(0));
		}
		normalView.setImageViewResource(R.id.notify_play_pause, source.isPlaying() ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		normalView.setTextViewText(R.id.notify_play_pause_word, context.getString(source.isPlaying() ? R.string.player_word_pause : R.string.play));
		normalView.setTextViewText(R.id.notify_text, source.getTitle());
		normalView.setTextViewText(R.id.notify_msg, source.getArtist());

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
		builder.setContentTitle(source.getTitle());
		builder.setSubText(source.getAlbum());
		builder.setCustomContentView(normalView);
		builder.setContentIntent(source.getVideoPlayIntent(context));
		builder.setSmallIcon(source.getSmallIconRes());
		// Type 1 feeds the large icon while type 0 fed the layout image; a null bitmap leaves it
		// without one.
		builder.setLargeIcon(source.getImageBitmap(1));
		builder.setOngoing(true);
		builder.setTicker(source.getTitle());
		builder.setPriority(2);
		builder.setChannelId("music_play_channel_1");
		builder.setWhen(System.currentTimeMillis());
		builder.setShowWhen(false);
		builder.setOnlyAlertOnce(false);
		builder.setCategory("service");
		return builder.build();
	}

	@Override
	public void release() {
	}
}
