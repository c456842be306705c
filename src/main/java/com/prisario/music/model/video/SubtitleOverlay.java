/*
 * Provides the subtitle settings panel for the current media item: subtitle file name, on/off box,
 * color, size step and a timing offset. Color, size and enable changes go straight into
 * VideoSettings, and each posts a SubtitleSettingEvent on the main-thread bus. The offset is kept
 * in milliseconds in the item's track count field. It changes through the plus/minus buttons or
 * through typed seconds, and each change posts a SubtitleOffsetEvent. Saving the offset goes
 * through a keyed delay of 3000 ms to SubtitleOffsetScheduler. register/unregister tie the overlay
 * to the bus, and bus events keep mediaItem and the file name current.
 */
package com.prisario.music.model.video;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.event.ItemHolder;
import app.media3.VideoSettings;
import app.subtitle.event.SubtitleLoadEvent;
import app.subtitle.event.SubtitleOffsetEvent;
import app.subtitle.event.SubtitleSettingEvent;
import app.task.KeyedHandler;
import app.video.dialog.SubtitleDownloadDialog;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import androidx.core.widget.ImageViewCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.mediaplayer.view.OnIntSelectListener;
import com.prisario.mediaplayer.view.OnStepSeekBarChangeListener;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.music.EmptyPlaceholder;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.SelectBoxListener;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;

import java.io.File;

import video.player.hd.videoplayer.R;

public class SubtitleOverlay extends BaseTipView implements View.OnClickListener, StyleBinder, OnIntSelectListener, SelectBoxListener, OnStepSeekBarChangeListener, TextWatcher {
    private View container;
    private TextView titleText;
    private EditText offsetEdit;
    private ColorSelectView colorSelect;
    private SelectBox selectBox;
    private StepSeekBar sizeSeekBar;
    /**
     * Set by onMusicChanged; createView reads it, so register or an item change must run first.
     */
    MediaItem mediaItem;

    // Applies the offset at once and saves it after a delay
    private void setSubtitleOffset(int offset) {
        // The equality check means that echoing the same value back into the edit field posts no
        // extra event and schedules no extra save.
        if (mediaItem.getTrackCount() != offset) {
            mediaItem.setTrackCount(offset);
            MainThreadBus.getInstance().post(new SubtitleOffsetEvent());
            // Every change reuses the same key, so a burst of edits leads to saves scheduled
            // through one named delayed task.
            KeyedHandler.replaceDelayed("updateSubtitleOffset", new SubtitleOffsetScheduler(this), 3000);
        }
    }

    public SubtitleOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_video_overlay_subtitle_setting, null);
        container = rootView.findViewById(R.id.subtitle_setting_container);
        colorSelect = rootView.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = rootView.findViewById(R.id.subtitle_size_select);
        offsetEdit = rootView.findViewById(R.id.subtitle_offset_time);
        // Shows the offset in seconds, e.g. 1500 ms becomes "1.5"; the listener is added
        // afterwards, so this initial text does not call setSubtitleOffset.
        offsetEdit.setText(String.valueOf(mediaItem.getTrackCount() / 1000f));
        offsetEdit.addTextChangedListener(this);
        titleText = rootView.findViewById(R.id.subtitle_title);
        selectBox = rootView.findViewById(R.id.subtitle_select_box);
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        colorSelect.setSelectedColor(VideoSettings.getInstance().isRememberSubtitleSetting() ? VideoSettings.getInstance().getSubtitleColor() : Color.WHITE);
        colorSelect.setOnColorSelectListener(this);
        selectBox.setSelected(VideoSettings.getInstance().isSubtitleEnable());
        selectBox.setListener(this);
        int size = VideoSettings.getInstance().isRememberSubtitleSetting() ? VideoSettings.getInstance().getSubtitleSize() : 18;
        // Maps sizes 14, 16 and 18 to steps 0, 1 and 2; any other size maps to step 3, which
        // onProgressChanged turns into 22.
        sizeSeekBar.setProgress(size == 14 ? 0 : size == 16 ? 1 : size == 18 ? 2 : 3);
        sizeSeekBar.setListener(this);

        int[] textIds = {
                R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        TextView[] textViews = new TextView[textIds.length];
        int maxWidth = 0;
        // Measures the four labels and gives all of them the widest label's width so they line up.
        for (int i = 0; i < textIds.length; i++) {
            textViews[i] = rootView.findViewById(textIds[i]);
            maxWidth = (int) Math.max(maxWidth, textViews[i].getPaint().measureText(textViews[i].getText().toString()));
        }
        for (int i = 0; i < textIds.length; i++) {
            textViews[i].setMinWidth(maxWidth);
        }

        rootView.findViewById(R.id.subtitle_download).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_local).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_outside).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_container).setOnClickListener(this);
        ColorThemeManager.getInstance().applyThemeRecursive(rootView, ColorThemeManager.getInstance().getTheme(), this);
        return rootView;
    }

    @Override
    public void bind(ColorStyle style, Object value, View view) {
        if ("stepSeekBar".equals(value)) {
            StepSeekBar seekBar = (StepSeekBar) view;
            seekBar.setProgressDrawable(MediaUtils.createHorizontalProgress(Color.WHITE, ColorThemeManager.getInstance().getTheme().getBorderColor(), 8));
            seekBar.setStepDrawable(tintDrawable(R.drawable.step_seek_bar_bg));
            seekBar.setSelectedStepDrawable(tintDrawable(R.drawable.play_seekbar_thumb));
        } else if ("subtitleSelectBox".equals(value)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateUtils.createThreeStateColorStateList(Color.WHITE, style.getBorderColor(), style.getSelectorColor()));
        }
    }

    private Drawable tintDrawable(int drawable) {
        int borderColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
        Drawable progressDrawable = activity.getResources().getDrawable(drawable);
        progressDrawable = DrawableCompat.wrap(progressDrawable);
        DrawableCompat.setTintList(progressDrawable, ColorStateUtils.createSelectedColorStateList(Color.WHITE, borderColor));
        return progressDrawable;
    }

    private void refreshSubtitleName() {
        // Returns before createView has run, since register and item changes can arrive before the
        // view exists.
        if (titleText == null) {
            return;
        }
        int visibility;
        if (mediaItem.getLrcPath() != null) {
            File file = new File(mediaItem.getLrcPath());
            titleText.setText(file.getName());
            visibility = View.VISIBLE;
        } else {
            titleText.setText(R.string.subtitle_none);
            // Without a subtitle file, the settings container and the on/off box are hidden and
            // only the none label stays.
            visibility = View.GONE;
        }
        container.setVisibility(visibility);
        selectBox.setVisibility(visibility);
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean fromUser, boolean isSelected) {
        // The checkbox state is stored through setSubtitleEnable(). The event lets the player re-read
        // the subtitle settings.
        VideoSettings.getInstance().setSubtitleEnable(isSelected);
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    @Override
    public void onClick(View view) {
        int offset;
        switch (view.getId()) {
            case R.id.subtitle_container:
            case R.id.subtitle_outside:
                hide();
                break;
            case R.id.subtitle_download:
                // Records whether playback was running before pausing, so the activity can decide
                // later whether to resume.
                activity.resumed = AudioController.getInstance().isPlaying();
                AudioController.getInstance().pausePlayback();
                hide();
                MediaItem item = mediaItem;
                SubtitleDownloadDialog dialogFragment = new SubtitleDownloadDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", item);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(activity.getSupportFragmentManager(), null);
                break;
            case R.id.subtitle_local:
                ActivityLyricList.start(activity, mediaItem, false);
                break;
            case R.id.subtitle_offset_minus:
                // Steps of 100 ms, bounded at plus or minus 9999000 ms; a step past the bound is
                // ignored.
                offset = mediaItem.getTrackCount() - 100;
                if (offset < -9999000) {
                    break;
                }
                setSubtitleOffset(offset);
                // Example: 0 minus 100 gives -100 and the text "-0.1". setText calls onTextChanged
                // again, which normally parses back to the same value.
                offsetEdit.setText(String.valueOf(offset / 1000.0f));
                offsetEdit.setSelection(offsetEdit.length());
                break;
            case R.id.subtitle_offset_plus:
                offset = mediaItem.getTrackCount() + 100;
                if (offset > 9999000) {
                    break;
                }
                setSubtitleOffset(offset);
                offsetEdit.setText(String.valueOf(offset / 1000.0f));
                offsetEdit.setSelection(offsetEdit.length());
                break;
        }
    }

    @Override
    public void onIntSelected(int color) {
        VideoSettings.getInstance().setSubtitleColor(color);
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    @Override
    public void onProgressChanged(StepSeekBar seekBar, int progress) {
        // Step 3 maps to 22, not 20.
        int size = progress == 0 ? 14 : progress == 1 ? 16 : progress == 2 ? 18 : 22;
        VideoSettings.getInstance().setSubtitleSize(size);
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    @Override
    public void onTrackingChanged(StepSeekBar seekBar, boolean dragging) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String offsetString = charSequence.toString().trim();
        // An empty field or a lone minus sign counts as an offset of 0.
        if (TextUtils.isEmpty(offsetString)) {
            setSubtitleOffset(0);
            return;
        }
        if (offsetString.startsWith("-") && offsetString.length() == 1) {
            setSubtitleOffset(0);
            return;
        }

        // Normalizes the input to one decimal within the allowed range
        boolean reset = false;
        // A leading dot gets a 0 in front, e.g. ".5" becomes "0.5". The text is rewritten, and the
        // rewrite re-enters this method to apply the value.
        if (offsetString.startsWith(".")) {
            offsetString = "0" + offsetString;
            reset = true;
        }
        String[] dotNums = offsetString.split("\\.");
        // Keeps one decimal digit: "1.25" is rewritten as "1.2", which then parses to 1200 ms on
        // re-entry.
        if (dotNums.length > 1 && dotNums[1].length() > 1) {
            dotNums[1] = dotNums[1].substring(0, 1);
            offsetString = dotNums[0] + "." + dotNums[1];
            reset = true;
        }
        int newOffset = (int) (CommonUtil.parseFloat(offsetString, -1) * 1000);
        // Example: "12000" parses to 12000000 ms, above the bound, so the field is rewritten as
        // "9999.0".
        if (newOffset > 9999000) {
            offsetString = "9999.0";
            reset = true;
        } else if (newOffset < -9999000) {
            offsetString = "-9999.0";
            reset = true;
        }
        // When the text was rewritten, the value is applied by the re-entered call rather than
        // here.
        if (reset) {
            offsetEdit.setText(offsetString);
            offsetEdit.setSelection(offsetString.length());
        } else {
            setSubtitleOffset(newOffset);
        }
    }

    @Override
    public void hide() {
        super.hide();
        String offsetString = offsetEdit.getText().toString().trim();
        if (TextUtils.isEmpty(offsetString)) {
            // Leaves a valid number in the field after hiding; setText re-enters onTextChanged,
            // which applies an offset of 0.
            offsetEdit.setText("0");
        } else if (offsetString.startsWith("-") && offsetString.length() == 1) {
            offsetEdit.setText("0");
        }
    }

    public void register() {
        // Loads the current item before subscribing so events after this point find mediaItem set.
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        MainThreadBus.getInstance().register(this);
    }

    public void unregister() {
        MainThreadBus.getInstance().unregister(this);
    }

    @EventSubscriber
    public void onLyricFinished(EmptyPlaceholder empty) {
        hide();
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder holder) {
        mediaItem = holder.getItem();
        refreshSubtitleName();
    }

    @EventSubscriber
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        // Only a result for the item being shown, and with a subtitle, updates the path and the
        // name.
        if (CommonUtil.objectEquals(mediaItem, event.getMediaItem()) && event.getSubtitle() != null) {
            mediaItem.setLrcPath(event.getSubtitle().getPath());
            refreshSubtitleName();
        }
    }
}
