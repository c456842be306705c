/*
 * Grid adapter that shows each image URL from the search results as a thumbnail. The list is fixed
 * at construction. Each cell is an ImageView whose artwork is built from the URL string, with a
 * fallback icon.
 */
package com.prisario.music.activity.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.media.util.MediaUtils;
import app.ui.image.BaseArtwork;
import app.ui.image.FilePathArtwork;
import app.overlay.AdManager;

import java.util.List;

import video.player.hd.videoplayer.R;

class AlbumImageAdapter extends BaseAdapter {
    final ActivityAlbumGetter activity;
    private List images;
    private LayoutInflater inflater;

    AlbumImageAdapter(ActivityAlbumGetter albumGetter, List list, LayoutInflater layoutInflater) {
        this.activity = albumGetter;
        this.images = list;
        this.inflater = layoutInflater;
    }

    public String getImageUrl(int i) {
        return (String) this.images.get(i);
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return (String) this.images.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled cells are reused as they are; only their artwork is reloaded.
        if (view == null) {
            // Inflated without a parent, so the root's layout params are not applied; the root
            // must be an ImageView for the cast below.
            view = this.inflater.inflate(R.layout.item_album_getter, (ViewGroup) null);
        }
        ImageView imageView = (ImageView) view;
        BaseArtwork artwork = new FilePathArtwork((String) this.images.get(i));
        // Fallback drawable for the artwork, taken from getMediaSetIcon(-1).
        artwork.setDrawableRes(AdManager.getMediaSetIcon(-1));
        MediaUtils.loadThumbnail(imageView, artwork);
        return view;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.images.size();
    }
}
