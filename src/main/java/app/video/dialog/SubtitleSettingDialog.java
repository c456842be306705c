/*
 * Bottom sheet with the subtitle options for one video: an enable switch, a colour, four text
 * sizes, an offset in seconds, and entry points to download a subtitle or pick a local file.
 * Switch, colour and size changes are written to VideoSettings and announced on MainThreadBus with
 * SubtitleSettingEvent. Offset changes are stored on the MediaItem's track count in milliseconds
 * and announced with SubtitleOffsetEvent. The dialog registers on the bus in createContentView and
 * unregisters in onDestroyView, and in between it listens for item changes, subtitle load results
 * and an event that closes it.
 */
package app.video.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.view.ColorSelectView;
import com.prisario.mediaplayer.view.OnIntSelectListener;
import com.prisario.mediaplayer.view.OnStepSeekBarChangeListener;
import com.prisario.mediaplayer.view.StepSeekBar;
import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.activity.music.ActivityLyricList;
import com.prisario.music.activity.music.EmptyPlaceholder;
import com.prisario.music.activity.music.MainActivity;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.SelectBoxListener;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;

import java.io.File;

import app.bus.EventSubscriber;
import app.bus.MainThreadBus;
import app.event.ItemWrapper;
import app.lyric.load.LyricDiskLoader;
import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.overlay.AdManager;
import app.subtitle.event.SubtitleLoadEvent;
import app.subtitle.event.SubtitleOffsetEvent;
import app.subtitle.event.SubtitleSettingEvent;
import app.subtitle.task.SubtitleDownloadTask;
import app.task.KeyedHandler;
import app.text.StringUtils;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.theme.StyleBinder;
import androidx.core.widget.ImageViewCompat;

import video.player.hd.videoplayer.R;

public class SubtitleSettingDialog extends BaseBottomDialog implements View.OnClickListener, TextWatcher, StyleBinder, OnIntSelectListener, SelectBoxListener, OnStepSeekBarChangeListener {
    /**
     * The video being edited: its trackCount holds the subtitle offset in milliseconds, and its
     * lrc path names the loaded subtitle file.
     */
    MediaItem mediaItem;
    private TextView titleView;
    private EditText offsetEdit;
    private SelectBox selectBox;
    private ColorSelectView colorSelect;
    private View subtitleContainer;
    private StepSeekBar sizeSeekBar;

    public SubtitleSettingDialog() {
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (getArguments() != null) {
            // The video arrives as the "video" parcelable argument and is read right below, so
            // callers must supply it.
            mediaItem = getArguments().getParcelable("video");
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_video_subtitle_setting, null);
        subtitleContainer = view.findViewById(R.id.subtitle_setting_container);
        colorSelect = view.findViewById(R.id.subtitle_color_select);
        sizeSeekBar = view.findViewById(R.id.subtitle_size_select);
        offsetEdit = view.findViewById(R.id.subtitle_offset_time);
        // Shows the offset in seconds, so a trackCount of 1500 reads "1.5"; the text watcher is
        // added only after this, so setting the initial text does not reach onTextChanged.
        offsetEdit.setText(String.valueOf(mediaItem.getTrackCount() / 1000.0F));
        offsetEdit.addTextChangedListener(this);
        titleView = view.findViewById(R.id.subtitle_title);
        selectBox = view.findViewById(R.id.subtitle_select_box);
        // Called directly once, so the title and visibility match the current item before any bus
        // event arrives.
        onSelectMediaChanged(ItemWrapper.of(this.mediaItem));
        MainThreadBus.getInstance().register(this);
        // Without remember-settings the dialog starts from white and size 18 rather than the
        // stored values.
        colorSelect.setSelectedColor(VideoSettings.getInstance().isRememberSubtitleSetting() ? VideoSettings.getInstance().getSubtitleColor() : Color.WHITE);
        colorSelect.setOnColorSelectListener(this);
        selectBox.setSelected(VideoSettings.getInstance().isSubtitleEnable());
        selectBox.setListener(this);
        int subtitleSize = VideoSettings.getInstance().isRememberSubtitleSetting() ? VideoSettings.getInstance().getSubtitleSize() : 18;
        // Maps a size to a step: 14 gives 0, 16 gives 1, 18 gives 2, and anything else gives 3, so
        // a stored 20 also lands on step 3 and becomes 22 if step 3 is reported back.
        sizeSeekBar.setProgress((subtitleSize == 14) ? 0 : ((subtitleSize == 16) ? 1 : (subtitleSize == 18 ? 2 : 3)));
        sizeSeekBar.setListener(this);
        int[] subtitleRes = {R.id.subtitle_text_1, R.id.subtitle_text_2, R.id.subtitle_text_3, R.id.subtitle_text_4};
        TextView[] sizeSample = new TextView[4];
        int maxWidth = 0;
        // Finds the widest of the four sample labels so that the second loop can give all of them
        // that minimum width and keep them the same size.
        for (int i = 0; i < 4; ++i) {
            sizeSample[i] = view.findViewById(subtitleRes[i]);
            maxWidth = (int) Math.max(maxWidth, sizeSample[i].getPaint().measureText(sizeSample[i].getText().toString()));
        }
        for (int i = 0; i < 4; ++i) {
            sizeSample[i].setMinWidth(maxWidth);
        }
        view.findViewById(R.id.subtitle_download).setOnClickListener(this);
        view.findViewById(R.id.subtitle_local).setOnClickListener(this);
        view.findViewById(R.id.subtitle_offset_minus).setOnClickListener(this);
        view.findViewById(R.id.subtitle_offset_plus).setOnClickListener(this);
        view.findViewById(R.id.subtitle_container).setOnClickListener(this);
        // Starts SubtitleDownloadTask on the LyricDiskLoader executor as soon as the view is
        // built.
        LyricDiskLoader.executor.execute(new SubtitleDownloadTask(mediaItem));
        ColorThemeManager themeManager = ColorThemeManager.getInstance();
        // Passes this dialog as the StyleBinder, so bind is called for the views with custom keys
        // while the theme is applied.
        themeManager.applyThemeRecursive(view, themeManager.getTheme(), this);
        return view;
    }

    @Override
    public void bind(ColorStyle colorStyle, Object o, View view) {
        if ("stepSeekBar".equals(o)) {
            StepSeekBar stepSeekBar = (StepSeekBar) view;
            stepSeekBar.setProgressDrawable(MediaUtils.createHorizontalProgress(Color.WHITE, ColorThemeManager.getInstance().getTheme().getBorderColor(), 8));
            stepSeekBar.setStepDrawable(createTintedDrawable(R.drawable.step_seek_bar_bg));
            stepSeekBar.setSelectedStepDrawable(createTintedDrawable(R.drawable.play_seekbar_thumb));
        } else if ("subtitleSelectBox".equals(o)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateUtils.createThreeStateColorStateList(Color.WHITE, colorStyle.getBorderColor(), colorStyle.getSelectorColor()));
        }
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean b, boolean b2) {
        VideoSettings.getInstance().setSubtitleEnable(b2);
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    @Override
    public void onClick(View view) {
        int offset = 0;
        switch (view.getId()) {
            case R.id.subtitle_container:
                dismiss();
                return;
            case R.id.subtitle_download:
                dismiss();
                // isPlaying has to be read before pausePlayback, otherwise resumed would always
                // record a paused state.
                if (this.activity instanceof VideoPlayActivity) {
                    ((VideoPlayActivity) this.activity).resumed = AudioController.getInstance().isPlaying();
                }
                AudioController.getInstance().pausePlayback();
                MediaItem mediaItem = this.mediaItem;
                // The download dialog gets the video under the same "video" argument key that this
                // dialog reads.
                SubtitleDownloadDialog subtitleDialog = new SubtitleDownloadDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", mediaItem);
                subtitleDialog.setArguments(bundle);
                subtitleDialog.show(this.activity.getSupportFragmentManager(), null);
                return;
            case R.id.subtitle_local:
                dismiss();
                ActivityLyricList.start(this.activity, this.mediaItem, true);
                // Sets a pending ad only when the host is MainActivity; from other activities the
                // local picker opens without it.
                if (this.activity instanceof MainActivity) {
                    AdManager.setPendingAd(true);
                    return;
                }
                return;
            case R.id.subtitle_offset_minus:
                // Each button press moves the offset by 100 ms, so 1500 becomes 1400 or 1600,
                // shown as "1.4" or "1.6".
                offset = this.mediaItem.getTrackCount() - 100;
                break;
            case R.id.subtitle_offset_plus:
                offset = this.mediaItem.getTrackCount() + 100;
                break;
            default:
                return;
        }
        // The offset is stored first; the setText that follows re-enters onTextChanged, and the
        // equality check in setSubtitleOffset keeps a matching parse from posting again.
        setSubtitleOffset(offset);
        this.offsetEdit.setText(String.valueOf(offset / 1000.0F));
    }

    @Override
    public void onProgressChanged(StepSeekBar stepSeekBar, int i) {
        // Reverses the mapping in createContentView: steps 0 to 3 become sizes 14, 16, 18 and 22.
        VideoSettings.getInstance().setSubtitleSize((i == 0) ? 14 : ((i == 1) ? 16 : ((i == 2) ? 18 : 22)));
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    @Override
    public void onTrackingChanged(StepSeekBar stepSeekBar, boolean b) {
    }

    @Override
    public void onIntSelected(int i) {
        VideoSettings.getInstance().setSubtitleColor(i);
        MainThreadBus.getInstance().post(new SubtitleSettingEvent());
    }

    /**
     * Wraps the resource drawable and gives it a selected-state tint list built from white and the
     * theme's border colour.
     */
    private Drawable createTintedDrawable(int res) {
        int color = ColorThemeManager.getInstance().getTheme().getBorderColor();
        Drawable drawable = DrawableCompat.wrap(activity.getResources().getDrawable(res));
        DrawableCompat.setTintList(drawable, ColorStateUtils.createSelectedColorStateList(Color.WHITE, color));
        return drawable;
    }

    private void updateSubtitleTitle() {
        // Returns quietly when the views have not been looked up yet.
        if (titleView == null) {
            return;
        }
        // With no subtitle path the title shows the none text, and both the settings container and
        // the enable box are hidden.
        int visibility = View.GONE;
        if (this.mediaItem.getLrcPath() != null) {
            File cover = new File(this.mediaItem.getLrcPath());
            titleView.setText(cover.getName());
            visibility = View.VISIBLE;
        } else {
            titleView.setText(R.string.subtitle_none);
        }
        subtitleContainer.setVisibility(visibility);
        selectBox.setVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        // Balances the register in createContentView, so no bus event reaches a dialog whose views
        // are gone.
        MainThreadBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void setSubtitleOffset(int offset) {
        // Equal values do nothing, which stops repeated posts when the edit text is rewritten with
        // the same offset.
        if (this.mediaItem.getTrackCount() != offset) {
            this.mediaItem.setTrackCount(offset);
            MainThreadBus.getInstance().post(new SubtitleOffsetEvent());
            // MediaRefreshStarter is scheduled 3000 ms after a change under the fixed key
            // "updateSubtitleOffset", and every later change reuses that key.
            KeyedHandler.replaceDelayed("updateSubtitleOffset", new MediaRefreshStarter(this), 3000L);
        }
    }

    @EventSubscriber
    public void onLyricFinished(EmptyPlaceholder event) {
        dismiss();
    }

    @EventSubscriber
    public void onSelectMediaChanged(ItemWrapper event) {
        // Takes the item from the event in place of the one from the arguments, then refreshes the
        // title.
        mediaItem = event.getItem();
        updateSubtitleTitle();
    }

    @EventSubscriber
    public void onSubtitleLoadResult(SubtitleLoadEvent event) {
        // Ignores results for other videos and null subtitles; a match records the subtitle's path
        // on the item and updates the title.
        if (CommonUtil.objectEquals(this.mediaItem, event.getMediaItem()) && event.getSubtitle() != null) {
            this.mediaItem.setLrcPath(event.getSubtitle().getPath());
            updateSubtitleTitle();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString().trim();
        // Blank input resets the offset to 0 in the else branch.
        if (!TextUtils.isEmpty(charSequence2)) {
            // Normalise input such as ".5" or "1.25" to a leading digit and one decimal place
            boolean fix = false;
            if (charSequence2.startsWith(".")) {
                charSequence2 = StringUtils.concat("0", charSequence2);
                fix = true;
            }
            // Keeps one decimal, so "1.25" becomes "1.2". Rewriting the field calls this method
            // again with the corrected text, which then parses normally. The early return stops
            // the uncorrected value from being stored.
            String[] arrays = charSequence2.split("\\.");
            if (arrays.length > 1 && arrays[1].length() > 1) {
                arrays[1] = arrays[1].substring(0, 1);
                charSequence2 = arrays[0] + "." + arrays[1];
                fix = true;
            }
            if (fix) {
                this.offsetEdit.setText(charSequence2);
                this.offsetEdit.setSelection(charSequence2.length());
                return;
            }
            // Converts seconds to milliseconds, so "1.2" gives 1200; text that cannot be parsed
            // yields the default -1, that is -1000, and any negative result is ignored, which
            // leaves the previous offset in place.
            int offset = (int) (CommonUtil.parseFloat(charSequence2, -1.0F) * 1000f);
            if (offset >= 0) {
                setSubtitleOffset(offset);
            }
        } else {
            setSubtitleOffset(0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
