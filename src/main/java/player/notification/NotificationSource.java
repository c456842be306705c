/*
 * Supplies what the notification builders read: display text, icon and images, playing and
 * favourite state, the current media item, and the PendingIntents fired by each button or tap.
 */
package player.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.prisario.mediaplayer.entity.MediaItem;

public interface NotificationSource {

	String getAlbum();

	String getTitle();

	String getArtist();

	int getSmallIconRes();

	/**
	 * Builders pass type 0 for the compact layout image and 1 for the large icon or expanded
	 * layout.
	 */
	Bitmap getImageBitmap(int type);

	int getImageDefaultResource(int type);

	PendingIntent getPlayPauseIntent(Context context);

	PendingIntent getNextIntent(Context context);

	PendingIntent getStopIntent(Context context);

	PendingIntent getPreviousIntent(Context context);

	PendingIntent getMusicPlayIntent(Context context);

	PendingIntent getVideoPlayIntent(Context context);

	PendingIntent getFavoriteIntent(Context context);

	void setPlaying(boolean playing);

	boolean isPlaying();

	MediaItem getMediaItem();

	void setMediaItem(MediaItem item);

	boolean isFavorite();
}
