/*
 * Drives the lock-pattern or number-password screen in three modes chosen by intent extras: normal
 * setup or verify, reset ("reset", optionally with "reset_security") and plain check ("other").
 * The LockView reports back through onVerifySuccess and onVerifyCancel. A first-time setup then
 * chains to QuestionActivity. onActivityResult finishes the flow: on a successful question setup
 * it also hides any media items passed in. Each finishing path reports a result to the caller, and
 * the success and cancel paths also clear ScreenStateWatcher.unlockAllowed.
 */
package com.prisario.music.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.model.lock.LockMarker;
import com.prisario.music.model.lock.LockView;
import com.prisario.music.model.lock.ScreenStateWatcher;
import com.prisario.music.view.CustomToolbarLayout;
import com.prisario.music.view.LockScreenMonitor;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.media.util.MediaUtils;
import app.media3.VideoSettings;
import app.media.file.HideFileManager;
import app.theme.ColorStyle;
import app.video.ui.util.Constants;

import java.util.List;

import video.player.hd.videoplayer.R;

public class LockActivity extends BaseMediaActivity
        implements LockMarker {

    private CustomToolbarLayout toolbarLayout;
    private LockView lockView;
    /**
     * Can be switched on later, after the security question is answered in onActivityResult.
     */
    private boolean resetMode;
    private boolean resetSecurity;

    private boolean otherMode;
    private MediaItem mediaItem;
    /**
     * Optional items, either one item or a list, to hide once setup completes successfully.
     */
    private List mediaItems;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        resetMode = getIntent().getBooleanExtra("reset", false);
        resetSecurity = getIntent().getBooleanExtra("reset_security", false);
        otherMode = getIntent().getBooleanExtra("other", false);
        mediaItem = (MediaItem) getIntent().getParcelableExtra(Constants.EXTRA_MEDIA_ITEM);
        mediaItems = getIntent().getParcelableArrayListExtra(Constants.EXTRA_MEDIA_LIST);
        toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setToolbarTitle(this, getString(R.string.video_left_menu_privacy));
        // The title is chosen in order: check mode first, then verifying an existing password,
        // then the number style (lock style 1), with the pattern titles as the fallback.
        if (otherMode) {
            toolbarLayout.setTitleText(resetMode ?
                    getString(R.string.pattern_reset_pwd) : getString(R.string.lock_pattern_title));
        } else if (hasLockPassword() && !resetMode) {
            toolbarLayout.setTitleText(getString(R.string.lock_pattern_title_verify));
        } else if (VideoSettings.getInstance().getLockStyle() == 1) {
            toolbarLayout.setTitleText(resetMode ?
                    getString(R.string.number_reset_pwd) : getString(R.string.lock_password_title));
        } else {
            toolbarLayout.setTitleText(resetMode ?
                    getString(R.string.pattern_reset_pwd) : getString(R.string.lock_pattern_title));
        }
        lockView = findViewById(R.id.lock_view);
        lockView.setCallback(this);
        // Reset restarts setup, while check mode only verifies. The two can be combined when both
        // extras are set.
        if (resetMode) {
            lockView.restartSetup();
        }
        if (otherMode) {
            lockView.setCheckMode();
        }
    }


    /**
     * LockView calls this back (registered in initViews) after a successful entry.
     */
    public void onVerifySuccess() {
        if (resetMode) {
            UiUtil.showToastText(this, Toast.LENGTH_SHORT, getResources().getString(R.string.pwd_modify_success));
        }
        // First-time setup (no security question yet) without reset or "other" continues to the
        // security question. The result is sent from onActivityResult instead.
        if (!resetMode && !otherMode && !MediaUtils.hasFullAccount()) {
            startActivityForResult(new Intent(this, QuestionActivity.class), Constants.REQUEST_SET_QUESTION);
            return;
        }
        // Success clears the unlock allowance before finishing.
        setResult(RESULT_OK);
        ScreenStateWatcher.unlockAllowed = false;
        AndroidUtil.end(this);
    }

    /**
     * In reset mode, cancelling either moves on to the security-question reset (request 2020) or
     * restarts the lock view. Outside reset it finishes with RESULT_OK.
     */
    public void onVerifyCancel() {
        if (resetMode) {
            if (resetSecurity) {
                Intent intent = new Intent(this, QuestionActivity.class);
                intent.putExtra("key_operation_type", 2);
                startActivityForResult(intent, 2020);
            } else {
                lockView.reinitState();
            }
        } else {
            ScreenStateWatcher.unlockAllowed = false;
            setResult(RESULT_OK, new Intent());
            AndroidUtil.end(this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed question setup hides the passed media and finishes. A cancelled one falls
        // through to reinitState below. Any other result code leaves the screen as it is.
        if (requestCode == Constants.REQUEST_SET_QUESTION) {
            if (resultCode == RESULT_OK) {
                if (mediaItem != null) {
                    HideFileManager.hideItems(this, MediaUtils.singletonList(mediaItem), mediaItem.getMediaType(), false);
                }
                if (mediaItems != null) {
                    // The whole list is hidden with the media type of its first item.
                    HideFileManager.hideItems(this, mediaItems, ((MediaItem) mediaItems.get(0)).getMediaType(), false);
                }
                setResult(RESULT_OK, new Intent());
                AndroidUtil.end(this);
                ScreenStateWatcher.unlockAllowed = false;
                return;
            } else if (resultCode != RESULT_CANCELED) {
                return;
            }
        } else if (requestCode == Constants.REQUEST_VERIFY_QUESTION) {
            // The input is cleared whatever the result. Only a correct answer moves the screen
            // into reset mode.
            lockView.resetInput();
            if (resultCode != RESULT_OK) {
                return;
            }
            resetMode = true;
            toolbarLayout.setTitleText(getString(R.string.pattern_reset_pwd));
            LockScreenMonitor.getInstance().reset();
        } else if (requestCode == 2020) {
            // Returning from the security-question reset, whatever its result, ends this screen.
            AndroidUtil.end(this);
            return;
        } else {
            return;
        }
        lockView.reinitState();
    }


    /**
     * Reset of the lock only: LockView restarts setup and the title shows the reset text.
     */
    public static void startResetPassword(BaseMediaActivity baseActivity, int requestCode) {
        Intent intent = new Intent(baseActivity, LockActivity.class);
        intent.putExtra("reset", true);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reset that routes cancel to the security-question reset flow.
     */
    public static void startResetSecurity(BaseMediaActivity baseActivity, int requestCode) {
        Intent intent = new Intent(baseActivity, LockActivity.class);
        intent.putExtra("reset", true);
        intent.putExtra("reset_security", true);
        baseActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Check mode, which verifies against the existing lock.
     */
    public static void startVerify(BaseMediaActivity baseActivity, int requestCode) {
        Intent intent = new Intent(baseActivity, LockActivity.class);
        intent.putExtra("other", true);
        baseActivity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_lock;
    }

    /**
     * True once a pattern (the safe password) or a number password (the hide password) is saved.
     */
    static boolean hasLockPassword() {
        VideoSettings settings = VideoSettings.getInstance();
        return !TextUtils.isEmpty(settings.getSafePassword()) || !TextUtils.isEmpty(settings.getHidePassword());
    }

    @Override
    public void onBackPressed() {
        // Both passwords are written as null only when neither is saved. Back always reports
        // RESULT_CANCELED.
        if (!hasLockPassword()) {
            VideoSettings.getInstance().setSafePassword(null);
            VideoSettings.getInstance().setHidePassword(null);
        }
        setResult(RESULT_CANCELED);
        AndroidUtil.end(this);
    }

    @app.bus.EventSubscriber
    @Override
    public void onThemeChanged(ColorStyle themeChangedEvent) {
        super.onThemeChanged(themeChangedEvent);
        // The view re-reads its theme colors and is redrawn on the next frame.
        lockView.updateTheme();
        lockView.postInvalidate();
    }
}
