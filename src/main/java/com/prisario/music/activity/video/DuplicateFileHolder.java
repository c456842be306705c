/*
 * Row holder for a duplicate-file entry that caches the row's views and handles taps. Tapping the
 * menu icon opens a MediaItemMenu for the whole group at the bound position. Tapping anywhere else
 * on the row sets the player keyword and opens single-video playback of the bound item. The
 * adapter must set item and position before a tap can be handled.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaItemGroup;
import com.prisario.music.reflect.VideoPlayOpener;
import com.prisario.mediaplayer.player.module.AudioController;

import app.video.dialog.MediaItemMenu;

import video.player.hd.videoplayer.R;

public class DuplicateFileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView frameView;
    ImageView menuView;
    TextView numberView;
    TextView nameView;
    TextView sizeView;
    TextView durationView;
    final ActivityFilterDuplicate activity;
    /**
     * Assigned by DuplicateFileAdapter on each bind; the holder itself never sets item or
     * position.
     */
    MediaItem item;
    int position;

    public DuplicateFileHolder(ActivityFilterDuplicate activityFilterDuplicate, View itemView) {
        super(itemView);
        activity = activityFilterDuplicate;
        frameView = (ImageView) itemView.findViewById(R.id.image_video_frame);
        menuView = (ImageView) itemView.findViewById(R.id.image_menu);
        numberView = (TextView) itemView.findViewById(R.id.text_file_number);
        nameView = (TextView) itemView.findViewById(R.id.text_file_name);
        sizeView = (TextView) itemView.findViewById(R.id.text_file_size);
        durationView = (TextView) itemView.findViewById(R.id.text_file_duration);
        menuView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view is compared by identity, so only the menu icon opens the menu and the row's own
        // click falls to the else branch.
        if (v == menuView) {
            new MediaItemMenu(activity, (MediaItemGroup) activity.groups.get(position)).show(v);
        } else {
            AudioController.getInstance().setKeyword(activity.getString(R.string.player_playlist));
            VideoPlayOpener.singleVideoPlayActivity(activity, item);
        }
    }
}
