/*
 * Lets the user set the sleep timer and choose what happens when it fires. initViews selects the
 * check that matches the controller's current minutes and registers for timer ticks. Preset and
 * custom rows only record a choice in sleepMinutes and timerChanged; the timer is started only in
 * onBackPressed, which reads the custom box when the custom check is selected. The operation rows
 * write straight to SettingManager. Tick callbacks of types other than 1 and 2 reset the screen to
 * no timer, and onRelease removes the listener added in initViews.
 */
package com.prisario.music.activity.music;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.activity.base.ActivityThemeHelper;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.player.module.SleepListener;
import com.prisario.mediaplayer.player.module.SleepTimerController;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;
import com.lb.library.dialog.ListParams;
import com.lb.library.dialog.MaterialListDialog;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.theme.ColorStyle;
import app.theme.ColorThemeManager;

import java.util.ArrayList;

import video.player.hd.videoplayer.R;

public class ActivitySleep extends BaseMediaActivity implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, SleepListener {

    /**
     * The seven check marks. updateCheckmarks leaves exactly one of them selected, and the custom
     * click and text paths select customCheck after resetCheckmarks.
     */
    private ImageView closeCheck;
    private ImageView check10;
    private ImageView check20;
    private ImageView check30;
    private ImageView check60;
    private ImageView check90;
    private ImageView customCheck;

    private EditText customEdit;
    private TextView operationText;
    private ImageView operationSelect;

    /**
     * Minutes chosen with a preset row. 0 stands for the close row, and any value other than 10,
     * 20, 30, 60 or 90 selects the custom row.
     */
    private int sleepMinutes;
    /**
     * Set by any row click or by typing in the custom box; leaving the screen restarts the timer
     * only when this is true.
     */
    private boolean timerChanged;
    /**
     * Read once in initViews; its border color marks the selected check and the focused edit box.
     */
    private ColorStyle theme;
    /**
     * When true, the next tick callback is swallowed and the flag cleared; this class only reads
     * and clears it.
     */
    boolean skipCallback;

    @Override
    protected void onRelease() {
        ActivityThemeHelper.release(this);
        // Pairs with addListener in initViews so the controller no longer holds this activity
        // after release.
        SleepTimerController.getInstance().removeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving without any change keeps the running timer as it is.
        if (timerChanged) {
            int finalMinutes = sleepMinutes;
            // With the custom row selected, the typed number wins over sleepMinutes: the text "45"
            // starts a 45-minute timer.
            if (customCheck.isSelected()) {
                int temp = 0;
                try {
                    temp = Integer.parseInt(customEdit.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Text that does not parse, or parses to 0, shows an error toast and returns
                // before AndroidUtil.end, so the screen stays open for correction.
                if (temp == 0) {
                    UiUtil.showToastText(this, 0,
                            getResources().getString(R.string.input_error));
                    return;
                }
                finalMinutes = temp;
            }
            // A preset or close choice passes sleepMinutes unchanged, so the close row passes 0.
            SleepTimerController.getInstance().startSleepTimer(this, finalMinutes);
        }
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_item_10:
                timerChanged = true;
                sleepMinutes = 10;
                updateCheckmarks();
                return;
            case R.id.sleep_item_20:
                timerChanged = true;
                sleepMinutes = 20;
                updateCheckmarks();
                return;
            case R.id.sleep_item_30:
                timerChanged = true;
                sleepMinutes = 30;
                updateCheckmarks();
                return;
            case R.id.sleep_item_60:
                timerChanged = true;
                sleepMinutes = 60;
                updateCheckmarks();
                return;
            case R.id.sleep_item_90:
                timerChanged = true;
                sleepMinutes = 90;
                updateCheckmarks();
                return;
            case R.id.sleep_item_close:
                timerChanged = true;
                sleepMinutes = 0;
                updateCheckmarks();
                return;
            // The custom row only selects its check; the minutes come from the edit box on back.
            case R.id.sleep_item_custom:
                timerChanged = true;
                resetCheckmarks();
                customCheck.setSelected(true);
                customCheck.setColorFilter(theme.getBorderColor());
                return;
            case R.id.sleep_item_operation_1:
                ArrayList<String> strings = new ArrayList<>(2);
                strings.add(getString(R.string.sleep_stop_playing));
                strings.add(getString(R.string.sleep_exit_player));
                ListParams listParams = MediaUtils.createPopupStyle(this);
                listParams.items = strings;
                // The dialog marks the current operation setting, an index into the two strings
                // added above.
                listParams.selectedIndex = SettingManager.getInstance().getSleepOperation();
                listParams.itemClickListener = new SleepItemClickListener(this);
                MaterialListDialog.showDialog(this, listParams);
                return;
            case R.id.sleep_item_operation_2:
                // Toggles and saves at once. Switching off also cancels any pending stop after the
                // current track in AudioController.
                boolean selected = !operationSelect.isSelected();
                operationSelect.setSelected(selected);
                SettingManager.getInstance().setSleepAfterTrack(selected);
                if (!selected) {
                    AudioController.getInstance().stopSleepAfterTrack();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any edit of the custom box moves the selection to the custom row and marks the timer as
        // changed.
        resetCheckmarks();
        customCheck.setSelected(true);
        customCheck.setColorFilter(theme.getBorderColor());
        if (!timerChanged) {
            timerChanged = true;
        }
    }

    private void resetCheckmarks() {
        closeCheck.setSelected(false);
        check10.setSelected(false);
        check20.setSelected(false);
        check30.setSelected(false);
        check60.setSelected(false);
        check90.setSelected(false);
        customCheck.setSelected(false);
        // On a light theme the unselected checks are tinted with a fixed color; on other themes
        // their tint is removed.
        if (ColorThemeManager.getInstance().isLightTheme()) {
            closeCheck.setColorFilter(-10066330);
            check10.setColorFilter(-10066330);
            check20.setColorFilter(-10066330);
            check30.setColorFilter(-10066330);
            check60.setColorFilter(-10066330);
            check90.setColorFilter(-10066330);
            customCheck.setColorFilter(-10066330);
            return;
        }
        closeCheck.clearColorFilter();
        check10.clearColorFilter();
        check20.clearColorFilter();
        check30.clearColorFilter();
        check60.clearColorFilter();
        check90.clearColorFilter();
        customCheck.clearColorFilter();
    }

    private void updateCheckmarks() {
        resetCheckmarks();
        int borderColor = theme.getBorderColor();
        ImageView imageView;
        // Non-positive minutes select the close row, and 45 matches no preset and selects the
        // custom row. Only the selected check gets the theme's border color, after resetCheckmarks
        // cleared the rest.
        if (sleepMinutes <= 0) {
            closeCheck.setSelected(true);
            imageView = closeCheck;
        } else if (sleepMinutes == 10) {
            check10.setSelected(true);
            imageView = check10;
        } else if (sleepMinutes == 20) {
            check20.setSelected(true);
            imageView = check20;
        } else if (sleepMinutes == 30) {
            check30.setSelected(true);
            imageView = check30;
        } else if (sleepMinutes == 60) {
            check60.setSelected(true);
            imageView = check60;
        } else if (sleepMinutes == 90) {
            check90.setSelected(true);
            imageView = check90;
        } else {
            customCheck.setSelected(true);
            imageView = customCheck;
        }
        imageView.setColorFilter(borderColor);
    }

    final void updateOperationText() {
        TextView textView;
        int i;
        // Setting 0 shows the stop-playing label; any other value shows the exit-player label.
        if (SettingManager.getInstance().getSleepOperation() == 0) {
            textView = operationText;
            i = R.string.sleep_stop_playing;
        } else {
            textView = operationText;
            i = R.string.sleep_exit_player;
        }
        textView.setText(i);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        theme = ColorThemeManager.getInstance().getTheme();
        // The minutes come from the controller, so reopening the screen shows the choice of the
        // running timer.
        sleepMinutes = SleepTimerController.getInstance().getSleepMinutes();
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setTitle(this, R.string.slidingmenu_sleep);

        View closeItem = findViewById(R.id.sleep_item_close);
        closeCheck = closeItem.findViewById(R.id.sleep_item_close_check);
        closeItem.setOnClickListener(this);
        View check10Item = findViewById(R.id.sleep_item_10);
        check10 = check10Item.findViewById(R.id.sleep_item_10_check);
        check10Item.setOnClickListener(this);
        View check20Item = findViewById(R.id.sleep_item_20);
        check20 = check20Item.findViewById(R.id.sleep_item_20_check);
        check20Item.setOnClickListener(this);
        View check30Item = findViewById(R.id.sleep_item_30);
        check30 = check30Item.findViewById(R.id.sleep_item_30_check);
        check30Item.setOnClickListener(this);
        View check60Item = findViewById(R.id.sleep_item_60);
        check60 = check60Item.findViewById(R.id.sleep_item_60_check);
        check60Item.setOnClickListener(this);

        View check90Item = findViewById(R.id.sleep_item_90);
        check90 = check90Item.findViewById(R.id.sleep_item_90_check);
        check90Item.setOnClickListener(this);
        View customItem = findViewById(R.id.sleep_item_custom);
        customCheck = customItem.findViewById(R.id.sleep_item_custom_check);
        customEdit = customItem.findViewById(R.id.sleep_item_custom_edit);
        customItem.setOnClickListener(this);
        customEdit.setOnFocusChangeListener(this);
        // The checks are set and the custom box filled before the text listener is attached, so
        // this initial text does not mark the timer as changed. With 45 minutes, the custom row is
        // selected and the box shows "45".
        updateCheckmarks();
        if (customCheck.isSelected()) {
            customEdit.setText(String.valueOf(sleepMinutes));
        }
        customEdit.addTextChangedListener(this);
        findViewById(R.id.sleep_item_operation_1).setOnClickListener(this);
        findViewById(R.id.sleep_item_operation_2).setOnClickListener(this);
        operationText = findViewById(R.id.sleep_item_operation_text);
        operationSelect = findViewById(R.id.sleep_item_operation_select);

        updateOperationText();
        operationSelect.setSelected(SettingManager.getInstance().isSleepAfterTrack());
        // Registered last, after every view the tick callback touches has been found.
        SleepTimerController.getInstance().addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onSleepTick(int type, long tick) {
        // A set skipCallback absorbs exactly one tick of any type.
        if (skipCallback) {
            skipCallback = false;
        } else if (type != 1 && type != 2) {
            // the timer ended or was cancelled: reset the selection
            sleepMinutes = 0;
            // Setting the text fires onTextChanged, which selects the custom row and sets
            // timerChanged. The next two lines undo both, so they must come after setText. The box
            // is refilled with 15 as its default.
            customEdit.setText(String.valueOf(15));
            timerChanged = false;
            updateCheckmarks();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int borderColor = theme.getBorderColor();
        // On focus the edit background is tinted by a LightingColorFilter that multiplies by the
        // border color and adds 1; losing focus sets no filter.
        Drawable drawable = getResources().getDrawable(R.drawable.dialog_edit_selector);
        drawable.setColorFilter(hasFocus ? new LightingColorFilter(borderColor, 1) : null);
        customEdit.setBackgroundDrawable(drawable);
    }
}
