/*
 * Sound effect screen that ties bass, virtualizer and left/right balance knobs, volume and boost
 * seek bars, and two toggles to the EqualizerManager and AudioHelper singletons. initViews reads
 * stored values as 0 to 1 fractions and scales them by each control's max. User changes go back as
 * progress divided by max. The toggles enable or disable the controls they govern and save their
 * state only when touched. Reverb is chosen through EqualizerDialogs, which calls back
 * selectPreset. While a seek bar is being dragged, the scroll view is kept from intercepting
 * touches.
 */
package app.music.list;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.EqualizerToggleButton;
import com.prisario.music.view.RotateCircleView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SeekBarListener;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.SelectBoxListener;
import com.lb.library.ColorStateUtils;
import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.util.holder.CountHolder;
import app.equalizer.dialogs.EqualizerDialogs;
import app.equalizer.dialogs.EqualizerEditCallback;
import app.theme.ColorStyle;

import video.player.hd.videoplayer.R;

public class EqualizerFragment extends BaseFragment implements View.OnClickListener, EqualizerEditCallback,
        SeekBarListener, SeekBarChangeListener, SelectBoxListener {

    /**
     * Used only to block touch interception while a seek bar is dragged.
     */
    private NestedScrollView scrollView;

    /**
     * This fragment registers itself as the dialog helper's callback, so the chosen reverb comes
     * back through selectPreset.
     */
    private EqualizerDialogs reverbHelper;
    private TextView reverbText;

    private RotateCircleView bassRotate;
    private RotateCircleView virtualRotate;

    private SeekBar volumeSeek;
    private SeekBar boostSeek;
    private EqualizerToggleButton boostToggle;

    /**
     * leftLabel, rightLabel, leftRotate and rightRotate form the balance group, which
     * balanceToggle enables and disables together.
     */
    private View leftLabel;
    private View rightLabel;
    private RotateCircleView leftRotate;
    private RotateCircleView rightRotate;
    private EqualizerToggleButton balanceToggle;

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        CustomToolbarLayout playToolbarLayout = (CustomToolbarLayout) view.findViewById(R.id.custom_toolbar_layout);
        playToolbarLayout.setBackgroundColor(Color.TRANSPARENT);
        playToolbarLayout.getToolbar().setTitleTextColor(Color.WHITE);
        playToolbarLayout.setupToolbar(activity, getResources().getString(R.string.sound_effect), R.drawable.vector_back, new BackClickListener(this));
        reverbHelper = new EqualizerDialogs(activity);
        reverbHelper.setListener(this);

        scrollView = (NestedScrollView) view.findViewById(R.id.equalizer_scroll_view);
        reverbText = (TextView) view.findViewById(R.id.equalizer_reverb);
        view.findViewById(R.id.equalizer_reverb_layout).setOnClickListener(this);

        bassRotate = (RotateCircleView) view.findViewById(R.id.equalizer_bass_rotate);
        virtualRotate = (RotateCircleView) view.findViewById(R.id.equalizer_virtual_rotate);
        bassRotate.setListener(this);
        virtualRotate.setListener(this);

        volumeSeek = (SeekBar) view.findViewById(R.id.equalizer_volume_progress);
        boostSeek = (SeekBar) view.findViewById(R.id.equalizer_volume_boost_progress);
        boostToggle = (EqualizerToggleButton) view.findViewById(R.id.equalizer_volume_boost_box);
        volumeSeek.setOnSeekBarChangeListener(this);
        boostSeek.setOnSeekBarChangeListener(this);
        boostToggle.setListener(this);

        leftLabel = view.findViewById(R.id.equalizer_left_text);
        rightLabel = view.findViewById(R.id.equalizer_right_text);
        leftRotate = (RotateCircleView) view.findViewById(R.id.equalizer_left_rotate);
        rightRotate = (RotateCircleView) view.findViewById(R.id.equalizer_right_rotate);
        balanceToggle = (EqualizerToggleButton) view.findViewById(R.id.equalizer_balance_box);
        leftRotate.setListener(this);
        rightRotate.setListener(this);
        balanceToggle.setListener(this);

        // Stored fractions become knob progress, for example max 100 and bass 0.357 give 35.7,
        // which the int cast truncates to 35.
        bassRotate.setProgress((int) ((float) bassRotate.getMax() * EqualizerManager.getInstance().getBassBoost()));
        virtualRotate.setProgress((int) ((float) virtualRotate.getMax() * EqualizerManager.getInstance().getVirtualizer()));

        // Unlike the other controls, the volume bar works in raw device volume steps, so its max
        // is the device's maximum volume.
        volumeSeek.setMax(AudioHelper.getInstance().getMaxVolume());
        int c = AudioHelper.getInstance().getCurrentVolume();
        // Restores the starting position through the same handler the event bus uses, wrapping the
        // current volume in a CountHolder.
        onVolumeProgressChanged(new CountHolder(c));
        boostSeek.setProgress((int) ((float) boostSeek.getMax() * EqualizerManager.getInstance().getVolumeBoost()));
        leftRotate.setProgress((int) ((float) leftRotate.getMax() * EqualizerManager.getInstance().getLeftVolume()));
        rightRotate.setProgress((int) ((float) rightRotate.getMax() * EqualizerManager.getInstance().getRightVolume()));
        boostToggle.setSelected(EqualizerManager.getInstance().isVolumeBoostEnabled());
        balanceToggle.setSelected(EqualizerManager.getInstance().isBalanceEnabled());


        // The stored reverb index selects a label from R.array.equize_reverb, so it must lie
        // within that array's bounds.
        if (reverbHelper != null) {
            int currentReverb = EqualizerManager.getInstance().getReverb();
            String[] reverb = getResources().getStringArray(R.array.equize_reverb);
            reverbText.setText(reverb[currentReverb]);
        }
    }

    /**
     * Theme hook that styles each view according to its tag string; views with any other tag are
     * left unchanged.
     */
    @Override
    public void bind(ColorStyle colorStyle, Object tag, View view) {
        if ("equalizerToggleButton".equals(tag)) {
            ((EqualizerToggleButton) view).setSelectColor(colorStyle.getBorderColor());
        } else if ("equalizerSeekBar".equals(tag)) {
            // A 4 dp corner radius is converted to pixels for all three track shapes.
            int pad = MediaUtils.dpToPx(activity, 4F);
            SeekBar bar = (SeekBar) view;
            // The thumb gets a color state list built from the theme's border color and a fixed
            // grey.
            bar.setThumbColor(ColorStateUtils.createColorStateList(colorStyle.getBorderColor(), 0xff4d4d4d));
            int colorProgress = colorStyle.getBorderColor(); // line color
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x61686868);
            background.setCornerRadius(pad);

            GradientDrawable progress = new GradientDrawable();
            progress.setCornerRadius(pad);
            progress.setColor(colorProgress);

            GradientDrawable disabled = new GradientDrawable();
            disabled.setCornerRadius(pad);
            disabled.setColor(0xff808080);

            // The disabled state is added first because a StateListDrawable uses the first state
            // that matches. A disabled bar, such as the boost bar with boost switched off,
            // therefore shows grey instead of the theme color.
            StateListDrawable progressStates = new StateListDrawable();
            progressStates.addState(ColorStateUtils.NOT_ENABLED_STATE_SET, disabled);
            progressStates.addState(ColorStateUtils.ENABLED_STATE_SET, progress);
            // The layers are tagged with the standard background and progress ids, which progress
            // drawables use to tell the track from the fill.
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{background, progressStates});
            layerDrawable.setId(0, android.R.id.background);
            layerDrawable.setId(1, android.R.id.progress);
            bar.setProgressDrawable(layerDrawable);
        } else if ("equalizerRotateView".equals(tag)) {
            ((RotateCircleView) view).setProgressColor(colorStyle.getBorderColor());
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_effect;
    }

    /**
     * Effect updates are ignored on this screen.
     */
    @Override
    public void updateEffect(Effect effect) {
    }

    @Override
    public void onClick(View v) {
        // Only the reverb row registers this fragment as its click listener.
        if (v.getId() == R.id.equalizer_reverb_layout) {
            reverbHelper.showReverbDialog();
        }
    }

    /**
     * Called by the event bus and also directly from initViews; the value is in device volume
     * steps.
     */
    @EventSubscriber
    public void onVolumeProgressChanged(CountHolder volume) {
        volumeSeek.setProgress(volume.getValue());
    }

    @Override
    public void onRotateChanged(RotateCircleView view, int progress) {
        // A knob's progress becomes a fraction of its own max, for example 30 of 100 gives 0.3,
        // and view identity picks the setting to change.
        float percent = (float) progress / view.getMax();
        if (view == bassRotate) {
            EqualizerManager.getInstance().setBassBoost(percent, true);
        } else if (view == virtualRotate) {
            EqualizerManager.getInstance().setVirtualizer(percent, true);
        } else if (view == leftRotate) {
            EqualizerManager.getInstance().setLeftVolume(percent);
        } else if (view == rightRotate) {
            EqualizerManager.getInstance().setRightVolume(percent);
        }
    }

    /**
     * Preset names are not shown on this screen, so this callback does nothing.
     */
    @Override
    public void setCurrentPreset(String str, int type) {
    }

    @Override
    public void selectPreset(int reverb) {
        String[] reverbs = getResources().getStringArray(R.array.equize_reverb);
        reverbText.setText(reverbs[reverb]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps the scroll view from taking over a drag that started on a seek bar;
        // onStopTrackingTouch releases it.
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float percent;
        // Changes made in code, such as onVolumeProgressChanged or initViews, have fromUser false
        // and are not written back.
        if (fromUser) {
            percent = (float) progress / seekBar.getMax();
            if (seekBar == volumeSeek) {
                AudioHelper audioHelper = AudioHelper.getInstance();
                // Turns the fraction back into device volume steps, and the int cast truncates.
                audioHelper.setVolume((int) ((float) audioHelper.getMaxVolume() * percent));
            } else if (seekBar == boostSeek) {
                EqualizerManager.getInstance().setVolumeBoost(percent, true);
            }
        }
    }

    @Override
    public void onSelectBoxChanged(SelectBox box, boolean touch, boolean check) {
        // Dependent controls follow the toggle on every change, but the setting is saved only when
        // touch is true.
        if (boostToggle == box) {
            boostSeek.setEnabled(check);
            if (touch) {
                EqualizerManager.getInstance().setVolumeBoostEnabled(check, true);
            }
        } else if (balanceToggle == box) {
            leftRotate.setEnabled(check);
            rightRotate.setEnabled(check);
            leftLabel.setEnabled(check);
            rightLabel.setEnabled(check);
            if (touch) {
                EqualizerManager.getInstance().setBalanceEnabled(check, true);
            }
        }
    }
}
