/*
 * Owns a media session whose transport callbacks go to a SessionCallback bound to this manager,
 * and republishes playback state and metadata when asked. updatePlaybackState takes its state and
 * speed from AudioController but its position from the caller, so SessionCallback.onSeekTo can
 * publish the requested position directly. release detaches the callback before deactivating and
 * releasing the session, and every other method works on that same session.
 */
package app.session;

import android.content.Context;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.lb.library.FileUtil;

public class SessionManager {
    private MediaSessionCompat session;
    private MediaSessionCompat.Callback callback = new SessionCallback(this);
    private final Context context;

    public SessionManager(Context context){
        this.context = context;
        if (Build.VERSION.SDK_INT < 21) {
            // Before API 21 the session is created with the media button receiver component
            // supplied by AudioHelper; later versions pass none.
            session = new MediaSessionCompat(context, "MediaSessionManager", AudioHelper.getInstance().getComponent(), null);
        } else {
            session = new MediaSessionCompat(context, "MediaSessionManager", null, null);
        }
        session.setFlags(3);
        session.setCallback(callback);
        session.setActive(true);
    }

    public void updatePlaybackState(long position) {
        // 3 is the playing state, 2 the paused state
        int state = AudioController.getInstance().isPlaying() ? 3 : 2;
        MediaSessionCompat mediaSession = this.session;
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        builder.setActions(823L);
        builder.setState(state, position, AudioController.getInstance().getPlaybackSpeed());
        mediaSession.setPlaybackState(builder.build());
    }

    public MediaSessionCompat getSession(){
        return this.session;
    }
    public void release(){
        session.setCallback(null);
        session.setActive(false);
        session.release();
    }

    public void updateMetadata(MediaItem musicItem) {
        // A missing file clears the metadata entirely instead of publishing the item's details.
        if (!FileUtil.fileExists(musicItem.getPath())) {
            session.setMetadata(null);
            return;
        }
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.TITLE", musicItem.getTitle());
        builder.putString("android.media.metadata.ARTIST", musicItem.getArtist());
        builder.putString("android.media.metadata.ALBUM", musicItem.getAlbum());
        // The album artist is filled with the track artist.
        builder.putString("android.media.metadata.ALBUM_ARTIST", musicItem.getArtist());
        builder.putLong("android.media.metadata.DURATION", musicItem.getDuration());
        session.setMetadata(builder.build());
    }
}
