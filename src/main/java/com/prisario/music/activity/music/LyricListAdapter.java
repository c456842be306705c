/*
 * RecyclerView adapter that shows lyric files filtered by a substring of their lowercased names.
 * setData stores the full list and reapplies the current filter. filter rebuilds the filtered
 * list, refreshes the view, toggles the activity's empty view and passes the filtered list to the
 * index helper. Binding reads only the filtered list and shows each file's name with the filter
 * text highlighted, its parent path, and an icon chosen from its count.
 */
package com.prisario.music.activity.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import video.player.hd.videoplayer.R;

class LyricListAdapter extends RecyclerView.Adapter {

    private final List filteredList;
    private List sourceList;
    /**
     * Starts as the empty string, so before any filter call every file with a non-null name
     * matches.
     */
    private String filterText;
    private LayoutInflater inflater;
    final ActivityLyricList activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        LyricHolder lyricholder = (LyricHolder)viewholder;
        LyricFile lyricfile = (LyricFile)filteredList.get(i);
        lyricholder.title.setText(lyricfile.getName());
        // highlights the current filter text in the theme color
        lyricholder.title.setText(MediaUtils.highlightText(lyricfile.getName(), activity.adapter.filterText, ColorThemeManager.getInstance().getTheme().getBorderColor()));
        lyricholder.artist.setText(lyricfile.getParentPath());
        lyricholder.lyric = lyricfile;
        lyricholder.image.setImageResource(AdManager.getLrcOrSubtitleIcon(lyricfile.getCount()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = inflater.inflate(R.layout.activity_lyric_list_item, viewgroup, false);
        ColorThemeManager.getInstance().applyTheme(view);
        return new LyricHolder(activity, view);
    }

    public LyricListAdapter(ActivityLyricList activitylrclocal, LayoutInflater layoutinflater) {
        super();
        filterText = "";
        activity = activitylrclocal;
        inflater = layoutinflater;
        filteredList = new ArrayList();
    }

    public void setData(List list) {
        sourceList = list;
        filter(filterText);
    }

    public void filter(String s) {
        filterText = s;
        filteredList.clear();
        if(sourceList != null) {
            for(Iterator iterator = sourceList.iterator(); iterator.hasNext();) {
                LyricFile lyricfile = (LyricFile)iterator.next();
                // Only the name is lowercased, so the query is compared as given; for example,
                // "song" matches "MySong.lrc" while "Song" does not. Files with a null name are
                // always skipped.
                if(lyricfile.getName() != null && lyricfile.getName().toLowerCase().contains(s))
                    filteredList.add(lyricfile);
            }

        }
        // The view is notified before the empty check, so the list and the empty state reflect the
        // same data.
        notifyDataSetChanged();
        if(getItemCount() == 0)
            activity.emptyHelper.showEmpty();
        else
            activity.emptyHelper.hideEmpty();
        // The index helper receives the same list object the adapter keeps, which the next filter
        // call clears and refills.
        activity.indexHelper.setLyricFiles(filteredList);
    }

    @Override
    public int getItemCount() {
        return filteredList != null ? filteredList.size() : 0;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes whenever filtering removes items before it.
        return (long)i;
    }
}
