/*
 * Shows a full-screen player over the lock screen, with a clock, the current track's title, artist
 * and artwork, a seek bar and play controls. On create it seeds every view from AudioController's
 * current state, then keeps the views current through @EventSubscriber handlers for track, play
 * state, progress, mode and theme changes. Buttons, seek drags and the menu dialog call back into
 * AudioController. A main-thread handler refreshes the clock while the activity is started. The
 * screen closes by dragging it away or by the menu's turn-off action.
 */
package com.prisario.music.activity.music;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.DragDismissLayout;
import com.prisario.music.view.DragDismissListener;
import com.prisario.music.view.SeekBar;
import com.prisario.music.view.SeekBarChangeListener;
import com.lb.library.AndroidUtil;
import com.lb.library.TimeUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.StandardDialog;
import app.event.ItemHolder;
import app.bus.EventSubscriber;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import player.playmode.PlayModes;
import app.theme.ColorStyle;
import app.ui.image.BaseArtwork;
import app.ui.image.MediaItemArtwork;
import app.util.holder.FlagHolder;
import app.util.holder.IndexHolder;
import app.util.holder.SourceBox;

import video.player.hd.videoplayer.R;

public class LockScreenActivity extends BaseMediaActivity implements SeekBarChangeListener, View.OnClickListener, DragDismissListener {
    private ImageView albumView;
    private TextView artistView;
    private TextView titleView;
    private SeekBar progressBar;
    private String dateFormat;
    private String timeFormat;
    private TextView dateView;
    private TextView timeView;
    private MediaItem currentMedia;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView modeButton;
    private ImageView playPauseButton;
    private ImageView favouriteButton;
    private View lineView;
    private ImageView skinView;

    /**
     * Bound to the main looper so the clock task touches views on the UI thread; onStart posts it
     * and onStop removes it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateTimeTask = new LockScreenTimerRunnable(this);

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as a
     * service, and EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Reads the wall clock once so the date and time text come from the same instant. It then
     * sizes the divider under the date to the date text's measured width plus 10dp. For example,
     * 200px of text at density 2 gives a 220px wide, 1px high line.
     */
    final void updateTimeViews() {
        long time = System.currentTimeMillis();

        dateView.setText(TimeUtil.formatDate(time, dateFormat));
        timeView.setText(TimeUtil.formatDate(time, timeFormat));
        int width = (int) dateView.getPaint().measureText(dateView.getText().toString()) + MediaUtils.dpToPx(this, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 1);
        params.leftMargin = MediaUtils.dpToPx(this, 10);
        params.topMargin = MediaUtils.dpToPx(this, 4);
        lineView.setLayoutParams(params);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        dateFormat = getString(R.string.date_format);
        // A setting of 0 selects the 12-hour pattern, so 14:05 shows as 02:05; any other value
        // selects 24-hour text.
        timeFormat = SettingManager.getInstance().getTimeFormat() == 0 ? "hh:mm" : "HH:mm";
        currentTimeView = findViewById(R.id.lock_curr_time);
        totalTimeView = findViewById(R.id.lock_total_time);
        progressBar = findViewById(R.id.lock_progress);
        progressBar.setOnSeekBarChangeListener(this);
        skinView = findViewById(R.id.lock_play_skin);
        timeView = findViewById(R.id.lock_time);
        dateView = findViewById(R.id.lock_date);
        titleView = findViewById(R.id.lock_play_title);
        artistView = findViewById(R.id.lock_play_artist);
        albumView = findViewById(R.id.lock_play_album);
        modeButton = findViewById(R.id.control_mode);
        playPauseButton = findViewById(R.id.control_play_pause);
        favouriteButton = findViewById(R.id.lock_play_favourite);
        lineView = findViewById(R.id.lock_line);

        findViewById(R.id.control_previous).setOnClickListener(this);
        findViewById(R.id.control_next).setOnClickListener(this);
        findViewById(R.id.lock_more).setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);

        ((DragDismissLayout) findViewById(R.id.pull)).setOnDismissListener(this);

        // Seeds each view from AudioController's current state so the screen is correct as soon as
        // it opens. This must follow the view lookups above, because each handler writes to those
        // fields.
        onMusicChanged(ItemHolder.of(AudioController.getInstance().getCurrentItem()));
        onMusicStateChanged(FlagHolder.of(AudioController.getInstance().isPlaying()));
        onMusicProgressChanged(IndexHolder.of(AudioController.getInstance().getProgress()));
        onModeChanged(SourceBox.of(AudioController.getInstance().getPlayMode()));

        updateTimeViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected boolean interceptOnCreate(Bundle savedInstanceState) {
        // Window flags are set here, ahead of the base class's create handling. SHOW_WHEN_LOCKED
        // lets the activity appear above the keyguard, and DISMISS_KEYGUARD dismisses a non-secure
        // keyguard.
        applyLockWindowFlags(getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        return super.interceptOnCreate(savedInstanceState);
    }

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        // Closes any dialog still open, such as the turn-off prompt, when the activity is
        // released.
        BaseDialog.dismissAll();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek. onMusicProgressChanged calls setProgress with fromUser
        // false, so playback updates do not loop back into seekTo.
        if (fromUser) {
            AudioController.getInstance().seekTo(progress, false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_previous:
                AudioController.getInstance().playPreviousTrack();
                break;
            case R.id.control_next:
                AudioController.getInstance().playNextTrack();
                break;
            case R.id.control_play_pause:
                AudioController.getInstance().togglePlay();
                break;
            case R.id.lock_play_favourite:
                // If the current item reports isSelected, a toast is shown and the favourite is
                // not toggled. The button's own selected state comes from isFavorite in
                // onMusicChanged.
                if (currentMedia.isSelected()) {
                    UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.add_favourite_error));
                } else {
                    AudioController.getInstance().toggleFavorite(currentMedia);
                }
                break;
            case R.id.control_mode:
                // Sets the mode that PlayModes.getCurrentPlayMode() returns. The icon and label
                // are redrawn only in onModeChanged.
                AudioController.getInstance().setPlayMode(PlayModes.getCurrentPlayMode());
                break;
            case R.id.lock_more:
                AlertParams alertParams = MediaUtils.createMenuStyle(this);
                alertParams.title = getString(R.string.lock_dialog_title);
                alertParams.message = getString(R.string.lock_dialog_msg);
                alertParams.positiveText = getString(R.string.cancel);
                alertParams.negativeText = getString(R.string.turn_off);
                // Cancel is the positive button and only closes the dialog; the turn-off action is
                // on the negative button.
                alertParams.negativeListener = new LockScreenExitListener(this);

                BaseDialog dialog = StandardDialog.getOrCreate(this, alertParams);
                // The dialog gets its own window, so it needs the same fullscreen and immersive
                // flags as the activity to appear the same way above the lock screen.
                applyLockWindowFlags(dialog.getWindow());
                dialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Returns early on a null window, since a dialog may not have one yet. Below KitKat it falls
     * back to a plain fullscreen flag. From LOLLIPOP_MR1 on, the status bar is drawn transparent
     * by the app. KitKat through Lollipop uses a translucent status bar instead. Every path from
     * KitKat on then lays out under the system bars and hides navigation in immersive mode.
     */
    private void applyLockWindowFlags(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.getDecorView().setSystemUiVisibility(View.GONE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);    //设置全屏布局
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.setAttributes(params);
        }

    }

    /**
     * Does not call super, so the back key never closes this screen. It closes only through the
     * drag dismiss or the turn-off dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @EventSubscriber
    public void onModeChanged(SourceBox sourceBox) {
        // The play mode is read again from AudioController, so the event's payload is not used.
        modeButton.setImageResource(PlayModes.getModeIconWhiteRes(AudioController.getInstance().getPlayMode()));
        ((TextView) findViewById(R.id.control_mode_word)).setText(PlayModes.getModeNameRes(AudioController.getInstance().getPlayMode()));
    }

    @EventSubscriber
    public void onMusicChanged(ItemHolder musicEvent) {
        currentMedia = musicEvent.getItem();
        titleView.setText(app.media3.MediaUtils.getDisplayName(currentMedia));
        artistView.setText(currentMedia.getArtist());
        // The bar range is 0 to getDuration(), and the same value is formatted as the total time.
        // Progress values must use the same unit.
        progressBar.setMax(currentMedia.getDuration());
        totalTimeView.setText(TimeUtil.formatDuration(currentMedia.getDuration()));
        favouriteButton.setSelected(currentMedia.isFavorite());

        // Uses two separate artwork objects because each view has its own placeholder drawable.
        // The background skin also gets a corner radius of 2, and the album view does not.
        BaseArtwork albumArtwork = new MediaItemArtwork(currentMedia);
        albumArtwork.setDrawableRes(R.drawable.default_musicplay_album);
        albumArtwork.setRadius(2);
        MediaUtils.loadThumbnail(skinView, albumArtwork);

        albumArtwork = new MediaItemArtwork(currentMedia);
        albumArtwork.setDrawableRes(R.drawable.default_lock);
        MediaUtils.loadThumbnail(albumView, albumArtwork);
    }

    @Override
    @EventSubscriber
    public void onThemeChanged(ColorStyle theme) {
        super.onThemeChanged(theme);
        progressBar.setThumbColor(ColorStateList.valueOf(theme.getBorderColor()));
        progressBar.setProgressDrawable(MediaUtils.createHorizontalProgress(0x80FFFFFF, theme.getBorderColor(), 8));
    }

    @EventSubscriber
    public void onMusicProgressChanged(IndexHolder musicProgressEvent) {
        progressBar.setProgress(musicProgressEvent.getValue());
        currentTimeView.setText(TimeUtil.formatDuration(musicProgressEvent.getValue()));
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder musicStateEvent) {
        // Selected means playing, so while music plays the label offers pause, and otherwise it
        // offers play.
        playPauseButton.setSelected(musicStateEvent.getValue());
        ((TextView) findViewById(R.id.control_play_pause_word)).setText(musicStateEvent.getValue() ? R.string.music_player_pause : R.string.play);
    }

    @Override
    public void onSlideCompleted(View view) {
        // Called when the drag-to-dismiss gesture finishes, and ends the activity.
        AndroidUtil.end(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // first refresh at the start of the next minute
        long next = 60000 - (System.currentTimeMillis() % 60000);
        // Clears any pending refresh first so only one clock task is ever queued.
        handler.removeCallbacks(updateTimeTask);
        handler.postDelayed(updateTimeTask, next);
        // Refresh now so the clock is correct at once, without waiting up to a minute; only the
        // posted task reschedules itself. For example, at 45.3s past the minute, next = 60000 -
        // 45300 = 14700ms.
        updateTimeViews();
    }

    @Override
    protected void onStop() {
        // Stops the clock while the screen is not visible and closes open dialogs before the base
        // class stops.
        handler.removeCallbacks(updateTimeTask);
        BaseDialog.dismissAll();
        super.onStop();
    }

}
