/*
 * Builds the ongoing playback notification, picking one of three shapes: a plain popup-mode notice
 * built here, or a music or video notification built by a subclass according to the current media
 * item. Subclasses share the context, the notification manager fetched once in the constructor,
 * and one MediaStyle instance reused across builds. Style settings applied in one build therefore
 * carry into the next.
 */
package player.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import app.media.util.MediaUtils;

import com.prisario.mediaplayer.player.module.AudioController;

import video.player.hd.videoplayer.R;

public abstract class BaseNotification {

	protected Context context;
	protected NotificationManager notificationManager;
	MediaStyle mediaHelper;

	public Notification buildNotification(NotificationSource source) {
		// mode 2: playback runs in the floating popup window
		if (AudioController.getInstance().getDisplay().getType() == 2) {
			// The package name is passed as the builder's channel id, but setChannelId below
			// replaces it with the popup channel.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
			if (MediaUtils.isOreoOrLater()) {
				// The channel is looked up by id, so it is created only on the first build and
				// reused by later ones.
				if (notificationManager.getNotificationChannel("video_float_channel") == null) {
					NotificationChannel channel = new NotificationChannel("video_float_channel", "Video float channel",
							NotificationManager.IMPORTANCE_LOW);
					channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
					channel.enableLights(false);
					channel.setLightColor(Color.TRANSPARENT);
					channel.setShowBadge(false);
					notificationManager.createNotificationChannel(channel);
				}
			} else {
				// Before Android 8.0 there are no channels, so clearing the defaults keeps the
				// notice free of sound, vibration and lights.
				builder.setDefaults(0);
			}
			builder.setSmallIcon(source.getSmallIconRes());
			builder.setOngoing(true);
			builder.setContentText(context.getString(R.string.notify_popup_message));
			// 2 is the highest compat priority, which only matters on systems without channels.
			builder.setPriority(2);
			builder.setChannelId("video_float_channel");
			builder.setWhen(System.currentTimeMillis());
			builder.setShowWhen(true);
			builder.setOnlyAlertOnce(false);
			builder.setCategory("service");
			builder.setNumber(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setVisibility(Notification.VISIBILITY_PUBLIC);
			}
			return builder.build();
		} else {
			return source.getMediaItem().isMusic() ? buildMusicNotification(source) : buildVideoNotification(source);
		}
	}

	protected BaseNotification(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mediaHelper = new MediaStyle();
	}

	protected abstract Notification buildMusicNotification(NotificationSource source);

	protected abstract Notification buildVideoNotification(NotificationSource source);

	public abstract void release();
}
