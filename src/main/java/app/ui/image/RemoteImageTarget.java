/*
 * Glide target for the media session cover. Like the notification target, it reports success and
 * failure through one service callback, here onRemoteImageLoaded, passing the item the load was
 * started for. The bitmap is passed on, not stored.
 */
package app.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.service.MusicPlayService;

import player.remote.RemoteSenderImpl;

/**
 * Receives the cover of the playing item for the media session (lock screen and remote controls),
 * at most the session's art size, and hands it to the service; a failed load hands null, so the
 * session shows the default cover.
 */
public class RemoteImageTarget extends CustomTarget<Bitmap> {
    private final MusicPlayService service;
    private final MediaItem item;

    public RemoteImageTarget(MusicPlayService service, MediaItem item) {
        // The limits are read when the target is made; a value of 0 or less means no known limit,
        // so Target.SIZE_ORIGINAL loads the picture at full size.
        super(RemoteSenderImpl.maxArtWidth > 0 ? RemoteSenderImpl.maxArtWidth : Target.SIZE_ORIGINAL,
                RemoteSenderImpl.maxArtHeight > 0 ? RemoteSenderImpl.maxArtHeight : Target.SIZE_ORIGINAL);
        this.service = service;
        this.item = item;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        service.onRemoteImageLoaded(item, resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        service.onRemoteImageLoaded(item, null);
    }

    /**
     * No bitmap is held here, so clearing needs no work.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
