/*
 * Shows a large-control drive screen for the app-wide AudioController: current title and artist,
 * play/pause, previous and next, a circular progress view, favorite and play-mode buttons. Every
 * action goes to the AudioController singleton, and the view is updated by the @EventSubscriber
 * handlers for track, state, mode and progress events. initViews calls those same handlers once
 * with the controller's current values, so the screen is filled before any event arrives. The
 * window keeps the screen on, and an optional reminder dialog appears when the matching setting is
 * enabled.
 */
package com.prisario.music.activity.music;

import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.mediaplayer.activity.BaseFragment;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CircleProgressView;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.event.ItemHolder;
import app.task.ExecutorHolder;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.SourceBox;
import player.playmode.PlayModes;
import app.bus.EventSubscriber;

import video.player.hd.videoplayer.R;

public class ActivityDriveMode extends BaseMediaActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView artistText;
    private ImageView previousButton;
    private ImageView playPauseButton;
    private ImageView nextButton;
    private CircleProgressView progressView;
    private ImageView favoriteButton;
    private ImageView modeButton;

    /**
     * Last item from onMusicChanged; the favorite button checks it.
     */
    private MediaItem currentItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_mode;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // The returned theme is discarded; the call only fetches it.
        ColorThemeManager.getInstance().getTheme();

        titleText = contentView.findViewById(R.id.drive_mode_title);
        artistText = contentView.findViewById(R.id.drive_mode_artist);
        previousButton = contentView.findViewById(R.id.drive_mode_previous);
        playPauseButton = contentView.findViewById(R.id.drive_mode_play_pause);
        nextButton = contentView.findViewById(R.id.drive_mode_next);
        progressView = contentView.findViewById(R.id.drive_mode_progress);
        favoriteButton = contentView.findViewById(R.id.drive_mode_favorite);
        modeButton = contentView.findViewById(R.id.drive_mode);

        contentView.findViewById(R.id.drive_mode_close).setOnClickListener(this);
        contentView.findViewById(R.id.drive_mode_queue).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);

        // Wrapping the live controller values in the event holder types lets the subscriber
        // methods double as the initial fill.
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));

        // The reminder's OK and Cancel go to DriveModeDisableListener and DriveModeDialogListener.
        // The dialog can't be dismissed by back or by an outside tap, so one of them must be
        // chosen.
        if (SettingManager.getInstance().isDriveModeRemindEnabled()) {
            View contentView2 = getLayoutInflater().inflate(R.layout.layout_drive_remind, null);
            AlertParams params = MediaUtils.createMenuStyle(this);
            params.cancelable = false;
            params.canceledOnTouchOutside = false;
            params.contentView = contentView2;
            params.positiveText = getString(R.string.ok).toUpperCase();
            params.positiveListener = new DriveModeDisableListener(this);
            params.negativeText = getString(R.string.cancel).toUpperCase();
            params.negativeListener = new DriveModeDialogListener(this);

            // The inflated reminder view is themed before it is shown.
            ColorThemeManager.getInstance().applyTheme(contentView2);
            StandardDialog.showDialog(this, params);
        }
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // Done in interceptOnCreate, before the superclass runs, so the cutout mode and
        // keep-screen-on flag are set on the window early.
        app.media3.MediaUtils.enableCutoutDisplay(this);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drive_mode_close:
                onBackPressed();
                break;
            case R.id.drive_mode_queue:
                ActivityPlayQueue.start(this);
                break;
            case R.id.drive_mode_previous:
                AudioController.getInstance().playPreviousTrack();
                break;
            case R.id.drive_mode_play_pause:
                // With a remaining count of 0, DriveModePlayRunnable runs on the network executor
                // instead of togglePlay.
                if (AudioController.getInstance().getRemainingCount() == 0) {
                    ExecutorHolder.getNetworkExecutor()
                            .execute(new DriveModePlayRunnable(this));
                } else {
                    AudioController.getInstance().togglePlay();
                }
                break;
            case R.id.drive_mode_next:
                AudioController.getInstance().playNextTrack();
                break;
            case R.id.drive_mode_favorite:
                // Only an unselected item can be toggled. A missing item, or one whose category is
                // -1, gets the empty-list toast. A selected item gets the favorite error toast
                // instead.
                if (currentItem == null || !currentItem.isSelected()) {
                    if (currentItem == null
                            || currentItem.getCategory() == -1) {
                        UiUtil.showToastText(this,
                                0,
                                getResources().getString(R.string.list_is_empty));
                        return;
                    }
                    AudioController.getInstance().toggleFavorite(currentItem);
                } else {
                    UiUtil.showToastText(this,
                            0,
                            getResources().getString(R.string.add_favourite_error));
                }
                break;
            case R.id.drive_mode:
                // Passes PlayModes.getCurrentPlayMode() to the controller; the icon changes only
                // when onModeChanged runs.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                break;
        }
    }

    @Override
    public void onDialogChanged(BaseFragment fragment, boolean add) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.right_in, R.anim.fade_out,
                R.anim.fade_in, R.anim.right_out);
        // The fragment goes over the activity's content view under its class name as tag. It joins
        // the back stack only when add is true, so back can remove it.
        transaction.add(android.R.id.content, fragment, fragment.getClass().getName());
        if (add) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void bind(ColorStyle theme, Object tag, View view) {
        // Only the view tagged "CircleProgressView" is themed here: divider color for the ring
        // background, border color for the progress.
        if ("CircleProgressView".equals(tag)) {
            CircleProgressView progressView = (CircleProgressView) view;
            progressView.setBackgroundColor(theme.getDividerColor());
            progressView.setProgressColor(theme.getBorderColor());
        }
    }

    @EventSubscriber
    public void onModeChanged(SourceBox event) {
        // The icon comes from the controller's current mode, not from the event's contents.
        modeButton.setImageResource(PlayModes.getModeIconRes(AudioController.getInstance().getPlayMode()));
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder event) {
        currentItem = event.getItem();
        titleText.setText(app.media3.MediaUtils.getDisplayName(currentItem));
        artistText.setText(currentItem.getArtist());
        favoriteButton.setSelected(currentItem.isFavorite());
        if (!favoriteButton.isSelected()) {
            favoriteButton.setColorFilter(new LightingColorFilter(-570425344, 1));
        } else {
            favoriteButton.clearColorFilter();
        }
        // This second check settles the final filter: a selected button has none, otherwise a
        // black or white filter by light theme.
        if (favoriteButton.isSelected()) {
            favoriteButton.clearColorFilter();
        } else {
            favoriteButton.setColorFilter(ColorThemeManager.getInstance().isLightTheme() ? 0xff000000 : 0xffffffff);
        }
        // An item whose category is -1 gets a maximum of 0 instead of its duration.
        progressView.setMax(currentItem.getCategory() == -1 ? 0 : currentItem.getDuration());
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder progress) {
        // The event's value goes straight to the progress view, on the scale set by setMax in
        // onMusicChanged.
        progressView.setProgress(progress.getValue());
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder event) {
        // The selected state and the label below show pause while playing and play otherwise.
        playPauseButton.setSelected(event.getValue());
        ((TextView) findViewById(R.id.drive_mode_play_pause_word)).setText(event.getValue() ? R.string.music_player_pause : R.string.play);
    }
}
