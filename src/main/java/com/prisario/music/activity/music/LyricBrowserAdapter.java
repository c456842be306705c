/*
 * List adapter for the lyric browser, showing each LyricFile as an icon and a name. setLyrics
 * replaces the whole list and triggers a redraw. getView reuses rows through a LyricBrowserHolder
 * kept in the view's tag, and getLyric gives the activity the entry at a clicked position.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.util.MediaUtils;
import app.theme.ColorThemeManager;
import app.overlay.AdManager;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import java.util.List;

import video.player.hd.videoplayer.R;

class LyricBrowserAdapter extends BaseAdapter {
    final ActivityLyricBrowser browser;
    /**
     * Assigned only by setLyrics. getItem, getView and getLyric index it directly, so it must be
     * set before rows are requested.
     */
    private List lyrics;

    LyricBrowserAdapter(ActivityLyricBrowser lyricBrowser, UnusedPlaceholder placeholder) {
        this.browser = lyricBrowser;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return (LyricFile) this.lyrics.get(i);
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        LyricBrowserHolder lyricBrowserHolder;
        // New rows get their holder and theme once. Recycled rows fetch the holder from the tag
        // and keep the theme applied when they were inflated.
        if (view == null) {
            view = this.browser.getLayoutInflater().inflate(R.layout.lrc_browser_list_item, viewGroup, false);
            lyricBrowserHolder = new LyricBrowserHolder(this);
            lyricBrowserHolder.image = (ImageView) view.findViewById(R.id.lrc_browser_item_image);
            lyricBrowserHolder.title = (TextView) view.findViewById(R.id.lrc_browser_item_title);
            view.setTag(lyricBrowserHolder);
            ColorThemeManager colorThemeManager = ColorThemeManager.getInstance();
            colorThemeManager.applyThemeRecursive(view, colorThemeManager.getTheme(), null);
        } else {
            lyricBrowserHolder = (LyricBrowserHolder) view.getTag();
        }
        LyricFile lyricFile = (LyricFile) this.lyrics.get(i);
        // Directories get a fixed icon. Files get one chosen by getLrcOrSubtitleIcon from their
        // count value, which LyricLoadTask fills with the media item's type.
        if (lyricFile.isDirectory()) {
            MediaUtils.setImageResourceClearingTag(lyricBrowserHolder.image, AdManager.getMediaSetIcon(-6));
        } else {
            MediaUtils.setImageResourceClearingTag(lyricBrowserHolder.image, AdManager.getLrcOrSubtitleIcon(lyricFile.getCount()));
        }
        lyricBrowserHolder.title.setText(lyricFile.getName());
        return view;
    }

    public LyricFile getLyric(int i) {
        return (LyricFile) this.lyrics.get(i);
    }

    public void setLyrics(List list) {
        this.lyrics = list;
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // Counts through MediaUtils.sizeOf rather than calling size() on the list.
        return MediaUtils.sizeOf(this.lyrics);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }
}
