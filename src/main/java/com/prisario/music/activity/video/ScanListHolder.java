/*
 * Row holder for one folder on the scan-list screen, with a button that hides or shows it. The
 * MediaSet's selected flag marks a hidden folder. bind draws a hidden folder's name struck through
 * and labels its button show in border color; a visible folder gets plain text and a hide label in
 * icon color. A tap writes the change to MediaDb first, then flips the flag and notifies
 * AudioController only if that write succeeds.
 */
package com.prisario.music.activity.video;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;

import app.media2.MediaDb;
import app.theme.ColorThemeManager;

import video.player.hd.videoplayer.R;

public class ScanListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ManagerScanListActivity activity;
    TextView nameView;
    TextView hideButton;
    private MediaSet mediaSet;

    public ScanListHolder(ManagerScanListActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        nameView = itemView.findViewById(R.id.name);
        hideButton = itemView.findViewById(R.id.hide);
        hideButton.setOnClickListener(this);
    }

    public void bind(MediaSet mediaSet) {
        this.mediaSet = mediaSet;

        if (mediaSet.isSelected()) {
            SpannableString spannableString = new SpannableString(mediaSet.getName());
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);
        } else {
            nameView.setText(mediaSet.getName());
        }

        hideButton.setText(mediaSet.isSelected() ? R.string.list_show : R.string.list_hide);
        ColorThemeManager.getInstance().applyTheme(itemView);
        hideButton.setTextColor(mediaSet.isSelected() ? ColorThemeManager.getInstance().getTheme().getBorderColor() : ColorThemeManager.getInstance().getTheme().getIconColor());
    }

    @Override
    public void onClick(View v) {
        // The current selected flag is passed as the visibility argument, so a struck-through
        // folder is made visible and a plain one hidden.
        if (MediaDb.setFolderVisible(mediaSet.isSelected(), mediaSet.getName())) {
            mediaSet.setSelected(!mediaSet.isSelected());
            AudioController.getInstance().notifyMusicListChanged();
        }
    }
}
