/*
 * Selectable folder row for the folder edit screen. bind shows the folder name, a video count, the
 * folder icon and the check state from whether activity.selectVideo holds the set. It then applies
 * the theme with this holder as a StyleBinder, so the check view gets a drawable in the theme's
 * colors. Each tap flips the check, adds or removes the set in selectVideo and then calls the
 * activity's updateSelectState.
 */
package com.prisario.music.activity.video;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ColorStateUtils;

import app.media.util.MediaUtils;
import app.overlay.AdManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import androidx.appcompat.content.res.AppCompatResources;

import video.player.hd.videoplayer.R;

/**
 * Selectable folder row. Its selection is kept in step between the check view and
 * activity.selectVideo.
 */
class VideoFolderHolder extends BaseViewHolder implements View.OnClickListener, StyleBinder {

    /**
     * The folder last passed to bind; onClick adds or removes this exact object, so selectVideo's
     * contains and remove rely on MediaSet equality.
     */
    private MediaSet mediaSet;

    ImageView iconView;
    TextView nameView;
    TextView countView;
    ImageView selectView;
    final VideoFolderEditActivity activity;

    public VideoFolderHolder(VideoFolderEditActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        iconView = (ImageView) itemView.findViewById(R.id.iv_folder_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        countView = (TextView) itemView.findViewById(R.id.tv_num);
        selectView = (ImageView) itemView.findViewById(R.id.iv_select);
        itemView.setOnClickListener(this);
    }

    public void bind(MediaSet mediaSet) {
        this.mediaSet = mediaSet;
        nameView.setText(mediaSet.getDescription());
        // Exactly 1 gives "1  video", while 5 gives "5  videos" and 0 also gives "0  videos", each
        // with two spaces before the word.
        String count = mediaSet.getMusicCount() == 1 ? mediaSet.getMusicCount() + "  video" : mediaSet.getMusicCount() + "  videos";
        countView.setText(count);
        // Set on every bind, so a recycled row does not keep the previous folder's check.
        selectView.setSelected(activity.selectVideo.contains(mediaSet));
        MediaUtils.setImageResourceClearingTag(iconView, AdManager.getFolderIcon(false));
        // Passing this holder as listener lets bind rebuild the check drawable for the
        // current theme.
        ColorThemeManager.getInstance().applyThemeWithListener(itemView, this);
    }

    @Override
    public void bind(ColorStyle theme, Object tag, View view) {
        // Theme callback for tagged views; only the view tagged "videoCheckBox" is handled, and
        // any other tag is ignored.
        if ("videoCheckBox".equals(tag)) {
            // The unchecked icon has a light-theme version and a version for other themes.
            Drawable unCheck = AppCompatResources.getDrawable(view.getContext(), ColorThemeManager.getInstance().isLightTheme() ? R.drawable.vector_video_folder_unchecked : R.drawable.vector_checked_none);
            Drawable checkedBg = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked_bg);
            if (checkedBg != null) {
                // wrap returns a drawable that DrawableCompat can tint across API levels, and the
                // tint uses the theme's border color.
                checkedBg = DrawableCompat.wrap(checkedBg);
                DrawableCompat.setTintList(checkedBg, ColorStateList.valueOf(theme.getBorderColor()));
            }
            Drawable check = AppCompatResources.getDrawable(view.getContext(), R.drawable.vector_checked);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{checkedBg, check});
            StateListDrawable state = new StateListDrawable();
            // The selected entry is added before the fallback because StateListDrawable uses the
            // first entry that matches the view's state.
            state.addState(ColorStateUtils.SELECTED_ENABLED_STATE_SET, layerDrawable);
            state.addState(ColorStateUtils.EMPTY_STATE_SET, unCheck);
            ((ImageView) view).setImageDrawable(state);
        }
    }

    @Override
    public void onClick(View v) {
        // The view's selected state decides the toggle, so it and selectVideo must stay in step
        // through bind and this method.
        if (selectView.isSelected()) {
            selectView.setSelected(false);
            activity.selectVideo.remove(mediaSet);
        } else {
            selectView.setSelected(true);
            activity.selectVideo.add(mediaSet);
        }
        activity.updateSelectState();
    }
}
