/*
 * Sets up or checks a drawn pattern password, in a mode decided by the "key_from_type" extra. step
 * tracks the state: 0 compares the drawing with the stored password, 1 takes a new drawing, and 2
 * asks for it again and saves it to the config on a match. After a successful check or save,
 * proceedAfterVerify either closes with RESULT_OK or opens QuestionActivity. onActivityResult
 * handles the three request codes, including the forgot-password path that returns to step 1. The
 * activity registers with LockManager, and onRetryTick and onPatternReset update the hint and
 * re-enable drawing.
 */
package com.prisario.videoplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.entity.Video;
import com.prisario.videoplayer.view.LockPattern;
import com.prisario.videoplayer.view.PatternCallback;
import com.prisario.videoplayer.view.skin.SkinChangeListener;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;
import common.core.utils.MusicActionIntents;
import common.core.player.manager.ColorManager;
import common.core.player.manager.LockManager;
import common.core.player.manager.NightModeListener;
import common.core.player.manager.PasswordCallback;
import common.core.player.manager.SkinManager;
import common.core.player.helper.ActivityHelper;
import common.core.player.helper.MusicUtil;

import video.player.hd.videoplayer.R;

public class LockActivity extends BaseActivity implements View.OnClickListener, PatternCallback, PasswordCallback, SkinChangeListener,
		NightModeListener {

	private int fromType;
	int step;
	private String storedPassword;
	private String storedKey;
	/**
	 * Counts wrong drawings in step 0. The hint shows 5 minus this value, and both onPatternReset
	 * and a verified security answer set it back to zero.
	 */
	int failCount;

	TextView hintText;
	LockPattern lockPattern;
	private TextView forgetView;

	/**
	 * Holds the first drawing from step 1, which step 2 compares against.
	 */
	private String firstInput = "";
	private Video video;

	private LinearLayout titleLayout;
	private LinearLayout titleParentLayout;
	private LinearLayout rootLayout;
	boolean answerVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_safe_password);
		LockManager.getInstance().addListener(this);

		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		updateActionBarHeight();
		findViewById(R.id.safe_lock_back).setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.safe_lock_text);
		forgetView = (TextView) findViewById(R.id.safe_lock_forget);
		forgetView.setOnClickListener(this);
		lockPattern = (LockPattern) findViewById(R.id.safe_lock_lockview);
		lockPattern.setCallback(this);

        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("key_from_type", 0);
            video = intent.getParcelableExtra("key_video_item");
        }

        // fromType 0 checks the existing pattern when both the password and the key are stored,
        // and otherwise starts creating one. fromType 5 always checks, and any other value starts
        // creating a new pattern.
        if (fromType == 0) {
            storedPassword = MyApplication.config.getPassword();
            storedKey = MyApplication.config.getKey();

            step = (storedPassword == null || storedKey == null) ? 1 : 0;
        } else if (fromType == 5) {
            storedPassword = MyApplication.config.getPassword();
            storedKey = MyApplication.config.getKey();

            step = 0;
        } else {
            step = 1;
        }

        updateForgetVisibility();

		rootLayout = (LinearLayout) findViewById(R.id.layout_lock_root_view);
		titleLayout = (LinearLayout) findViewById(R.id.layout_lock_title);
		titleParentLayout = (LinearLayout) findViewById(R.id.layout_lock_title_parent);
		SkinManager.getInstance().register(this);
		ColorManager colorManager = ColorManager.getInstance();
		if (!colorManager.listeners.contains(this)) {
			colorManager.listeners.add(this);
		}
		applyThemeColors();

		// If LockManager reports it is enabled, drawing is blocked from the start.
		if (LockManager.getInstance().isEnabled()) {
			lockPattern.setInteractive(false);
		}

		if (savedInstanceState == null) {
			ActivityHelper.startActivity(this, false, null);
		}
	}

	private void updateForgetVisibility() {
		// The forgot link is shown only in step 0, while an existing pattern is being checked.
		if (step == 1 || step == 2) {
			forgetView.setVisibility(View.GONE);
		} else {
			forgetView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A fromType of 4 reaching step 2 opens the security question with the hide request code. With
	 * fromType 0, step 2 (a new pattern) opens it with the new-question code, while step 0 closes
	 * with RESULT_OK. Every other fromType closes with RESULT_OK.
	 */
	private void proceedAfterVerify() {
		if (fromType == 4 && step == 2) {
			Intent intent = new Intent(LockActivity.this, QuestionActivity.class);
			intent.putExtra("key_operation_type", 0);
			startActivityForResult(intent, REQUEST_CODE_HIDE);
		} else {
			if (fromType == 0) {
				if (step == 2) {// 首次创建
					Intent intent = new Intent(LockActivity.this, QuestionActivity.class);
					intent.putExtra("key_operation_type", 0);
					startActivityForResult(intent, REQUEST_CODE_NEW_QUESTION);
				} else if (step == 0) {
					MyApplication.exitFlag = false;
					setResult(RESULT_OK);
					AndroidUtil.end(LockActivity.this);
				}
			} else {
				setResult(RESULT_OK);
				AndroidUtil.end(LockActivity.this);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String encryPsd = MyApplication.config.getSecret();
        String questionId = MyApplication.config.getKey();

        // The secret and the key must both be non-empty. If either is missing after any result,
        // the stored password is cleared and the user starts a new pattern from step 1.
        if (TextUtils.isEmpty(encryPsd) || TextUtils.isEmpty(questionId)) {
            MyApplication.config.setPassword(null);
            step = 1;
            hintText.setText(R.string.safe_lock_text_01);
            updateForgetVisibility();
            return;
        } else {
            if (requestCode == REQUEST_CODE_FORGET_PSD) {
                if (resultCode == RESULT_OK) {
                    // verify answer success
                    if (data == null || (data.getStringExtra("key_verify_state") == null)) {
                        return;
                    }
                    // A verified answer unlocks drawing and sets fromType to 2. Once the new
                    // pattern is confirmed, proceedAfterVerify then takes its last branch and
                    // closes with RESULT_OK.
                    answerVerified = true;
                    failCount = 0;
                    lockPattern.reset();
                    lockPattern.setInteractive(true);
                    LockManager.getInstance().clearVerify();
                    fromType = 2;
                    step = 1;
                    hintText.setText(R.string.safe_lock_text_03);
                    updateForgetVisibility();
                    return;
                } else {
                    return;
                }
            } else if (requestCode == REQUEST_CODE_HIDE && resultCode == RESULT_OK) {
                Log.e("mytest", "lock REQUEST_CODE_HIDE");
                if (TextUtils.isEmpty(encryPsd) || TextUtils.isEmpty(questionId)) {
                    MyApplication.config.setPassword(null);
                    UiUtil.showToast(LockActivity.this, 0, getResources().getString(R.string.hide_error_2));
                    AndroidUtil.end(LockActivity.this);
                    return;
                }
                // The video passed as "key_video_item" is hidden only on this path.
                if (video != null) {
                    MusicUtil.addToHidden(this, video, false);
                }
            } else {
                // Any other combination of request and result, including the new-question request,
                // sets RESULT_OK before the activity ends below.
                setResult(RESULT_OK);
            }
            AndroidUtil.end(LockActivity.this);

        }
    }

	/**
	 * Request codes for the three QuestionActivity launches, which onActivityResult tells apart.
	 */
	private static final int REQUEST_CODE_FORGET_PSD = 1507;

	private static final int REQUEST_CODE_NEW_QUESTION = 1049;

	private static final int REQUEST_CODE_HIDE = 1019;

	@Override
	protected void onDestroy() {
		SkinManager.getInstance().unregister(this);
		ColorManager.getInstance().listeners.remove(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AndroidUtil.end(LockActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safe_lock_back:
			if (fromType == 5) {
				setResult(RESULT_CANCELED);
			}
			AndroidUtil.end(LockActivity.this);
			break;
		case R.id.safe_lock_forget:
			Intent intent = new Intent(this, QuestionActivity.class);
			intent.putExtra("key_operation_type", 1);
			startActivityForResult(intent, REQUEST_CODE_FORGET_PSD);
			break;
		}
	}

	@Override
	public void onPatternLength(int length) {
		// Patterns of fewer than four points are rejected; for example, a three-point drawing
		// shows the error and this hint.
		if (length < 4) {
			lockPattern.markError();
			hintText.setText(R.string.least_draw_four_point);
			hintText.postDelayed(new PatternTooShortRunnable(this), 800);
		}
	}

	@Override
	public void onPasswordInput(String code) {
		switch (step) {
		case 0:
			if (code.equals(storedPassword)) {
				lockPattern.reset();
				proceedAfterVerify();
			} else {
				lockPattern.markError();
				failCount++;
				// The hint shows 5 minus failCount as the remaining tries. The first miss shows 4
				// with pwd_not_match_02, the fourth shows 1 with pwd_not_match_03, and from the
				// fifth miss on pwd_not_match_01 appears.
				if (failCount < 5) {
					if (failCount == 4) {
						hintText.setText(getString(R.string.pwd_not_match_03, String.valueOf(5 - failCount)));
					} else {
						hintText.setText(getString(R.string.pwd_not_match_02, String.valueOf(5 - failCount)));
					}
				} else {
					hintText.setText(R.string.pwd_not_match_01);
				}
				hintText.postDelayed(new WrongPasswordRunnable(this), 800);
			}
			break;
		case 1:
			firstInput = code;
			lockPattern.reset();
			step = 2;
			hintText.setText(R.string.safe_lock_text_02);
			break;
		case 2:
			if (code.equals(firstInput)) {
				lockPattern.reset();
				UiUtil.showToast(LockActivity.this, 0, getResources().getString(R.string.pwd_save_success));
				// The password is saved before proceedAfterVerify, which may go on to open
				// QuestionActivity.
				MyApplication.config.setPassword(code);
				proceedAfterVerify();
			} else {
				lockPattern.markError();
				// A mismatch drops back to step 1, so both drawings are taken again; the next
				// drawing replaces firstInput.
				step = 1;
				hintText.setText(R.string.pwd_not_match_01);
				hintText.postDelayed(new PasswordMismatchRunnable(this), 800);
			}
			break;
		}
	}

	@Override
	public void onPatternReset() {
		// Clears the miss count and the verify state and re-enables drawing, restoring the first
		// hint.
		failCount = 0;
		lockPattern.reset();
		lockPattern.setInteractive(true);
		hintText.setText(R.string.safe_lock_text_01);
		LockManager.getInstance().clearVerify();
	}

	@Override
	public void onRetryTick(long retryTime) {
		if (hintText != null) {
			String currentText;
			// More than one second uses retry_second0, and one second or less uses retry_second1;
			// both receive the number as text.
			if (retryTime > 1) {
				currentText = this.getString(R.string.retry_second0, String.valueOf(retryTime));
			} else {
				currentText = this.getString(R.string.retry_second1, String.valueOf(retryTime));
			}
			hintText.setText(currentText);
		}
	}

	@Override
	public void onNightModeChanged(boolean nightMode) {
		applyThemeColors();
	}

	@Override
	public void onSkinColorChanged(int newColor) {
		// The argument is ignored, since applyThemeColors reads night mode from the config.
		onNightModeChanged(false);
	}

	/**
	 * This needs rootLayout, both title layouts and hintText to be looked up first, as they are in
	 * onCreate before the first call.
	 */
	public void applyThemeColors() {
		if (MyApplication.config.isNightMode()) {
			MusicActionIntents.setNightStatusBar(this, false);
			ColorManager.getInstance().applyTheme(titleParentLayout);
			ColorManager.getInstance().applyTitleTheme(titleLayout);
			rootLayout.setBackgroundColor(0xFF17181A);
			hintText.setTextColor(0xFF999999);
		} else {
			MusicActionIntents.setStatusBarColor(this, SkinManager.getInstance().getColor());
			SkinManager.getInstance().applyTheme(titleParentLayout);
			SkinManager.getInstance().applyTitleTheme(titleLayout);
			rootLayout.setBackgroundColor(0xFFF0F0F0);
			hintText.setTextColor(0xFF222222);
		}
	}
}
