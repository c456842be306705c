/*
 * Row in the lyric list that applies the chosen lyric file to the activity's media item. The lyric
 * field must be set before any click. A click sets result 1, finishes the activity and renames
 * through LyricDialogs. A long click opens a LyricFileDialog for the file.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lyric.action.LyricDialogs;
import app.media.menu.LyricFileDialog;

import com.prisario.mediaplayer.lyric.entity.LyricFile;

import video.player.hd.videoplayer.R;

class LyricHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final ActivityLyricList activity;
    ImageView image;
    LyricFile lyric;
    TextView title;
    TextView artist;

    public LyricHolder(ActivityLyricList lyricList, View view) {
        super(view);
        this.activity = lyricList;
        this.image = (ImageView) view.findViewById(R.id.music_item_album);
        this.title = (TextView) view.findViewById(R.id.music_item_title);
        this.artist = (TextView) view.findViewById(R.id.music_item_artist);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // finish only schedules the close, so the rename calls below still run.
        this.activity.setResult(1);
        this.activity.finish();
        // isMain picks renameMediaItemAndLyric over renameMediaItem; both get the lyric's path.
        if (this.activity.isMain) {
            LyricDialogs.renameMediaItemAndLyric(this.activity.mediaItem, this.lyric.getPath());
        } else {
            LyricDialogs.renameMediaItem(this.activity.mediaItem, this.lyric.getPath());
        }
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        LyricFile lyricFile = this.lyric;
        LyricFileDialog dialog = new LyricFileDialog();
        Bundle bundle = new Bundle();
        // The dialog reads the file from its arguments under the key "LyricFile".
        bundle.putParcelable("LyricFile", lyricFile);
        dialog.setArguments(bundle);
        dialog.show(this.activity.getSupportFragmentManager(), null);
        // Returning true consumes the press, so onClick does not also fire.
        return true;
    }
}
