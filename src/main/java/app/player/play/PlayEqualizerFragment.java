/*
 * Drives the player's equalizer page: an on/off toggle, a preset selector and five band sliders
 * tied to EqualizerManager. Slider positions come from the current Effect through updateEffect. A
 * user drag goes back to the manager as a 0..1 fraction for its band, and the preset label then
 * switches to the custom state. The preset popup and the save/options dialog both call back into
 * this fragment through its listener interfaces, and setCurrentPreset keeps the label, the icon
 * and the selected state of the preset image in step.
 */
package app.player.play;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.equalizer.dialogs.EqualizerEditCallback;
import app.equalizer.dialogs.EqualizerDialogs;
import app.media.util.MediaUtils;
import app.theme.ColorStyle;
import app.ui.equalizer.EffectPopupListener;
import app.ui.equalizer.EffectPopupWindow;


import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerBands;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.EqualizerToggleButton;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.SelectBoxListener;
import com.lb.library.ColorStateUtils;
import com.lb.library.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class PlayEqualizerFragment extends BaseFragment implements EffectPopupListener, EqualizerEditCallback, View.OnClickListener, SelectBoxListener, SeekBarChangeListener {
    /**
     * Holds one bar per band in band order, so a list index is the band index passed to
     * EqualizerManager.
     */
    private List<SeekBar> seekBars;
    private View typeLayout;
    private ImageView typeImage;
    private TextView typeText;
    private EqualizerToggleButton toggleButton;
    private EffectPopupWindow presetPicker;
    private EqualizerDialogs saveDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_equalizer;
    }

    @Override
    protected void initViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        toggleButton = view.findViewById(R.id.equalizer_toggle);
        toggleButton.setListener(this);

        typeLayout = view.findViewById(R.id.equalizer_type_layout);
        typeImage = view.findViewById(R.id.equalizer_type_image);
        typeText = view.findViewById(R.id.equalizer_type_text);
        typeLayout.setOnClickListener(this);
        typeImage.setOnClickListener(this);

        // Band rows sit at odd child indices of the parent, 1, 3, 5, 7 and 9 for bands 0 to 4, and
        // the even indices are skipped.
        ViewGroup seekParent = view.findViewById(R.id.equalizer_seek_parent);
        seekBars = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            View itemView = seekParent.getChildAt(i * 2 + 1);
            SeekBar seekBar = itemView.findViewById(R.id.equalizer_item_seek);
            seekBar.setRange(-15, 15);
            seekBar.setOnSeekBarChangeListener(this);
            // The band index is stored on the bar so that onProgressChanged can tell which band a
            // shared listener call is for.
            seekBar.setTag(R.id.selected_view, i);
            seekBars.add(seekBar);
            ((TextView) itemView.findViewById(R.id.equalizer_item_text)).setText((EqualizerBands.getFrequencyText(i)));
        }
        // This must run after the bars exist, because updateEffect reads seekBars; the label, icon
        // and bars start from the manager's current effect.
        Effect effect = EqualizerManager.getInstance().getCurrentEffect();
        setCurrentPreset(effect.getName(), effect.getId());
        updateEffect(effect);
        toggleButton.setSelected(EqualizerManager.getInstance().isEqualizerEnabled());
        presetPicker = new EffectPopupWindow(activity);
        presetPicker.setListener(this);

        saveDialog = new EqualizerDialogs(activity);
        saveDialog.setListener(this);
        // The save dialog reports back to this fragment as its listener and to the preset popup as
        // its callback.
        saveDialog.setCallback(presetPicker);
    }

    @Override
    public void bind(ColorStyle style, Object tag, View view) {
        if ("equalizerToggleButton".equals(tag)) {
            ((EqualizerToggleButton) view).setSelectColor(style.getBorderColor());
        } else if ("equalizerSeekBar".equals(tag)) {
            int dp = MediaUtils.dpToPx(activity, 4f);
            ((SeekBar) view).setThumbColor(ColorStateUtils.createColorStateList(style.getBorderColor(), 0xff4d4d4d));
            int borderColor = style.getBorderColor();
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(0x61686868);
            backgroundDrawable.setCornerRadius(dp);
            GradientDrawable thumbDisableDrawable = new GradientDrawable();
            thumbDisableDrawable.setCornerRadius(dp);
            thumbDisableDrawable.setColor(0xff808080);
            GradientDrawable thumbEnableDrawable = new GradientDrawable();
            thumbEnableDrawable.setCornerRadius(dp);
            thumbEnableDrawable.setColor(borderColor);
            StateListDrawable thumbDrawable = new StateListDrawable();
            thumbDrawable.addState(ColorStateUtils.NOT_ENABLED_STATE_SET, thumbDisableDrawable);
            thumbDrawable.addState(ColorStateUtils.ENABLED_STATE_SET, thumbEnableDrawable);
            // The background and progress layer ids let the seek bar find its track and its filled
            // part; the filled part is grey while disabled and the theme color while enabled, both
            // with a 4 dp corner radius.
            LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundDrawable, thumbDrawable});
            drawable.setId(0, android.R.id.background);
            drawable.setId(1, android.R.id.progress);
            ((SeekBar) view).setProgressDrawable(drawable);
        } else if ("equalizerSaveImage".equals(tag)) {
            if (view instanceof ImageView) {
                // A three-state list of white, the border color and grey; when the tagged view is
                // a TextView, the same list is applied as its text color.
                ColorStateList tintList = ColorStateUtils.createThreeStateColorStateList(0xffffffff, style.getBorderColor(), 0xff808080);
                ImageViewCompat.setImageTintList((ImageView) view, tintList);
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateUtils.createThreeStateColorStateList(0xffffffff, style.getBorderColor(), 0xff808080));
            }
        }
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean isTriEvent, boolean isSelected) {
        // Enables or disables the preset row and the slider container to match the toggle's state.
        CommonUtil.setViewEnabled(typeLayout, isSelected, null);
        CommonUtil.setViewEnabled(getContentView().findViewById(R.id.equalizer_seek_parent), isSelected, null);
        // The manager's enabled flag is only written when isTriEvent is true; otherwise only the
        // views change.
        if (isTriEvent) {
            EqualizerManager.getInstance().setEqualizerEnabled(isSelected, true);
        }
    }

    @Override
    public void updateEffect(Effect effect) {
        for (int i = 0; i < seekBars.size(); ++i) {
            SeekBar seekBar = seekBars.get(i);
            // Example with a max of 100: a level of 750 gives (750 * 0.5 / 1500 + 0.5) * 100 = 75,
            // a level of -1500 gives 0 and a level of 0 gives 50.
            float db = effect.getBandLevel(i);
            // map the band level (-1500..1500) onto the bar's 0..max range
            int p = (int) ((db * 0.5f / 1500.0f + 0.5f) * seekBar.getMax());
            if (SeekBar.smoothProgress) {
                seekBar.setProgressSmoothly(p);
            } else {
                seekBar.setProgress(p);
            }
        }
        // The static flag is reset after one pass, so only the update that follows
        // onEffectSelected animates and every other update jumps straight to its value.
        SeekBar.smoothProgress = false;
    }

    @Override
    public void selectPreset(int preset) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalizer_type_layout:
                presetPicker.showAtAnchor(typeLayout);
                break;
            case R.id.equalizer_type_image:
                // The image is selected only for preset ids below 2 (see setCurrentPreset); then
                // it opens the save dialog, otherwise it opens the preset list the way the row
                // does.
                if (typeImage.isSelected()) {
                    saveDialog.showSavePresetDialog();
                } else {
                    presetPicker.showAtAnchor(typeLayout);
                }
                break;
        }
    }

    @Override
    public void setCurrentPreset(String name, int id) {
        typeText.setText(name);
        int imageRes;
        // Ids below 2, including the -1 used after a manual drag, show the save icon and mark the
        // image selected.
        if (id < 2) {
            imageRes = R.drawable.vector_equalizer_save;
            typeImage.setSelected(true);
        } else {
            typeImage.setSelected(false);
            int[] icons = EffectPopupWindow.effectIcons;
            // Ids from 2 up map to icons[id - 2]: id 2 gives icons[0] and id icons.length + 1
            // gives the last icon, while larger ids get the generic defined-effect icon.
            if (id > icons.length + 1) {
                imageRes = R.drawable.vector_effect_defined;
            } else {
                imageRes = icons[id - 2];
            }
        }
        typeImage.setImageResource(imageRes);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
        if (byUser) {
            // The progress becomes a 0..1 fraction, for example 75 of a max of 100 gives 0.75, and
            // setBandLevel gets that fraction, not a level in the -1500..1500 range.
            float db = (float) progress / (float) seekBar.getMax();
            int band = (int) seekBar.getTag(R.id.selected_view);
            EqualizerManager.getInstance().setBandLevel(band, db);
            setCurrentPreset(EqualizerManager.getInstance().getCurrentEffect().getName(), -1);
        }
    }

    @Override
    public void onEffectSelected(EffectPopupWindow effectPopupWindow, Effect effect) {
        // Set before updateEffect so that this preset change animates the bars; updateEffect
        // clears it again.
        SeekBar.smoothProgress = true;
        setCurrentPreset(effect.getName(), effect.getId());
        updateEffect(effect);
    }

    @Override
    public void onEffectLongPress(EffectPopupWindow effectPopupWindow, Effect effect, boolean isNormal) {
        saveDialog.showEffectOptions(effect, isNormal);
    }
}
