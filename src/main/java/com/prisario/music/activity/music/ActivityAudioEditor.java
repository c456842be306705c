/*
 * Lets the user trim the single audio item passed in the launching intent. A SoundWaveView shows
 * the waveform and the selected range; two TimeEditText fields and the ±10 ms buttons edit the
 * same bounds, and a ClipPlayer plays that range. Each edit path writes the new bound into the
 * wave view, the matching text field, the length label and the clip player, so the four stay in
 * step. The app-wide AudioController is paused when the editor opens or its clip starts playing.
 * The clip pauses on onPause, onStop or a true state event. Saving commits any focused time field,
 * may warn about short clips, then proposes a file name that no existing file uses.
 */
package com.prisario.music.activity.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.soundclip.ClipPlayer;
import com.prisario.mediaplayer.soundclip.ClipPressListener;
import com.prisario.mediaplayer.soundclip.ClipSelectionListener;
import com.prisario.mediaplayer.soundclip.ClipStateListener;
import com.prisario.mediaplayer.soundclip.ClipTouchHandler;
import com.prisario.mediaplayer.soundclip.EditorCallback;
import com.prisario.mediaplayer.soundclip.SoundWaveView;
import com.prisario.mediaplayer.soundclip.TimeEditText;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.lb.library.ColorStateUtils;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.StandardDialog;
import app.media.util.MediaUtils;
import app.text.StringUtils;
import app.media3.AppDirectories;
import app.media3.SettingManager;
import app.theme.ColorStyle;
import app.util.holder.FlagHolder;
import androidx.core.widget.ImageViewCompat;
import app.bus.EventSubscriber;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import video.player.hd.videoplayer.R;

public class ActivityAudioEditor extends BaseMediaActivity implements EditorCallback, ClipStateListener, View.OnClickListener, ClipPressListener, ClipSelectionListener {
    private Toolbar toolbar;
    /**
     * Package-private, as are the other unmodified fields, so the static saveClip and code outside
     * this class can reach them through an instance.
     */
    SoundWaveView waveView;
    private TextView lengthText;
    TimeEditText startTimeEdit;
    TimeEditText endTimeEdit;
    ImageView playButton;
    private ImageView startPlusButton;
    private ImageView startMinusButton;
    private ImageView endPlusButton;
    private ImageView endMinusButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * Read from the "music" extra that launch writes; null when the activity is started without
     * it.
     */
    MediaItem currentItem;
    /**
     * Created only when currentItem is present, which is why the lifecycle and event handlers
     * check it for null.
     */
    ClipPlayer clipPlayer;
    /**
     * A new cached pool per initViews call; the waveform load task runs on it.
     */
    Executor executor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_editor;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // Pauses the global player first so its audio doesn't overlap the clip preview.
        if (AudioController.getInstance().isPlaying()) {
            AudioController.getInstance().pausePlayback();
        }

        UiUtil.fitViewToStatusBar(this.findViewById(R.id.status_bar_space));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setTitle(R.string.batch_edit);
        toolbar.setNavigationOnClickListener(new AudioEditorBackListener(this));
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_activity_audio_editor);
        toolbar.setOnMenuItemClickListener(new AudioEditorSaveListener(this));
        UiUtil.setStatusBarStyle(this, false);

        waveView = findViewById(R.id.audio_editor_wave);
        lengthText = findViewById(R.id.audio_editor_length);
        startTimeEdit = findViewById(R.id.audio_editor_start_time);
        endTimeEdit = findViewById(R.id.audio_editor_end_time);
        playButton = findViewById(R.id.audio_editor_play);
        startPlusButton = findViewById(R.id.audio_editor_start_plus);
        startMinusButton = findViewById(R.id.audio_editor_start_minus);
        endPlusButton = findViewById(R.id.audio_editor_end_plus);
        endMinusButton = findViewById(R.id.audio_editor_end_minus);
        zoomInButton = findViewById(R.id.audio_editor_zoom_in);
        zoomOutButton = findViewById(R.id.audio_editor_zoom_out);
        startTimeText = findViewById(R.id.audio_editor_start);
        endTimeText = findViewById(R.id.audio_editor_end);
        previousButton = findViewById(R.id.audio_editor_previous);
        nextButton = findViewById(R.id.audio_editor_next);

        startPlusButton.setOnClickListener(this);
        startMinusButton.setOnClickListener(this);
        endPlusButton.setOnClickListener(this);
        endMinusButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        // previous and next use touch handlers rather than click listeners; ClipTouchHandler
        // reports back through onClipPress.
        previousButton.setOnTouchListener(new ClipTouchHandler(this));
        nextButton.setOnTouchListener(new ClipTouchHandler(this));

        int padding = MediaUtils.dpToPx(this, 4.0f);
        int borderWidth = MediaUtils.dpToPx(this, 1.0f);
        startTimeText.setBackground(MediaUtils.createBorderedRipple(padding, borderWidth,
                0xffffffff, 0x33ffffff));
        endTimeText.setBackground(MediaUtils.createBorderedRipple(padding, borderWidth,
                0xffffffff, 0x33ffffff));

        ImageViewCompat.setImageTintList(zoomInButton,
                getResources().getColorStateList(R.drawable.selector_image_disable));
        ImageViewCompat.setImageTintList(zoomOutButton,
                getResources().getColorStateList(R.drawable.selector_image_disable));
        startTimeEdit.setListener(this);
        endTimeEdit.setListener(this);
        waveView.setListener(this);

        playButton.setImageDrawable(
                ColorStateUtils.createResourceDrawable(this, new int[]{R.drawable.vector_trim_play,
                        R.drawable.vector_trim_pause}));

        // Controls start disabled, so if loading never begins below they are left inactive and
        // only the error toast is shown.
        setControlsEnabled(false);
        currentItem = getIntent().getParcelableExtra("music");
        executor = Executors.newCachedThreadPool();
        boolean ok = false;
        if (currentItem != null) {
            toolbar.setTitle(app.media3.MediaUtils.getDisplayName(currentItem));
            clipPlayer = new ClipPlayer(currentItem.getPath());
            clipPlayer.setListener(this);
            boolean prepared = clipPlayer.isPrepared();
            if (prepared) {
                // A missing duration of 0 is filled from the decoded player; if that is also 0 the
                // waveform load is skipped and the error toast appears.
                if (currentItem.getDuration() == 0) {
                    currentItem.setDuration(clipPlayer.getDuration());
                }
                if (currentItem.getDuration() != 0) {
                    // The waveform is read from the file path on the executor rather than on the
                    // main thread.
                    new SoundClipLoadTask(this, null).executeOnExecutor(executor,
                            new String[]{currentItem.getPath()});
                    ok = true;
                }
            }
        }
        if (!ok) {
            UiUtil.showToastRes(getApplicationContext(), R.string.audio_editor_error);
        }
    }

    @Override
    protected void onRelease() {
        // Frees the clip player's resources; null when no item was passed.
        ActivityThemeHelper.release(this);
        if (clipPlayer != null) {
            clipPlayer.release();
        }
    }

    @Override
    public void onClipPress(View view, int clipTime) {
        // Seeking is offered only during playback; otherwise a toast explains that nothing is
        // playing.
        if (view == previousButton) {
            if (clipPlayer.isPlaying()) {
                clipPlayer.rewind();
            } else {
                UiUtil.showToastText(this, 0,
                        getResources().getString(R.string.audio_editor_no_playing));
            }
        } else if (view == nextButton) {
            if (clipPlayer.isPlaying()) {
                clipPlayer.fastForward();
            } else {
                UiUtil.showToastText(this, 0,
                        getResources().getString(R.string.audio_editor_no_playing));
            }
        }
    }

    @Override
    public void onClick(View v) {
        String msg;
        int progressMillis;
        switch (v.getId()) {
            case R.id.audio_editor_start_minus:
                // Each ±10 ms step is clamped to the other bound or the track ends: start within
                // 0..right, end within left..duration. With left at 5 ms, minus gives max(0, -5) =
                // 0.
                int start = Math.max(0, waveView.getLeftMillis() - 10);
                waveView.setLeftMillis(start, false);
                // The value is read back from the wave view rather than reusing start, so any
                // further clamping the view applies reaches the label and player.
                setStartPosition(waveView.getLeftMillis());
                break;
            case R.id.audio_editor_start_plus:
                start = Math.min(waveView.getRightMillis(), waveView.getLeftMillis() + 10);
                waveView.setLeftMillis(start, false);
                setStartPosition(waveView.getLeftMillis());
                break;
            case R.id.audio_editor_end_minus:
                int end = Math.max(waveView.getLeftMillis(), waveView.getRightMillis() - 10);
                waveView.setRightMillis(end);
                setEndPosition(waveView.getRightMillis());
                break;
            case R.id.audio_editor_end_plus:
                end = Math.min(waveView.getDuration(), waveView.getRightMillis() + 10);
                waveView.setRightMillis(end);
                setEndPosition(waveView.getRightMillis());
                break;
            case R.id.audio_editor_play:
                clipPlayer.togglePlayPause();
                break;
            case R.id.audio_editor_zoom_in:
                waveView.zoomIn();
                updateZoomButtons();
                break;
            case R.id.audio_editor_zoom_out:
                waveView.zoomOut();
                updateZoomButtons();
                break;
            case R.id.audio_editor_start:
                if (clipPlayer.isPlaying()) {
                    // Sets the start to the current playhead, but only if it lies before the end.
                    // With the end at 30000 ms, a position of 12000 becomes the new start; 31000
                    // shows the start error toast.
                    progressMillis = clipPlayer.getCurrentPosition();
                    if (progressMillis < 0) {
                        // A negative position returns silently, with no toast.
                        return;
                    }
                    if (progressMillis < waveView.getRightMillis()) {
                        waveView.setLeftMillis(progressMillis, false);
                        clipPlayer.setClipStart(progressMillis);
                        // The end is pushed to the player again alongside the new start.
                        clipPlayer.setClipEnd(waveView.getRightMillis());
                        startTimeEdit.setText(MediaUtils.formatTimeSeconds(progressMillis));
                        lengthText.setText(MediaUtils.formatTimeSeconds(
                                waveView.getSelectionLength()));
                        return;
                    }
                    msg = getResources().getString(R.string.audio_editor_start_error);
                } else {
                    msg = getResources().getString(R.string.audio_editor_no_playing);
                }
                UiUtil.showToastText(this, 0, msg);
                break;
            case R.id.audio_editor_end:
                if (clipPlayer.isPlaying()) {
                    progressMillis = clipPlayer.getCurrentPosition();
                    if (progressMillis < 0) {
                        return;
                    }
                    // The end must be strictly after the start; a position equal to the start is
                    // rejected with the end error toast.
                    if (progressMillis > waveView.getLeftMillis()) {
                        waveView.setRightMillis(progressMillis);
                        clipPlayer.setClipEnd(progressMillis);
                        endTimeEdit.setText(MediaUtils.formatTimeSeconds(progressMillis));
                        lengthText.setText(MediaUtils.formatTimeSeconds(
                                waveView.getSelectionLength()));
                        return;
                    }
                    msg = getResources().getString(R.string.audio_editor_end_error);
                } else {
                    msg = getResources().getString(R.string.audio_editor_no_playing);
                }
                UiUtil.showToastText(this, 0, msg);
                break;
        }
    }

    /**
     * Covers every editing and playback control except the two zoom buttons, whose state comes
     * from updateZoomButtons.
     */
    final void setControlsEnabled(boolean enable) {
        previousButton.setEnabled(enable);
        nextButton.setEnabled(enable);
        startTimeText.setEnabled(enable);
        endTimeText.setEnabled(enable);
        waveView.setEnabled(enable);
        playButton.setEnabled(enable);
        startPlusButton.setEnabled(enable);
        startMinusButton.setEnabled(enable);
        endPlusButton.setEnabled(enable);
        endMinusButton.setEnabled(enable);
        startTimeEdit.setEnabled(enable);
        endTimeEdit.setEnabled(enable);
    }

    /**
     * Each zoom button is enabled only while the wave view reports it can zoom further that way.
     */
    final void updateZoomButtons() {
        zoomOutButton.setEnabled(waveView.canZoomOut());
        zoomInButton.setEnabled(waveView.canZoomIn());
    }

    /**
     * Called once the clip is decoded into the wave view: the time labels and the player take the
     * wave view's first selection, and the zoom buttons their state.
     */
    final void onSoundClipLoaded() {
        setStartPosition(waveView.getLeftMillis());
        setEndPosition(waveView.getRightMillis());
        updateZoomButtons();
    }

    /**
     * Moves the wave view's playhead marker only; the selection and clip bounds are left as they
     * are.
     */
    public void setWaveProgress(int progressMillis) {
        waveView.setPlayheadMillis(progressMillis);
    }

    /**
     * Negative input is raised to 0 before it reaches the label and player. The length shown is
     * right minus start, but never below waveView.getStartTime().
     */
    public void setStartPosition(int startMillis) {
        if (startMillis < 0) {
            startMillis = 0;
        }
        startTimeEdit.setText(MediaUtils.formatTimeSeconds(startMillis));
        clipPlayer.setClipStart(startMillis);
        int length = waveView.getRightMillis() - startMillis;
        lengthText.setText(
                MediaUtils.formatTimeSeconds((int) Math.max(waveView.getStartTime(), length)));
    }

    /**
     * Mirror of setStartPosition for the end bound: clamps to 0, updates the end field and player,
     * and recomputes length from the wave view's left edge.
     */
    public void setEndPosition(int endMillis) {
        if (endMillis < 0) {
            endMillis = 0;
        }
        endTimeEdit.setText(MediaUtils.formatTimeSeconds(endMillis));
        clipPlayer.setClipEnd(endMillis);
        int length = endMillis - waveView.getLeftMillis();
        lengthText.setText(
                MediaUtils.formatTimeSeconds((int) Math.max(waveView.getStartTime(), length)));
    }

    /**
     * Playing from a dragged point picks the clip range by region. With a selection of 10000–20000
     * ms, a drag to 5000 plays 0–10000, one to 15000 plays 10000–20000, and one to 25000 plays
     * from 20000 with no upper limit. setPlaying restores the selection bounds when playback
     * stops.
     */
    public void onWaveDragged(int progressMillis) {
        int startMillis = waveView.getLeftMillis();
        int endMillis = waveView.getRightMillis();
        if (progressMillis < startMillis) {
            clipPlayer.setClipStart(0);
            clipPlayer.setClipEnd(startMillis);
        } else if (progressMillis < endMillis) {
            clipPlayer.setClipStart(startMillis);
            clipPlayer.setClipEnd(endMillis);
        } else {
            clipPlayer.setClipStart(endMillis);
            clipPlayer.setClipEnd(Integer.MAX_VALUE);
        }
        clipPlayer.playFrom(progressMillis);
    }

    /**
     * Applies a typed time to whichever field sent it and rewrites the field when the value is
     * corrected.
     */
    public void onTimeEdited(TimeEditText editText, String text, int timeMillis) {
        if (startTimeEdit == editText) {
            // The start may not pass the end; typing past it snaps to the end.
            if (timeMillis > waveView.getRightMillis()) {
                timeMillis = waveView.getRightMillis();
                editText.setText(MediaUtils.formatTimeSeconds(timeMillis));
            }
            waveView.setLeftMillis(timeMillis, false);
            clipPlayer.setClipStart(timeMillis);
        } else if (endTimeEdit == editText) {
            // An empty end field, or an end before the start, falls back to the start. With the
            // start at 4000 ms, typing 2000 for the end gives 4000.
            if (TextUtils.isEmpty(text) || timeMillis < waveView.getLeftMillis()) {
                timeMillis = waveView.getLeftMillis();
                editText.setText(MediaUtils.formatTimeSeconds(timeMillis));
            }
            waveView.setRightMillis(timeMillis);
            clipPlayer.setClipEnd(timeMillis);
        }
        // Recomputed from the wave view after its update, floored at waveView.getStartTime() like
        // the other length labels.
        int length = waveView.getRightMillis() - waveView.getLeftMillis();
        lengthText.setText(
                MediaUtils.formatTimeSeconds((int) Math.max(waveView.getStartTime(), length)));
    }

    public void setPlaying(boolean isPlaying) {
        // On stop the player's range is reset to the visible selection, undoing any wider range
        // set by onWaveDragged.
        if (!isPlaying) {
            int left = waveView.getLeftMillis();
            int right = waveView.getRightMillis();
            clipPlayer.setClipStart(left);
            clipPlayer.setClipEnd(right);
        } else {
            // On start, any global playback is paused so only the clip is heard.
            if (AudioController.getInstance().isPlaying()) {
                AudioController.getInstance().pausePlayback();
            }
        }
        // The selected state picks the pause or play image in the two-state drawable set in
        // initViews.
        playButton.setSelected(isPlaying);
        ((TextView) findViewById(R.id.audio_editor_play_word)).setText(isPlaying ? R.string.music_player_pause : R.string.play);
        waveView.setShowPlayhead(isPlaying);
    }

    @EventSubscriber
    public void onMusicStateChanged(FlagHolder state) {
        // A true flag pauses the clip, so the clip and the global player don't sound at once.
        if (state.getValue() && clipPlayer != null) {
            clipPlayer.pausePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (clipPlayer != null && clipPlayer.isPlaying()) {
            clipPlayer.pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (clipPlayer != null && clipPlayer.isPlaying()) {
            clipPlayer.pausePlayback();
        }
    }

    @EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle theme) {
        waveView.setWaveColor(theme.getBorderColor());
    }

    /**
     * The extra key "music" must match the one initViews reads.
     */
    public static void launch(Context context, MediaItem item) {
        Intent intent = new Intent(context, ActivityAudioEditor.class);
        intent.putExtra("music", item);
        context.startActivity(intent);
    }

    /**
     * A focused time field is committed first so a value still being typed counts in the export.
     * If the warning setting is off, or the clip is at least 60000 ms, it goes straight to the
     * name dialog.
     */
    public static void saveClip(ActivityAudioEditor activityAudioEditor, AudioExportTask audioExportTask) {
        if (activityAudioEditor.startTimeEdit.isFocused()) {
            activityAudioEditor.startTimeEdit.commitTime();
        } else if (activityAudioEditor.endTimeEdit.isFocused()) {
            activityAudioEditor.endTimeEdit.commitTime();
        }
        boolean warningEnabled = SettingManager.getInstance().isAudioEditorWarningEnabled();
        // Clips shorter than a minute ask for confirmation first when the warning is enabled
        boolean b1 = audioExportTask.category < 60000L && warningEnabled;
        if (!b1) {
            activityAudioEditor.showSaveNameDialog(audioExportTask);
        } else {
            AlertParams alertParams = MediaUtils.createMenuStyle(activityAudioEditor);
            // Yes goes to AudioEditorConfirmListener with true, no to AudioEditorApplyListener;
            // both receive the task and dialog parameters.
            AudioEditorConfirmListener onClickListener1 = new AudioEditorConfirmListener(activityAudioEditor, true, audioExportTask, alertParams);
            AudioEditorApplyListener onClickListener2 = new AudioEditorApplyListener(activityAudioEditor, audioExportTask, alertParams);
            alertParams.title = activityAudioEditor.getString(R.string.audio_editor_title);
            alertParams.message = activityAudioEditor.getString(R.string.audio_editor_warning);
            alertParams.positiveText = activityAudioEditor.getString(android.R.string.yes).toUpperCase();
            alertParams.positiveListener = onClickListener1;
            alertParams.negativeText = activityAudioEditor.getString(android.R.string.no)
                    .toUpperCase();
            alertParams.negativeListener = onClickListener2;
            StandardDialog.showDialog(activityAudioEditor, alertParams);
        }
    }

    /**
     * Builds the file-name prompt. The suggestion is the editor directory, then the track title,
     * then the R.string.audio_editor_extension text, then the source file's extension. The field
     * holds only the file-name part, fully selected so typing replaces it.
     */
    final void showSaveNameDialog(AudioExportTask exportTask) {
        EditText editText = (EditText) getLayoutInflater()
                .inflate(R.layout.layout_edittext, null);
        // Input is capped at 120 characters.
        MediaUtils.limitInputLength(editText, 60 * 2);
        UiUtil.showSoftInput(editText, this);
        editText.setSingleLine();
        editText.setOnFocusChangeListener(new EditTextFocusListener(this, editText));
        String ext = FileUtil.getFileExtension(currentItem.getPath(), true);
        String newName = AppDirectories.editorPath + currentItem.getTitle() + ext;
        String extension = getString(R.string.audio_editor_extension);
        // The suffix and counter are added only when the built path doesn't end in a slash.
        if (!newName.endsWith("/")) {
            String newExt = FileUtil.getFileExtension(newName, true);
            // Strips the extension again so the suffix and counter go before it. The extension
            // here is re-read from the combined path.
            String baseName = newName.substring(0, newName.length() - newExt.length());
            if (extension != null) {
                baseName = StringUtils.concat(baseName, extension);
            }
            newName = StringUtils.concat(baseName, newExt);
            // Append a counter until the name is not taken
            File file = new File(newName);
            int i = 1;
            while (file.exists()) {
                // With base B and extension .mp3, if B.mp3 exists it tries B1.mp3, then B2.mp3,
                // until a free name is found.
                newName = baseName + i + newExt;
                file = new File(newName);
                i++;
            }
        }
        editText.setText(FileUtil.getFileName(newName));
        Selection.selectAll(editText.getText());
        AlertParams alertParams = MediaUtils.createMenuStyle(this);
        // The source extension goes to the confirm listener together with the field and task.
        NewFileConfirmListener onClickListener1 = new NewFileConfirmListener(this, editText, ext, exportTask, alertParams);
        ConfirmActionListener onClickListener2 = new ConfirmActionListener(this, alertParams);

        alertParams.title = getString(R.string.dlg_save);
        alertParams.contentView = editText;
        alertParams.positiveText = getString(R.string.dlg_save).toUpperCase();
        alertParams.positiveListener = onClickListener1;
        alertParams.negativeText = getString(R.string.cancel).toUpperCase();
        alertParams.negativeListener = onClickListener2;
        // The dismiss listener receives the same field, as does the focus listener set above.
        alertParams.onDismissListener = new EditTextDismissListener(this, editText);
        StandardDialog.showDialog(this, alertParams);
    }
}
