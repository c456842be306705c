/*
 * Shows ten rows in a ListView. Each ITEM_ constant is at once the row position, the index into
 * items and the index into the switches and enabled arrays, so the titles array in initViews must
 * keep that order. refresh copies SettingManager values into those arrays and into the items'
 * summaries. updateItemSwitch writes a single toggle back. The adapter only paints what the arrays
 * hold.
 */
package com.prisario.music.activity.music;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.mediaplayer.player.module.DeskLrcController;
import com.prisario.mediaplayer.player.module.ScreenLockController;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.dialog.AlertParams;
import com.lb.library.dialog.ListParams;
import com.lb.library.dialog.MaterialListDialog;
import com.lb.library.dialog.StandardDialog;

import app.media.menu.ShuffleSettingDialog;
import app.media.util.MediaUtils;
import app.media3.SettingManager;
import app.overlay.OverlayPermissionHelper;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.List;

import video.player.hd.videoplayer.R;

/**
 * Music settings: desktop lyrics, lock screen and its clock format, shuffle categories, the
 * minimum song length, headset and fade behaviour, a rescan, a reset to defaults and the themes. Every row
 * reads its value from SettingManager in refresh(), so dialogs only store and call refresh().
 */
public class SettingActivity extends BaseMediaActivity implements AdapterView.OnItemClickListener {
    /**
     * ITEM_THEME is the last index and sizes the state arrays as ITEM_THEME + 1. A row added after
     * it needs those sizes changed too.
     */
    static final int ITEM_DESK_LRC = 0;
    static final int ITEM_LOCK_SCREEN = 1;
    static final int ITEM_TIME_FORMAT = 2;
    static final int ITEM_SHUFFLE = 3;
    static final int ITEM_MIN_DURATION = 4;
    static final int ITEM_HEADSET_PAUSE = 5;
    static final int ITEM_FADE = 6;
    static final int ITEM_SCAN = 7;
    static final int ITEM_RESET = 8;
    static final int ITEM_THEME = 9;

    /**
     * One instance is shared by every row info, view holder and the onResume path. It is removed
     * in onRelease.
     */
    private final SettingRefreshRunnable refreshRunnable = new SettingRefreshRunnable(this);
    private final List<SettingItemInfo> items = new ArrayList<>();
    /**
     * Per row: whether its switch is on, and whether the row can be used.
     */
    private final boolean[] switches = new boolean[ITEM_THEME + 1];
    private final boolean[] enabled = new boolean[ITEM_THEME + 1];
    private SettingAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.menu_list_setting));
        // Same order as the ITEM_ constants, since the row position is the only link between a
        // title and its behaviour.
        int[] titles = {R.string.setting_desk_lrc, R.string.setting_lock_screen, R.string.setting_time_format,
                R.string.setting_shuffle, R.string.setting_min_duration, R.string.setting_headset_pause,
                R.string.setting_fade, R.string.rescan_library, R.string.setting_reset,
                R.string.video_left_menu_themes};
        for (int title : titles) {
            SettingItemInfo info = new SettingItemInfo(this, refreshRunnable);
            info.title = getString(title);
            items.add(info);
        }
        ListView listView = findViewById(R.id.setting_list);
        adapter = new SettingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the adapter exists, so this first fill also redraws the list.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the overlay permission screen: desktop lyrics are switched on if it was granted.
        if (OverlayPermissionHelper.isReturnedFromSettings()) {
            OverlayPermissionHelper.setReturnedFromSettings(false);
            OverlayPermissionHelper.resetCache();
            // Posted to the root view, so it runs on a later main-thread pass. onRelease removes
            // it if the screen is released first.
            getRootView().post(refreshRunnable);
        }
    }

    /**
     * Reads every value from SettingManager again and redraws the rows.
     */
    public void refresh() {
        SettingManager settings = SettingManager.getInstance();
        // Every row starts usable; only the clock-format row is then tied to the lock-screen
        // switch.
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = true;
        }
        switches[ITEM_DESK_LRC] = settings.isDeskLrcEnabled();
        switches[ITEM_LOCK_SCREEN] = settings.isLockScreenEnabled();
        switches[ITEM_HEADSET_PAUSE] = settings.isPauseOnHeadsetUnplug();
        switches[ITEM_FADE] = settings.isFadeEnabled();
        // The clock format only matters while the lock screen is on.
        enabled[ITEM_TIME_FORMAT] = switches[ITEM_LOCK_SCREEN];
        // A stored format of 1 shows the 24-hour label; any other value shows 12-hour.
        items.get(ITEM_TIME_FORMAT).summary = getString(settings.getTimeFormat() == 1
                ? R.string.setting_time_format_24 : R.string.setting_time_format_12);
        items.get(ITEM_MIN_DURATION).summary = getString(R.string.setting_min_duration_summary, settings.getMinDuration());
        // refresh may run before initViews has created the adapter; then only the arrays and
        // summaries are filled.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the in-memory flag. Nothing is saved, so the next refresh sets it back to true,
     * or to the lock-screen state for the clock row.
     */
    void updateItemState(int index, boolean state) {
        enabled[index] = state;
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the new value. For the lock screen it also switches ScreenLockController and greys out
     * or enables the clock row, by the same rule refresh applies.
     */
    void updateItemSwitch(int index, boolean on) {
        switches[index] = on;
        SettingManager settings = SettingManager.getInstance();
        switch (index) {
            case ITEM_DESK_LRC:
                settings.setDeskLrcEnabled(on);
                break;
            case ITEM_LOCK_SCREEN:
                settings.setLockScreenEnabled(on);
                ScreenLockController.getInstance().setEnabled(on);
                enabled[ITEM_TIME_FORMAT] = on;
                break;
            case ITEM_HEADSET_PAUSE:
                settings.setPauseOnHeadsetUnplug(on);
                break;
            case ITEM_FADE:
                settings.setFadeEnabled(on);
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter never reports a row disabled, so clicks on greyed rows still arrive; this
        // check is what ignores them.
        if (!enabled[position]) {
            return;
        }
        switch (position) {
            case ITEM_DESK_LRC:
                // Turning off needs no permission: the switch is saved off and the lyrics are
                // hidden at once.
                if (switches[ITEM_DESK_LRC]) {
                    updateItemSwitch(ITEM_DESK_LRC, false);
                    DeskLrcController.getInstance().setDeskLrcShown(false);
                } else if (OverlayPermissionHelper.checkOverlayPermission(this)) {
                    // With the permission already held, the same runnable that runs after
                    // returning from the permission screen handles switching on.
                    refreshRunnable.run();
                } else {
                    // Turned on by refreshRunnable in onResume once the permission is granted.
                    OverlayPermissionHelper.showPermissionPopup(this, false);
                }
                break;
            case ITEM_LOCK_SCREEN:
            case ITEM_HEADSET_PAUSE:
            case ITEM_FADE:
                // These three rows only flip their switch, which updateItemSwitch saves.
                updateItemSwitch(position, !switches[position]);
                break;
            case ITEM_TIME_FORMAT:
                // The list order matches the stored values: index 0 is 12-hour and index 1 is
                // 24-hour, as getTimeFormat is used directly as selectedIndex below.
                List<String> formats = new ArrayList<>(2);
                formats.add(getString(R.string.setting_time_format_12));
                formats.add(getString(R.string.setting_time_format_24));
                ListParams listParams = MediaUtils.createPopupStyle(this);
                listParams.items = formats;
                listParams.selectedIndex = SettingManager.getInstance().getTimeFormat();
                listParams.itemClickListener = new SettingItemClickListener(this);
                MaterialListDialog.showDialog(this, listParams);
                break;
            case ITEM_SHUFFLE:
                new ShuffleSettingDialog().show(getSupportFragmentManager(), null);
                break;
            case ITEM_MIN_DURATION:
                // Opens a number-only field holding the current minimum, with the cursor placed
                // after it. SettingInputListener receives this field and reads it when OK is
                // pressed.
                EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setText(String.valueOf(SettingManager.getInstance().getMinDuration()));
                input.setSelection(input.getText().length());
                AlertParams inputParams = MediaUtils.createMenuStyle(this);
                inputParams.title = getString(R.string.setting_min_duration);
                inputParams.contentView = input;
                inputParams.positiveText = getString(R.string.ok);
                inputParams.negativeText = getString(R.string.cancel);
                inputParams.positiveListener = new SettingInputListener(this, input);
                StandardDialog.showDialog(this, inputParams);
                break;
            case ITEM_SCAN:
                AndroidUtil.start(this, ScanMusicActivity.class);
                break;
            case ITEM_THEME:
                AndroidUtil.start(this, ThemeActivity.class);
                break;
            case ITEM_RESET:
                AlertParams resetParams = MediaUtils.createMenuStyle(this);
                resetParams.title = getString(R.string.setting_reset);
                resetParams.message = getString(R.string.setting_reset_msg);
                resetParams.positiveText = getString(R.string.ok);
                resetParams.negativeText = getString(R.string.cancel);
                // The reset itself happens in SettingResetDialogListener, and only when OK is
                // chosen.
                resetParams.positiveListener = new SettingResetDialogListener(this);
                StandardDialog.showDialog(this, resetParams);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRelease() {
        getRootView().removeCallbacks(refreshRunnable);
        super.onRelease();
    }

    private class SettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_setting_item, parent, false);
                // Each holder also gets the activity and the shared refresh runnable.
                holder = new SettingViewHolder(SettingActivity.this, refreshRunnable);
                holder.container = convertView;
                holder.icon = (ImageView) convertView.findViewById(R.id.setting_item_switch);
                holder.title = (TextView) convertView.findViewById(R.id.setting_item_title);
                holder.summary = (TextView) convertView.findViewById(R.id.setting_item_summary);
                convertView.setTag(holder);
            } else {
                holder = (SettingViewHolder) convertView.getTag();
            }
            SettingItemInfo info = items.get(position);
            holder.title.setText(info.title);
            holder.summary.setText(info.summary);
            holder.summary.setVisibility(info.summary == null ? View.GONE : View.VISIBLE);
            // Only the four switch rows show the switch image. Other rows keep false in switches
            // and never show one.
            boolean switchRow = position == ITEM_DESK_LRC || position == ITEM_LOCK_SCREEN
                    || position == ITEM_HEADSET_PAUSE || position == ITEM_FADE;
            // The switch image shows its on state through the selected state of its selector.
            holder.icon.setVisibility(switchRow ? View.VISIBLE : View.GONE);
            holder.icon.setSelected(switches[position]);
            holder.container.setEnabled(enabled[position]);
            // Disabled rows are drawn at 40% opacity so they look unavailable.
            holder.container.setAlpha(enabled[position] ? 1.0f : 0.4f);
            // The row's title and summary take the theme's list colours.
            ColorThemeManager.getInstance().applyTheme(convertView);
            return convertView;
        }
    }
}
