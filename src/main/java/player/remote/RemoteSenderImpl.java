/*
 * Publishes the current item's metadata and its play or pause state to a media session, and
 * forwards media button presses to MediaButtonReceiver. The constructor creates the session; if
 * that throws, available stays false and the update, activate and deactivate methods return
 * without doing anything. activate marks the session active, while deactivate both deactivates and
 * releases it. The static artwork limits are computed once, when the class loads.
 */
package player.remote;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import app.media.util.MediaUtils;
import app.session.SessionCallback;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MediaButtonReceiver;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.lb.library.UiUtil;

import java.lang.ref.SoftReference;

import video.player.hd.videoplayer.R;

/**
 * The playback service's media session; its transport controls (play, pause, next, previous,
 * seek) are SessionCallback's, and media button events go to MediaButtonReceiver.
 */
public class RemoteSenderImpl extends SessionCallback implements RemoteSender {

    /**
     * Largest artwork width and height, in pixels, that updateMetadata will attach; larger bitmaps
     * are sent without art.
     */
    public static int maxArtWidth, maxArtHeight;

    static {
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        if (MediaUtils.isOreoOrLater()) {
            Resources resources = context.getResources();
            int size = 0;
            try {
                // Looks up the platform's own limit for metadata bitmaps by name; an id of 0 means
                // the platform does not define it, and size stays 0.
                int id = resources.getIdentifier("config_mediaMetadataBitmapMaxSize",
                        "dimen", "android");
                if (id != 0) {
                    size = resources.getDimensionPixelSize(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LogUtil.enabled) {
                Log.i("RemoteImageTarget", "size:" + size);
            }
            if (size == 0) {
                // Neither the lookup nor the resource gave a size, so this falls back to 320 dp
                // converted to pixels.
                size = MediaUtils.dpToPx(context, 320.0F);
            }
            maxArtWidth = maxArtHeight = size;
        } else {
            // Before Oreo, the value from UiUtil.getShorterSide is used as both limits.
            int size = UiUtil.getShorterSide(context);
            maxArtWidth = maxArtHeight = size;
        }
    }

    /**
     * Cached default cover, held softly so the system can reclaim it under memory pressure;
     * updateMetadata decodes it again when it has been cleared or recycled.
     */
    private SoftReference defaultArtRef;
    private MediaSessionCompat mediaSession;
    private Context context;
    private boolean available;

    public RemoteSenderImpl(Context context) {
        super(null);
        this.context = context;
        try {
            ComponentName mediaButtonReceiver = new ComponentName(context, MediaButtonReceiver.class);
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setComponent(mediaButtonReceiver);
            // The pending intent broadcasts ACTION_MEDIA_BUTTON directly to MediaButtonReceiver,
            // and the session is given it as its media button receiver.
            PendingIntent mbrIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            mediaSession = new MediaSessionCompat(context, "MusicPlayService", mediaButtonReceiver, mbrIntent);
            mediaSession.setCallback(this);
            // These flags ask the session to deliver media button and transport control events to
            // the callback set above.
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            available = true;
        } catch (Exception ignore) {
            available = false;
        }
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        MediaButtonReceiver.handleMediaButtonEvent(context, mediaButtonEvent);
        return true;
    }

    public boolean isAvailable() {
        return available;
    }

    public void updateMetadata(MediaItem item, Bitmap art) {
        if (!available) {
            return;
        }
        try {
            // With no art supplied, the cached default cover is used, decoded again if the soft
            // reference was cleared or the bitmap was recycled; Oreo and later get a different
            // drawable.
            if (art == null) {
                art = (defaultArtRef == null) ? null : (Bitmap) defaultArtRef.get();
                if (art == null || art.isRecycled()) {
                    art = BitmapFactory.decodeResource(context.getResources(), MediaUtils.isOreoOrLater() ? R.drawable.icon_cover : R.drawable.default_musicplay_album);
                    defaultArtRef = new SoftReference<>(art);
                }
            }
            // Art larger than the limits in either dimension is dropped rather than scaled. For
            // example, with a 960 pixel limit, a 1000 by 500 bitmap is left out and the metadata
            // goes out with no art.
            if (art != null && !art.isRecycled()
                    && (art.getWidth() > maxArtWidth || art.getHeight() > maxArtHeight)) {
                art = null;
            }
            MediaMetadataCompat metaData = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtist())
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.getAlbum())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.getDuration())
                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, item.getGenre())
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art)
                    .build();
            mediaSession.setMetadata(metaData);
            if (LogUtil.enabled) {
                Log.e("RemoteSenderImpl", "setRemote");
            }
        } catch (Exception ignore) {
            if (LogUtil.enabled) {
                Log.e("RemoteSenderImpl", ignore.getMessage());
            }
        }
    }

    public void updatePlayState(boolean playing) {
        if (!available) {
            return;
        }
        // Only two states are reported; the position and playback speed passed to setState are
        // both 0.
        final int state = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        try {
            PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
                    .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_STOP)
                    .setState(state, 0, 0)
                    .build();
            mediaSession.setPlaybackState(playbackState);
        } catch (Exception ignore) {
            if (LogUtil.enabled) {
                Log.e("RemoteSenderImpl", ignore.getMessage());
            }
        }
    }

    public void activate() {
        if (available) {
            try {
                mediaSession.setActive(true);
            } catch (Exception ignore) {
                if (LogUtil.enabled) {
                    Log.e("RemoteSenderImpl", ignore.getMessage());
                }
            }
        }
    }

    public void deactivate() {
        if (available) {
            try {
                mediaSession.setActive(false);
                // Once released, the session object is finished with; the constructor is the only
                // place that creates one.
                mediaSession.release();
            } catch (Exception ignore) {
                if (LogUtil.enabled) {
                    Log.e("RemoteSenderImpl", ignore.getMessage());
                }
            }
        }
    }
}
