/*
 * Screen that shows and edits the shared equalizer state: five band bars, preset and reverb
 * choice, bass and virtualizer knobs, system volume, volume boost and left/right balance.
 * initViews copies every current value from EqualizerManager and AudioHelper into the views and
 * registers this activity as the listener for them all. User changes flow back to the managers
 * through onProgressChanged, onRotateChanged and onSelectBoxChanged. Preset choices from
 * EffectPopupWindow and EqualizerDialogs come back through onEffectSelected, setCurrentPreset,
 * updateEffect and selectPreset. Most values convert between view progress and a 0..1 fraction by
 * dividing by or multiplying by each view's max.
 */
package com.prisario.music.activity.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.equalizer.EqualizerBands;
import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.EqualizerToggleButton;
import com.prisario.music.view.RotateCircleView;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarListener;
import com.prisario.music.view.SelectBox;
import com.prisario.music.view.SelectBoxListener;
import com.prisario.music.view.SeekBarChangeListener;
import com.lb.library.CommonUtil;
import com.lb.library.UiUtil;
import com.lb.library.ColorStateUtils;

import app.media.util.MediaUtils;
import app.util.holder.CountHolder;
import app.equalizer.dialogs.EqualizerDialogs;
import app.equalizer.dialogs.EqualizerEditCallback;
import app.theme.ColorStyle;
import app.ui.equalizer.EffectPopupListener;
import app.ui.equalizer.EffectPopupWindow;
import app.overlay.AdManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

public class ActivityEqualizer extends BaseMediaActivity implements EffectPopupListener, EqualizerEditCallback, View.OnClickListener, SelectBoxListener, SeekBarChangeListener, SeekBarListener {
    private TextView typeText;
    private TextView reverbText;
    private View rightText;
    private View leftText;
    private ImageView typeImage;
    private EffectPopupWindow presetManager;
    private EqualizerDialogs reverbController;
    private View typeLayout;
    private EqualizerToggleButton equalizerToggle;
    private EqualizerToggleButton balanceBox;
    private EqualizerToggleButton volumeBoostBox;
    private NestedScrollView scrollView;
    private RotateCircleView bassRotate;
    private RotateCircleView leftRotate;
    private RotateCircleView rightRotate;
    private RotateCircleView virtualRotate;
    private SeekBar volumeSeekBar;
    private SeekBar volumeBoostSeekBar;
    private List seekBars;

    /**
     * Both flags travel as intent extras, and initViews starts playback only when both are true.
     */
    public static void start(Activity activity, boolean videoPlayer, boolean playerState) {
        Intent intent = new Intent(activity, ActivityEqualizer.class);
        intent.putExtra("player_state", playerState);
        intent.putExtra("video_player", videoPlayer);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        UiUtil.fitViewToStatusBar(findViewById(R.id.status_bar_space));
        // The defaults are player_state true and video_player false, so an intent without extras
        // does not start playback.
        boolean playerState = getIntent().getBooleanExtra("player_state", true);
        boolean videoPlayer = getIntent().getBooleanExtra("video_player", false);
        if (playerState && videoPlayer) {
            AudioController.getInstance().startPlayback();
        }
        findViewById(R.id.equalizer_back).setOnClickListener(this);
        equalizerToggle = (EqualizerToggleButton) view.findViewById(R.id.equalizer_toggle);
        equalizerToggle.setListener(this);
        typeLayout = view.findViewById(R.id.equalizer_type_layout);
        typeImage = (ImageView) view.findViewById(R.id.equalizer_type_image);
        typeText = (TextView) view.findViewById(R.id.equalizer_type_text);
        typeLayout.setOnClickListener(this);
        typeImage.setOnClickListener(this);

        ViewGroup seekBarParent = (ViewGroup) view.findViewById(R.id.equalizer_seek_parent);
        seekBars = new ArrayList();
        // The band rows are every second child of the parent, at indexes 1, 3, 5, 7 and 9. Each
        // bar gets the range -15..15 and its band index as a tag, which onProgressChanged reads
        // back to pick the band.
        for (int i = 0; i < 5; i++) {
            View childView = seekBarParent.getChildAt((i * 2) + 1);
            SeekBar seekBar = (SeekBar) childView.findViewById(R.id.equalizer_item_seek);
            seekBar.setRange(-15, 15);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setTag(R.id.selected_view, Integer.valueOf(i));
            seekBars.add(seekBar);
            ((TextView) childView.findViewById(R.id.equalizer_item_text)).setText(EqualizerBands.getFrequencyText(i));
        }

        Effect currentEffect = EqualizerManager.getInstance().getCurrentEffect();
        setCurrentPreset(currentEffect.getName(), currentEffect.getId());
        updateEffect(currentEffect);
        equalizerToggle.setSelected(EqualizerManager.getInstance().isEqualizerEnabled());
        presetManager = new EffectPopupWindow(this);
        presetManager.setListener(this);
        reverbController = new EqualizerDialogs(this);
        reverbController.setListener(this);
        // The dialogs report to this activity as listener and to the popup window as callback.
        reverbController.setCallback(presetManager);

        scrollView = (NestedScrollView) view.findViewById(R.id.equalizer_scroll_view);
        reverbText = (TextView) view.findViewById(R.id.equalizer_reverb);
        view.findViewById(R.id.equalizer_reverb_layout).setOnClickListener(this);
        if (reverbController != null) {
            // The stored reverb value is used directly as an index into the equize_reverb array,
            // so it must lie within the array's bounds.
            int preset = EqualizerManager.getInstance().getReverb();
            String[] reverbStrings = getResources().getStringArray(R.array.equize_reverb);
            reverbText.setText(reverbStrings[preset]);
        }

        bassRotate = (RotateCircleView) view.findViewById(R.id.equalizer_bass_rotate);
        virtualRotate = (RotateCircleView) view.findViewById(R.id.equalizer_virtual_rotate);
        bassRotate.setListener(this);
        virtualRotate.setListener(this);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.equalizer_volume_progress);
        volumeSeekBar.setMax(AudioHelper.getInstance().getMaxVolume());
        volumeBoostSeekBar = (SeekBar) view.findViewById(R.id.equalizer_volume_boost_progress);
        volumeBoostBox = (EqualizerToggleButton) view.findViewById(R.id.equalizer_volume_boost_box);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostSeekBar.setOnSeekBarChangeListener(this);
        volumeBoostBox.setListener(this);
        leftText = view.findViewById(R.id.equalizer_left_text);
        rightText = view.findViewById(R.id.equalizer_right_text);
        leftRotate = (RotateCircleView) view.findViewById(R.id.equalizer_left_rotate);
        rightRotate = (RotateCircleView) view.findViewById(R.id.equalizer_right_rotate);
        balanceBox = (EqualizerToggleButton) view.findViewById(R.id.equalizer_balance_box);
        leftRotate.setListener(this);
        rightRotate.setListener(this);
        balanceBox.setListener(this);
        // Manager values are fractions scaled by each view's max and truncated; e.g. a bass boost
        // of 0.5 on a knob whose max is 1000 gives progress 500.
        bassRotate.setProgress((int) (EqualizerManager.getInstance().getBassBoost() * bassRotate.getMax()));
        virtualRotate.setProgress((int) (EqualizerManager.getInstance().getVirtualizer() * virtualRotate.getMax()));
        // The current volume goes through the same handler as bus volume events and is used as the
        // progress unscaled, which fits because the bar's max was set to the maximum volume above.
        onVolumeProgressChanged(new CountHolder(AudioHelper.getInstance().getCurrentVolume()));
        volumeBoostSeekBar.setProgress((int) (EqualizerManager.getInstance().getVolumeBoost() * volumeBoostSeekBar.getMax()));
        leftRotate.setProgress((int) (EqualizerManager.getInstance().getLeftVolume() * leftRotate.getMax()));
        rightRotate.setProgress((int) (EqualizerManager.getInstance().getRightVolume() * rightRotate.getMax()));
        volumeBoostBox.setSelected(EqualizerManager.getInstance().isVolumeBoostEnabled());
        balanceBox.setSelected(EqualizerManager.getInstance().isBalanceEnabled());

        // The interstitial is requested only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AdManager.showFeaturesInterstitial(this, false, null);
        }
    }

    @Override
    public void onSelectBoxChanged(SelectBox selectBox, boolean programmatically, boolean selected) {
        if (volumeBoostBox == selectBox) {
            volumeBoostSeekBar.setEnabled(selected);
            if (programmatically) {
                EqualizerManager.getInstance().setVolumeBoostEnabled(selected, true);
            }
        } else if (balanceBox == selectBox) {
            leftRotate.setEnabled(selected);
            rightRotate.setEnabled(selected);
            leftText.setEnabled(selected);
            rightText.setEnabled(selected);
            if (programmatically) {
                EqualizerManager.getInstance().setBalanceEnabled(selected, true);
            }
        } else {
            CommonUtil.setViewEnabled(typeLayout, selected, null);
            CommonUtil.setViewEnabled(getRootView().findViewById(R.id.equalizer_seek_parent), selected, null);
            if (programmatically) {
                EqualizerManager.getInstance().setEqualizerEnabled(selected, true);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the scroll view from taking the drag while a bar is held. onStopTrackingTouch
        // releases it.
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes with fromUser true are written back. The setProgress calls from
        // updateEffect and volume events skip this branch, so they do not echo back to the
        // managers.
        if (fromUser) {
            float res = ((float) progress) / ((float) seekBar.getMax());
            if (seekBar == volumeSeekBar) {
                AudioHelper instance = AudioHelper.getInstance();
                // Because the bar's max equals the maximum volume, the fraction times that maximum
                // gives about the same step count as the progress, truncated to an int.
                instance.setVolume((int) (((float) instance.getMaxVolume()) * res));
                return;
            } else if (seekBar == volumeBoostSeekBar) {
                EqualizerManager.getInstance().setVolumeBoost(res, true);
                return;
            } else {
                // A band drag stores that band's fraction and passes -1 to setCurrentPreset, which
                // keeps the current effect's name but switches to the save icon.
                int customPosition = (Integer) seekBar.getTag(R.id.selected_view);
                EqualizerManager.getInstance().setBandLevel(customPosition, res);
                setCurrentPreset(EqualizerManager.getInstance().getCurrentEffect().getName(), -1);
                return;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    /**
     * Builds a two-layer drawable with a rounded background in outColor over which sits a rounded
     * state-dependent layer. The disabled state is added first, so a disabled view matches it
     * before the enabled entry and shows the fixed colour instead of inColor. Both layers get the
     * given corner radius and ids so the seek bar can find them.
     */
    public Drawable createSeekBarDrawable(int outColor, int inColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(outColor);
        drawable.setCornerRadius((float) radius);
        GradientDrawable mDrawable1 = new GradientDrawable();
        mDrawable1.setCornerRadius((float) radius);
        mDrawable1.setColor(inColor);
        GradientDrawable mDrawable2 = new GradientDrawable();
        mDrawable2.setCornerRadius((float) radius);
        mDrawable2.setColor(-8355712);
        StateListDrawable thumbDrawable = new StateListDrawable();
        thumbDrawable.addState(ColorStateUtils.NOT_ENABLED_STATE_SET, mDrawable2);
        thumbDrawable.addState(ColorStateUtils.ENABLED_STATE_SET, mDrawable1);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, thumbDrawable});
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908301);
        return layerDrawable;
    }

    @Override
    public void bind(ColorStyle mColorStyle, Object name, View view) {
        int color;
        if ("equalizerToggleButton".equals(name)) {
            ((EqualizerToggleButton) view).setSelectColor(mColorStyle.getBorderColor());
        } else if ("equalizerSeekBar".equals(name)) {
            color = MediaUtils.dpToPx(this, 4.0f);
            SeekBar seekBar = (SeekBar) view;
            seekBar.setThumbColor(ColorStateUtils.createColorStateList(mColorStyle.getBorderColor(), -11711155));
            seekBar.setProgressDrawable(createSeekBarDrawable(1634232424, mColorStyle.getBorderColor(), color));
        } else if ("equalizerSeekBar1".equals(name)) {
            color = MediaUtils.dpToPx(this, 4.0f);
            SeekBar seekBar1 = (SeekBar) view;
            seekBar1.setThumbColor(ColorStateUtils.createColorStateList(mColorStyle.getBorderColor(), mColorStyle.getBorderColor()));
            seekBar1.setProgressDrawable(createSeekBarDrawable(1634232424, mColorStyle.getBorderColor(), color));
        } else if ("equalizerSaveImage".equals(name)) {
            // The save control may be an ImageView or a TextView; both get the same three-state
            // colour list, as an image tint or as text colour.
            if (view instanceof ImageView) {
                androidx.core.widget.ImageViewCompat.setImageTintList((ImageView) view, ColorStateUtils.createThreeStateColorStateList(-1, mColorStyle.getBorderColor(), -8355712));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorStateUtils.createThreeStateColorStateList(-1, mColorStyle.getBorderColor(), -8355712));
            }
        } else if ("equalizerRotateView".equals(name)) {
            ((RotateCircleView) view).setProgressColor(mColorStyle.getBorderColor());
        }
    }

    @Override
    public void updateEffect(Effect effect) {
        int i = 0;
        while (i < seekBars.size()) {
            SeekBar seekBar = (SeekBar) seekBars.get(i);
            // Band levels map linearly from -1500..1500 to a 0..1 fraction: level × 0.5 / 1500 +
            // 0.5. E.g. 750 gives 0.75, and if getMax() were 30 that is 22.5, truncated to 22;
            // -1500 gives 0 and 1500 gives 1.
            float level = ((((float) effect.getBandLevel(i)) * 0.5f) / 1500.0f) + 0.5f;
            int pro = (int) (level * ((float) seekBar.getMax()));
            if (SeekBar.smoothProgress) {
                seekBar.setProgressSmoothly(pro);
            } else {
                seekBar.setProgress(pro);
            }
            i++;
        }
        // smoothProgress applies only once. It is cleared here, so only the update right after
        // onEffectSelected animates.
        SeekBar.smoothProgress = false;
    }

    @Override
    public void selectPreset(int reverbPreset) {
        String[] strings2 = getResources().getStringArray(R.array.equize_reverb);
        reverbText.setText(strings2[reverbPreset]);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.equalizer_back:
                onBackPressed();
                return;
            case R.id.equalizer_reverb_layout:
                reverbController.showReverbDialog();
                return;
            case R.id.equalizer_type_layout:
            case R.id.equalizer_type_image:
                if (view.getId() == R.id.equalizer_type_image && typeImage.isSelected()) {
                    reverbController.showSavePresetDialog();
                    return;
                } else {
                    presetManager.showAtAnchor(typeLayout);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    @app.bus.EventSubscriber
    public void onThemeChanged(ColorStyle colorStyle) {
        // After the base theme handling, the status bar style is applied again with false.
        super.onThemeChanged(colorStyle);
        UiUtil.setStatusBarStyle(this, false);
    }

    /**
     * Also receives volume events from the bus; the value is set as progress without scaling, and
     * setProgress here does not count as a user change.
     */
    @app.bus.EventSubscriber
    public void onVolumeProgressChanged(CountHolder holder) {
        volumeSeekBar.setProgress(holder.getValue());
    }

    @Override
    public void onRotateChanged(RotateCircleView holder, int progress) {
        float res = ((float) progress) / ((float) holder.getMax());
        if (holder == bassRotate) {
            EqualizerManager.getInstance().setBassBoost(res, true);
        } else if (holder == virtualRotate) {
            EqualizerManager.getInstance().setVirtualizer(res, true);
        } else if (holder == leftRotate) {
            EqualizerManager.getInstance().setLeftVolume(res);
        } else if (holder == rightRotate) {
            EqualizerManager.getInstance().setRightVolume(res);
        }
    }

    @Override
    public void onEffectLongPress(EffectPopupWindow popupManager, Effect effect, boolean longPress) {
        reverbController.showEffectOptions(effect, longPress);
    }

    @Override
    public void setCurrentPreset(String name, int customPosition) {
        typeText.setText(name);
        int drawableId;
        // Positions below 2, including -1 for manual edits, show the selected save icon. Positions
        // 2 to effectIcons.length+1 use effectIcons[position-2], and higher positions use the
        // generic icon. With 10 icons, position 2 maps to index 0, 11 to index 9, and 12 to the
        // generic icon.
        if (customPosition < 2) {
            drawableId = R.drawable.vector_equalizer_save;
            typeImage.setSelected(true);
        } else {
            typeImage.setSelected(false);
            if (customPosition > EffectPopupWindow.effectIcons.length + 1) {
                drawableId = R.drawable.vector_effect_defined;
            } else {
                drawableId = EffectPopupWindow.effectIcons[customPosition - 2];
            }
        }
        typeImage.setImageResource(drawableId);
    }

    @Override
    public void onEffectSelected(EffectPopupWindow popupManager, Effect effect) {
        SeekBar.smoothProgress = true;
        setCurrentPreset(effect.getName(), effect.getId());
        updateEffect(effect);
    }
}
