package app.session;

import android.content.Context;
import android.os.Build;
import android.support.v4.media.d0;
import android.support.v4.media.session.p0;
import android.support.v4.media.session.y;
import android.support.v4.media.session.y0;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.lb.library.FileUtil;

/**
 * Owns one session; its callback calls back into updatePlaybackState after a seek.
 */
public class SessionManager {
    private p0 session;
    private y callback = new SessionCallback(this);
    private final Context context;

    public SessionManager(Context context){
        this.context = context;
        if (Build.VERSION.SDK_INT < 21) {
            session = new p0(context, "MediaSessionManager", AudioHelper.getInstance().getComponent(), null);
        } else {
            session = new p0(context, "MediaSessionManager", null, null);
        }
        session.g(3);
        session.f(callback);
        session.e(true);
    }

    public void updatePlaybackState(long position) {
        // 3 is the playing state, 2 the paused state
        int state = AudioController.getInstance().isPlaying() ? 3 : 2;
        p0 mediaSession = this.session;
        y0 builder = new y0();
        builder.b(823L);
        // The position passed in is published as is, not read back from the player.
        builder.c(state, position, AudioController.getInstance().getVolume());
        mediaSession.i(builder.a());
    }

    public p0 getSession(){
        return this.session;
    }
    public void release(){
        // The callback set in the constructor is cleared before the other teardown calls.
        session.f(null);
        session.e(false);
        session.d();
    }

    public void updateMetadata(MediaItem musicItem) {
        // When the named file is missing, the metadata is cleared and no fields are set.
        if (!FileUtil.fileExists(musicItem.getName())) {
            session.h(null);
            return;
        }
        d0 builder = new d0();
        builder.d("android.media.metadata.TITLE", musicItem.getTitle());
        builder.d("android.media.metadata.ARTIST", musicItem.getArtist());
        builder.d("android.media.metadata.ALBUM", musicItem.getAlbum());
        builder.d("android.media.metadata.ALBUM_ARTIST", musicItem.getArtist());
        builder.c("android.media.metadata.DURATION", musicItem.getPlayOrder());
        session.h(builder.a());
    }
}
