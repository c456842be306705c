/*
 * Glide target for the notification cover. It is built with a fixed size, so Glide decodes to that
 * size instead of a view's. Both outcomes call onNotificationImageLoaded with the item the load
 * was started for. The bitmap is passed straight on and not kept here.
 */
package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;

/**
 * Receives the cover of the playing item for the playback notification, and hands it to the
 * service; a failed load hands null, so the notification shows its default picture.
 */
public class NotificationImageTarget extends CustomTarget<Bitmap> {
    private final MusicPlayService service;
    private final MediaItem item;

    /**
     * Loads at twice the platform's large icon, so the expanded notification gets a sharp picture too.
     */
    public NotificationImageTarget(MusicPlayService service, MediaItem item) {
        // The size is read from the platform dimensions once, when the target is made.
        super(service.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width) * 2,
                service.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height) * 2);
        this.service = service;
        this.item = item;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        service.onNotificationImageLoaded(item, resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        service.onNotificationImageLoaded(item, null);
    }

    /**
     * The target holds no bitmap, so there is nothing to drop when Glide clears it.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
