/*
 * Text view built in code for list headers, with 16 dp padding at the sides, 8 dp at the top and
 * bottom, and 14 sp text in the theme's text colour taken once at construction. setItems adds up
 * getMusicCount over the given MediaSets and writes the total with a singular or plural label.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.mediaplayer.entity.MediaSet;

import java.util.List;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;
import video.player.hd.videoplayer.R;

/**
 * Header line above a song list that tells how many songs it holds, e.g. "12 songs".
 */
public class ListHeaderView extends AppCompatTextView {

    public ListHeaderView(Context context) {
        super(context);
        int padding = MediaUtils.dpToPx(context, 16);
        setPadding(padding, padding / 2, padding, padding / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(ColorThemeManager.getInstance().getTheme().getTextColor());
    }

    /**
     * Takes the artist's albums (MediaDb.queryArtistAlbums) and counts the songs they hold. A null
     * list counts as empty.
     */
    public void setItems(List items) {
        int count = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            // Every element must be a MediaSet; any other type throws ClassCastException.
            count += ((MediaSet) items.get(i)).getMusicCount();
        }
        // Only a total of exactly 1 takes the singular string, so 0 reads with the plural.
        setText(count + " " + getContext().getString(count == 1 ? R.string.des_all_music : R.string.des_all_musics));
    }
}
