/*
 * A video player's settings overlay with brightness and volume sliders, a sleep-timer option
 * group, a display-ratio option group and a grid list backed by MorePlayerAdapter.
 * updateMenuLayout inflates the portrait or landscape layout into the content view, wires every
 * listener and seeds each control from the audio, equalizer, brightness, sleep-timer and
 * display-mode state. It runs from initViews and again from onConfigurationChanged, and rebuilds
 * only when the orientation differs from the last build. The slider and group callbacks then push
 * user changes back to those controllers, and volume above the system maximum is turned into
 * equalizer boost.
 */
package app.video.player;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.util.holder.CountHolder;
import app.theme.ColorThemeManager;

import com.prisario.mediaplayer.equalizer.EqualizerManager;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.AudioHelper;
import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.music.activity.video.VideoPlayActivity;
import com.prisario.music.model.video.BrightnessTipView;
import com.prisario.music.view.SeekBarChangeListener;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SingleSelectGroup;
import com.prisario.music.view.SingleSelectListener;
import com.prisario.music.view.VolumeChangeListener;
import com.prisario.music.view.VolumeSeekBar;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;

import video.player.hd.videoplayer.R;

public class PlayerMenuFragment extends BaseFragment implements View.OnClickListener, SeekBarChangeListener, SingleSelectListener, VolumeChangeListener {
    /**
     * Both arrays hold ten entries in matching order, so title i pairs with icon i; add or remove
     * entries in both at the same position.
     */
    final int[] menuTitles = new int[]{
            R.string.player_audio_text,
            R.string.subtitle,
            R.string.slidingmenu_theme_night,
            R.string.equalizer,
            R.string.player_loop_text,
            R.string.player_ab_repeat,
            R.string.player_select_audio_text,
            R.string.cl_mirror,
            R.string.video_delete,
            R.string.share
    };
    final int[] menuIcons = new int[]{
            R.drawable.video_ic_player_audio,
            R.drawable.vector_subtitle,
            R.drawable.video_ic_player_night_mode,
            R.drawable.video_vector_left_eq,
            R.drawable.video_ic_player_loop,
            R.drawable.video_ic_player_ab_repeat,
            R.drawable.video_ic_player_select_audio,
            R.drawable.video_ic_player_mirror,
            R.drawable.video_ic_player_delete,
            R.drawable.vector_editor_share,
    };
    /**
     * Static, so it is read once when the class loads and shared by every instance of this
     * fragment.
     */
    private static final int maxVolume = AudioHelper.getInstance().getMaxVolume();
    private ScrollView scrollView;
    private SeekBar brightnessSeekBar;
    private VolumeSeekBar volumeSeekBar;
    private RecyclerView recyclerView;
    /**
     * -1 equals no Configuration orientation constant, so the first updateMenuLayout call always
     * builds the views.
     */
    private int currentOrientation;
    MorePlayerAdapter moreAdapter;

    SingleSelectGroup sleepGroup;
    private SingleSelectGroup ratioGroup;

    /**
     * Integer division gives one fifteenth of the system maximum, e.g. 30 / 15 = 2, but 7 / 15 =
     * 0, which updateMenuLayout raises to 1.
     */
    private int volumeStep = maxVolume / 15;

    public PlayerMenuFragment() {
        currentOrientation = -1;
    }

    /**
     * Every view field is reassigned here, so the callbacks below that touch scrollView or
     * volumeSeekBar rely on this having run once; it does nothing while there is no content view.
     */
    private void updateMenuLayout(int orientation) {
        ViewGroup viewMore = (ViewGroup) getContentView();
        if (viewMore == null) return;
        // An unchanged orientation keeps the current views, so configuration changes that do not
        // rotate the screen skip the rebuild.
        if (currentOrientation == orientation) {
            return;
        }
        if (volumeStep < 1) {
            volumeStep = 1;
        }
        currentOrientation = orientation;
        boolean landscape = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;
        // The old layout is removed first so that the new one is not stacked on top of it; inflate
        // attaches into viewMore and returns it, so the lookups below search only the fresh views.
        viewMore.removeAllViews();
        int layoutRes = landscape ? R.layout.layout_player_menu_landscape : R.layout.layout_player_menu_protrait;
        View view = this.activity.getLayoutInflater().inflate(layoutRes, viewMore);
        scrollView = (ScrollView) view.findViewById(R.id.id_scroll_view);
        view.findViewById(R.id.more_root_view).setOnClickListener(this);
        view.findViewById(R.id.more_view).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_player_more);
        // A new adapter is made on every rebuild because the RecyclerView it served was just
        // removed.
        moreAdapter = new MorePlayerAdapter(this);
        // Ten grid columns in landscape and five in portrait.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, landscape ? 10 : 5, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(moreAdapter);

        brightnessSeekBar = (SeekBar) view.findViewById(R.id.brightness_seekbar);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        volumeSeekBar = view.findViewById(R.id.voice_seekbar);
        volumeSeekBar.setListener(this);

        sleepGroup = (SingleSelectGroup) view.findViewById(R.id.player_sleep_group);
        sleepGroup.setListener(this);

        ratioGroup = (SingleSelectGroup) view.findViewById(R.id.player_ratio_group);
        ratioGroup.setListener(this);

        // The upper half of the volume bar is the equalizer boost above the system maximum
        volumeSeekBar.setMax(AudioHelper.getInstance().getMaxVolume() * 2);
        // When the system volume is at its maximum, the slider also shows the stored boost, e.g.
        // maximum 15 and boost 0.4 give 15 + 6 = 21 of 30; below the maximum the slider equals the
        // system volume.
        int progress = AudioHelper.getInstance().getCurrentVolume();
        CountHolder countHolder = new CountHolder(progress);
        if (countHolder.getValue() == maxVolume) {
            volumeSeekBar.setProgress(maxVolume + (int) (maxVolume * EqualizerManager.getInstance().getVolumeBoost()));
        } else {
            volumeSeekBar.setProgress(countHolder.getValue());
        }
        // The brightness fraction is scaled to the slider range, e.g. 0.5 on a slider with maximum
        // 100 gives 50.
        brightnessSeekBar.setProgress((int) (brightnessSeekBar.getMax() * BrightnessTipView.getBrightness(this.activity)));
        // Map the current sleep setting to its option index
        int sleepSelectPos = 0;
        if (AudioController.getInstance().isSleepAfterTrack()) {
            sleepSelectPos = 4;
        } else {
            int sleepMinutes = SleepTimerController.getInstance().getSleepMinutes();
            switch (sleepMinutes) {
                case 30:
                    sleepSelectPos = 2;
                    break;
                case 60:
                    sleepSelectPos = 3;
                    break;
                case 10:
                    sleepSelectPos = 1;
                    break;
                default:
                    if (sleepMinutes > 0)
                        sleepSelectPos = 5;
            }
        }
        sleepGroup.setSelectedIndex(sleepSelectPos);
        // The activity's display mode number is used directly as the ratio option index.
        ratioGroup.setSelectedIndex(((VideoPlayActivity) this.activity).getDisplayMode());
    }

    /**
     * For the sleep group every pick first clears the stored sleep count and flag and cancels the
     * audio controller's timer, so the options never stack. Indices 0 to 3 then start a timer of
     * 0, 10, 30 or 60 minutes; 4 starts playback if it is stopped, stops the timer and shows a
     * toast; higher indices stop after the reset, and 5 is handled in interceptGroupItemClick.
     */
    @Override
    public void onGroupItemClick(ViewGroup viewGroup, View view, int i) {
        switch (viewGroup.getId()) {
            case R.id.player_ratio_group:
                // Index 8 leaves the current display mode unchanged.
                if (i == 8) {
                    return;
                }
                ((VideoPlayActivity) this.activity).applyDisplayMode(i, true, false);
                return;
            case R.id.player_sleep_group:
                SettingManager.getInstance().setSleepCount(0);
                SettingManager.getInstance().setSleepFlag(false);
                AudioController.getInstance().cancelSleepTimer();
                if (i == 0) {
                    SleepTimerController.getInstance().startSleepTimer(this.activity, 0);
                    return;
                } else if (i == 1) {
                    SleepTimerController.getInstance().startSleepTimer(this.activity, 10);
                    return;
                } else if (i == 2) {
                    SleepTimerController.getInstance().startSleepTimer(this.activity, 30);
                    return;
                } else if (i == 3) {
                    SleepTimerController.getInstance().startSleepTimer(this.activity, 60);
                    return;
                } else if (i == 4) {
                    if (!AudioController.getInstance().isPlaying()) {
                        AudioController.getInstance().startPlayback();
                    }
                    SleepTimerController.getInstance().stopSleepTimer();
                    UiUtil.showToastRes(this.activity, R.string.player_sleep_the_end_toast_text);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Throws ClassCastException if the host activity is not a VideoPlayActivity.
     */
    static VideoPlayActivity getVideoActivity(PlayerMenuFragment videoCtrlFragment) {
        return (VideoPlayActivity) videoCtrlFragment.activity;
    }

    /**
     * The OK listener receives this fragment and the picker instance whose view is embedded in the
     * dialog.
     */
    private void showSleepTimeDialog() {
        AlertParams alertParams = MediaUtils.createMenuStyle(this.activity);
        SleepTimePicker sleepTimeSelectView = new SleepTimePicker(this.activity);
        alertParams.background = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.activity, R.drawable.popup_menu_day_bg);
        alertParams.titleColor = Color.BLACK;
        alertParams.contentView = sleepTimeSelectView.getContentView();
        alertParams.title = this.activity.getString(R.string.player_sleep_select_time_title);
        alertParams.positiveText = this.activity.getString(R.string.ok);
        alertParams.negativeText = this.activity.getString(R.string.cancel);
        alertParams.positiveListener = new SleepTimerConfirmListener(this, sleepTimeSelectView);
        StandardDialog.showDialog(this.activity, alertParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_layout_player_menu;
    }

    @Override
    protected void initViews(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // The first build uses the orientation the activity's resources report right now.
        updateMenuLayout(this.activity.getResources().getConfiguration().orientation);
    }

    /**
     * Returns true only for the sleep group's index 5, after opening the picker; every other click
     * returns false.
     */
    @Override
    public boolean interceptGroupItemClick(ViewGroup viewGroup, View view, int i) {
        // The custom sleep option opens a time picker instead of being selected directly
        if (sleepGroup == viewGroup && i == 5) {
            showSleepTimeDialog();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only the main volume slider is handled. E.g. with maximum 15, progress 21 sets the system
     * volume to 15 and boost to (21 - 15) / 15 = 0.4, enabled; progress 9 sets volume 9 and resets
     * boost to 0, disabled.
     */
    public void onVolumeChanged(VolumeSeekBar volumeSeekBar, int progress, boolean isUser) {
        if (volumeSeekBar.getId() == R.id.voice_seekbar) {
            // Progress above the system maximum is applied as equalizer volume boost
            if (progress > maxVolume) {
                AudioHelper.getInstance().setVolume(maxVolume);
                EqualizerManager.getInstance().setVolumeBoost((progress - maxVolume) / (float) maxVolume, true);
                EqualizerManager.getInstance().setVolumeBoostEnabled(true, true);
            } else {
                AudioHelper.getInstance().setVolume(progress);
                EqualizerManager.getInstance().setVolumeBoost(0, true);
                EqualizerManager.getInstance().setVolumeBoostEnabled(false, true);
            }
        }
    }

    /**
     * While a slider is dragged the ScrollView may not take the touch, so vertical finger drift
     * does not scroll the menu; onVolumeTouchEnd and onStopTrackingTouch give it back.
     */
    public void onVolumeTouchStart(VolumeSeekBar volumeSeekBar) {
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    public void onVolumeTouchEnd(VolumeSeekBar volumeSeekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Moves the slider by one volumeStep from its current progress, e.g. 10 with step 1 becomes 11
     * or 9; it needs updateMenuLayout to have run so that volumeSeekBar is set.
     */
    public void adjustVolume(boolean increase) {
        int current = volumeSeekBar.getProgress();
        int newValue = increase ? current + volumeStep : current - volumeStep;
        volumeSeekBar.setProgress(newValue);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Taps on the outer area or the menu container close the menu through the activity's back
     * handling.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_root_view:
            case R.id.more_view:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * The theme is applied again after the layout step because a rotation replaces every view with
     * freshly inflated ones.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateMenuLayout(configuration.orientation);
        onThemeChanged(ColorThemeManager.getInstance().getTheme());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        scrollView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Brightness is written only when z is true, so the programmatic setProgress in
     * updateMenuLayout does not write it back; e.g. 50 of 100 sets 0.5.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        if (z && seekBar.getId() == R.id.brightness_seekbar) {
            float p = (float) i / seekBar.getMax();
            BrightnessTipView.setBrightness(this.activity, p);
        }
    }
}
