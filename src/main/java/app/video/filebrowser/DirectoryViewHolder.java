/*
 * Holds one row of a VideoIndexAdapter list: bind stores the folder and shows its name, and a tap
 * hands that folder to the fragment's onItemClicked, which loads it unless it is already current
 * or requested.
 */
package app.video.filebrowser;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import player.lyric.browser.LyricFolder;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView;
    private LyricFolder directory;
    final VideoIndexAdapter adapter;

    public DirectoryViewHolder(VideoIndexAdapter videoIndexAdapter, View view) {
        super(view);
        adapter = videoIndexAdapter;
        titleView = (TextView) view.findViewById(R.id.file_item_title);
        view.setOnClickListener(this);
    }

    void bind(LyricFolder lyricFolder) {
        directory = lyricFolder;
        titleView.setText(lyricFolder.getName());
        // The theme is applied on each bind, so a recycled row takes the current colours.
        ColorThemeManager.getInstance().applyTheme(itemView);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until the adapter has a listener; the cast expects that listener to be
        // the browser fragment.
        if (adapter.listener != null) {
            ((FileBrowserFragment) adapter.listener).onItemClicked(directory, view);
        }
    }
}
