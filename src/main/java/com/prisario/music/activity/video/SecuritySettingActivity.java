/*
 * Shows and edits the video lock settings: the lock style (1 or 0) and the lock timing (the
 * TYPE_IMMEDIATELY, TYPE_AFTER or TYPE_LEAVE codes). Each row's click handler writes to
 * VideoSettings, and updateLockState then repaints the selection icons from the stored values.
 * This way the icons always mirror the settings rather than any local state. Style changes with no
 * stored password, and password or security resets, go through LockActivity with request code
 * 2020, and a RESULT_OK return refreshes the icons. onResume may push LockActivity, and if the
 * lock is cancelled this screen closes with a cancelled result.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media3.VideoSettings;
import video.thumbnail.ReleaseTiming;
import app.overlay.RequestCodes;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.model.lock.ScreenStateWatcher;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;

import video.player.hd.videoplayer.R;

public class SecuritySettingActivity extends BaseMediaActivity implements View.OnClickListener {
    /**
     * Selection icons; their selected state comes only from updateLockState.
     */
    private ImageView patternIcon;
    private ImageView numberIcon;
    private ImageView immediateIcon;
    private ImageView laterIcon;
    private ImageView leaveIcon;
    private TextView changeSecurityText;

    @Override
    protected void initViews(View view, Bundle bundle) {
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).setupToolbar(this, getString(R.string.security_settings), R.drawable.vector_menu_back, new SecuritySettingBackListener(this));
        findViewById(R.id.pattern_lock_style_layout).setOnClickListener(this);
        this.patternIcon = (ImageView) findViewById(R.id.pattern_lock_style_icon);
        findViewById(R.id.number_lock_style_layout).setOnClickListener(this);
        this.numberIcon = (ImageView) findViewById(R.id.number_lock_style_icon);
        findViewById(R.id.lock_immediately_layout).setOnClickListener(this);
        this.immediateIcon = (ImageView) findViewById(R.id.lock_immediately_icon);
        findViewById(R.id.lock_later_layout).setOnClickListener(this);
        this.laterIcon = (ImageView) findViewById(R.id.lock_later_icon);
        findViewById(R.id.change_security_layout).setOnClickListener(this);
        this.leaveIcon = (ImageView) findViewById(R.id.lock_leave_icon);
        findViewById(R.id.lock_leave_layout).setOnClickListener(this);
        findViewById(R.id.lock_later_layout).setOnClickListener(this);
        this.changeSecurityText = (TextView) findViewById(R.id.change_security_text);
        findViewById(R.id.change_password_layout).setOnClickListener(this);
        // One-time switch of the lock timing to "immediately"
        if (LockActivity.hasLockPassword() && !VideoSettings.getInstance().isLockUpdate()) {
            VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_IMMEDIATELY.getCode());
            // The flag makes sure the switch to "immediately" is never applied again, so later
            // visits keep whatever timing the user chose.
            VideoSettings.getInstance().setLockUpdate(true);
        }
        // Icons are painted after the possible timing switch, so they show the stored value.
        updateLockState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_security_settings;
    }

    private void updateLockState() {
        // Style 1 selects the number icon; any other value selects the pattern icon.
        if (VideoSettings.getInstance().getLockStyle() == 1) {
            this.numberIcon.setSelected(true);
            this.patternIcon.setSelected(false);
        } else {
            this.numberIcon.setSelected(false);
            this.patternIcon.setSelected(true);
        }
        // Exactly one timing icon ends up selected; any code other than immediately or after falls
        // through to the leave icon.
        if (VideoSettings.getInstance().getNewLockImmediately() == ReleaseTiming.TYPE_IMMEDIATELY.getCode()) {
            this.immediateIcon.setSelected(true);
            this.laterIcon.setSelected(false);
            this.leaveIcon.setSelected(false);
        } else if (VideoSettings.getInstance().getNewLockImmediately() == ReleaseTiming.TYPE_AFTER.getCode()) {
            this.immediateIcon.setSelected(false);
            this.laterIcon.setSelected(true);
            this.leaveIcon.setSelected(false);
        } else {
            this.immediateIcon.setSelected(false);
            this.laterIcon.setSelected(false);
            this.leaveIcon.setSelected(true);
        }
        this.changeSecurityText.setText(R.string.reset_secrecy);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2020 is the request code of every LockActivity start in onClick; -1 is
        // Activity.RESULT_OK.
        if (requestCode == 2020 && resultCode == -1) {
            updateLockState();
        }
        // A cancelled lock screen (result 0) closes this screen and passes the cancellation back
        // to the caller.
        if (requestCode == RequestCodes.REQUEST_LOCK && resultCode == 0) {
            setResult(0);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller.
        setResult(-1);
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_password_layout:
                LockActivity.startResetPassword(this, 2020);
                return;
            case R.id.change_security_layout:
                LockActivity.startResetSecurity(this, 2020);
                return;
            case R.id.lock_immediately_layout:
                // Choosing the timing that is already stored returns without a redraw; an actual
                // change breaks out of the switch to reach updateLockState.
                if (VideoSettings.getInstance().getNewLockImmediately() != ReleaseTiming.TYPE_IMMEDIATELY.getCode()) {
                    VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_IMMEDIATELY.getCode());
                    break;
                } else {
                    return;
                }
            case R.id.lock_later_layout:
                if (VideoSettings.getInstance().getNewLockImmediately() != ReleaseTiming.TYPE_AFTER.getCode()) {
                    VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_AFTER.getCode());
                    break;
                } else {
                    return;
                }
            case R.id.lock_leave_layout:
                if (VideoSettings.getInstance().getNewLockImmediately() != ReleaseTiming.TYPE_LEAVE.getCode()) {
                    VideoSettings.getInstance().setNewLockImmediately(ReleaseTiming.TYPE_LEAVE.getCode());
                    break;
                } else {
                    return;
                }
            case R.id.number_lock_style_layout:
                // The number style is applied only when a hide password exists; otherwise
                // LockActivity verifies first, and the icons refresh from onActivityResult.
                if (!TextUtils.isEmpty(VideoSettings.getInstance().getHidePassword())) {
                    VideoSettings.getInstance().setLockStyle(1);
                    break;
                } else {
                    LockActivity.startVerify(this, 2020);
                    return;
                }
            case R.id.pattern_lock_style_layout:
                // Same rule for the pattern style, based on the safe password.
                if (!TextUtils.isEmpty(VideoSettings.getInstance().getSafePassword())) {
                    VideoSettings.getInstance().setLockStyle(0);
                    break;
                } else {
                    LockActivity.startVerify(this, 2020);
                    return;
                }
            default:
                return;
        }
        // Reached only through the break paths, that is, after a setting changed.
        updateLockState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the watcher's flag is set, every resume shows the lock screen; its result arrives
        // in onActivityResult under REQUEST_LOCK.
        if (ScreenStateWatcher.unlockAllowed) {
            startActivityForResult(new Intent(this, LockActivity.class), RequestCodes.REQUEST_LOCK);
        }
    }
}
