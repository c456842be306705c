/*
 * MusicPlayService asks for an item's artwork through this interface twice, once for the
 * notification and once for the media session. An implementation hands each bitmap back to the
 * given service together with the same item, so the service can tell whether that item is still
 * current.
 */
package com.prisario.mediaplayer.service;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * Loads the artwork of an item for the playback notification and for the media session. The
 * results come back through MusicPlayService.onNotificationImageLoaded / onRemoteImageLoaded.
 * The implementation is created by class name ("com.prisario.music.reflect.ServiceTargetLoader").
 */
public interface NotificationImageLoader {
    void loadNotificationImage(MusicPlayService service, MediaItem item);

    void loadRemoteImage(MusicPlayService service, MediaItem item);
}
