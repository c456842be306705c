/*
 * Loads the artwork of a MediaItem for the music service. There are two kinds of target:
 * notification images, loaded with the service as the context, and remote images, loaded with the
 * Application context.
 */
package com.prisario.music.reflect;

import android.app.Application;

import androidx.annotation.Keep;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;
import com.prisario.mediaplayer.service.NotificationImageLoader;

import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.ui.image.NotificationImageTarget;
import app.ui.image.RemoteImageTarget;

@Keep
public class ServiceTargetLoader implements NotificationImageLoader {

    public ServiceTargetLoader() {
    }

    @Override
    public void loadNotificationImage(MusicPlayService service, MediaItem item) {
        NotificationImageTarget notificationImageTarget = new NotificationImageTarget(service, item);
        // Both loaders set up the artwork the same way, with setEnabled(false) and setCrop(false),
        // before handing it to MediaUtils.loadImageInto.
        BaseArtwork imgArtwork = new MediaItemArtwork(item);
        imgArtwork.setEnabled(false);
        imgArtwork.setCrop(false);
        MediaUtils.loadImageInto(service, notificationImageTarget, imgArtwork);
    }

    @Override
    public void loadRemoteImage(MusicPlayService service, MediaItem item) {
        // The Application context is used for loading here, while the target still gets the
        // service.
        Application application = service.getApplication();
        RemoteImageTarget remoteImageTarget = new RemoteImageTarget(service, item);
        BaseArtwork imgArtwork = new MediaItemArtwork(item);
        imgArtwork.setEnabled(false);
        imgArtwork.setCrop(false);
        MediaUtils.loadImageInto(application, remoteImageTarget, imgArtwork);
    }
}
