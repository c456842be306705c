/*
 * List adapter for the scan-settings folder list. Each row shows one folder from activity.folders,
 * a checkbox that mirrors whether ScanPathManager holds that folder's path, and a count of media
 * summed over every media set under the folder. The checkbox click goes to
 * ScanFolderClickListener, which edits ScanPathManager. The row click goes to the activity itself,
 * with the row's position stored in a view tag.
 */
package com.prisario.music.activity.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.scan.ScanPathManager;

import java.io.File;
import java.util.List;

import app.theme.ColorThemeManager;
import app.overlay.AdManager;
import video.player.hd.videoplayer.R;

class ScanFolderAdapter extends BaseAdapter {
    final ScanSettingActivity activity;

    /**
     * The listener argument is not kept.
     */
    ScanFolderAdapter(ScanSettingActivity activity, ScanSettingConfirmListener unused) {
        this.activity = activity;
    }


    @Override
    public int getCount() {
        return this.activity.folders.size();
    }


    @Override
    public Object getItem(int position) {
        return (File) this.activity.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanItemHolder holder;
        // Rows are recycled. A new row inflates its views and caches them in a ScanItemHolder tag,
        // and a reused row takes them back from that tag.
        if (convertView == null) {
            holder = new ScanItemHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.activity_scan_setting_list_item, parent, false);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.scan_setting_item_checkbox);
            holder.album = (ImageView) convertView.findViewById(R.id.scan_setting_item_album);
            holder.title = (TextView) convertView.findViewById(R.id.scan_setting_item_title);
            holder.extra = (TextView) convertView.findViewById(R.id.scan_setting_item_extra);
            holder.divider = convertView.findViewById(R.id.music_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (ScanItemHolder) convertView.getTag();
        }
        File file = (File) this.activity.folders.get(position);
        // The listener from the row's previous folder is dropped before the row is rebound. A new
        // one for this folder is attached after the count is set.
        holder.checkBox.setOnClickListener(null);
        // The checkbox shows whether ScanPathManager already holds this folder's absolute path.
        holder.checkBox.setSelected(ScanPathManager.getInstance().containsPath(file.getAbsolutePath()));
        holder.album.setImageResource(R.drawable.vector_icon_folder_day);
        holder.title.setText(file.getName());
        // sum the media counts of every set inside this folder (not of a sibling whose name only
        // begins like it)
        int totalMusicCount = 0;
        String path = file.getAbsolutePath();
        for (MediaSet folder : (List<MediaSet>) this.activity.mediaSets) {
            // Appending the separator to both sides means that for "/sdcard/Music", the set
            // "/sdcard/Music/Rock" matches, since "/sdcard/Music/Rock/" starts with
            // "/sdcard/Music/". "/sdcard/Music2" does not match, and the folder itself does. Sets
            // with a null name are skipped.
            if (folder.getName() != null && (folder.getName() + File.separator).startsWith(path + File.separator)) {
                totalMusicCount += folder.getMusicCount();
            }
        }
        // Counts below 2 use the singular unit, so both 0 and 1 do. For example, 0 becomes "0 "
        // plus singularUnit, and 5 becomes "5 " plus pluralUnit.
        if (totalMusicCount < 2) {
            TextView textView = holder.extra;
            textView.setText(String.valueOf(totalMusicCount + " " + activity.singularUnit));
        } else {
            TextView textView2 = holder.extra;
            textView2.setText(String.valueOf(totalMusicCount + " " + activity.pluralUnit));
        }
        holder.checkBox.setOnClickListener(new ScanFolderClickListener(this, holder, file));
        // Stores the row position under the title id key. The activity is the row's click listener
        // and receives this view.
        convertView.setTag(R.id.scan_setting_item_title, position);
        convertView.setOnClickListener(activity);
        holder.album.setImageResource(AdManager.getMediaSetIcon(-6));
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        // The theme is reapplied on every bind because recycled rows may carry styling from
        // earlier binds.
        themeManager.applyThemeRecursive(convertView, themeManager.getTheme(), null);
        return convertView;
    }

    /**
     * Same lookup as getItem, but typed as File.
     */
    public File getFile(int position) {
        return (File) this.activity.folders.get(position);
    }
}
