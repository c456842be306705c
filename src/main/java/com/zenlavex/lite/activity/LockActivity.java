/*
 * Runs a pattern lock whose steps are held in lockState: in 0 an entry is checked against the
 * saved pattern, in 1 a new pattern is taken, and in 2 it is asked for again. How a success ends
 * depends on the "from_type" extra. With any value but 0, a verified old pattern leads on to
 * setting a new one; with 0, a verified pattern returns RESULT_OK and sets
 * MyApplication.isPlaying. For from_type 0 and 4, a confirmed new pattern opens the security
 * question screen, and onActivityResult handles its answer and the answer of the forgot-pattern
 * screen. LockManager decides whether input starts enabled.
 */
package com.zenlavex.lite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.adv.AdManager;
import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.mode.LockManager;
import com.zenlavex.lite.mode.PasswordVerifyListener;
import com.zenlavex.lite.model.VideoItem;
import com.zenlavex.lite.util.ToastUtil;
import com.zenlavex.lite.util.VideoHideUtil;
import com.zenlavex.lite.view.CountdownListener;
import com.zenlavex.lite.view.LockPattern;

import video.player.hd.videoplayer.R;

/**
 * 锁屏界面
 * 
 */
public class LockActivity extends BaseActivity implements View.OnClickListener, PasswordVerifyListener, CountdownListener {
	private TextView forgetButton;
	// 验证锁界面来源
	private int fromType;
	/**
	 * Video passed in the "video" extra; it is hidden through VideoHideUtil when a from_type 4
	 * flow ends with security questions set.
	 */
	private VideoItem video;
	// 最大尝试验证锁次数
	private int maxFailCount = 5;
	// 验证失败个数
	int failCount;
	// 密码验证状态 0:已有密码需验证 1:新密码需设置 2:新密码需再次确认
	private int lockState;
	// 已存储的密码
	private String savedPassword;
	// 临时存储的密码
	private String tempPassword = "";
	// 锁屏
	LockPattern lockPattern;
	// 密码提示
	TextView hintText;
	/**
	 * Set when the forgot-pattern screen returns a verify_state extra.
	 */
	boolean verified = false;

	private void finishVerification() {
		// This early return covers every caller except from_type 0 verifying an existing pattern:
		// the state moves to 1, so the next entry is stored as the new pattern.
		if (fromType != 0 && lockState == 0) {
			// 已有密码验证通过，设置新密码
			lockState = 1;
			forgetButton.setVisibility(View.GONE);
			hintText.setText(getString(R.string.safe_lock_text_03));
			return;
		}
		// For from_type 4, only a confirmed new pattern moves on, to the security question screen
		// under request 1019; the activity stays open for that result.
		if (fromType == 4) {
			if (lockState == 2) {
				startActivityForResult(new Intent(this, ActivitySecurityQuestion.class), 1019);
			}
		} else {
			if (fromType == 0) {
				// For from_type 0, a confirmed new pattern opens the security question screen
				// under 1049, a verified old one returns RESULT_OK, and state 1 does nothing.
				if (lockState == 2) {
					startActivityForResult(new Intent(this, ActivitySecurityQuestion.class), 1049);
					return;
				} else if (lockState == 0) {
					// 密码验证通过
					MyApplication.isPlaying = true;
					setResult(RESULT_OK);
				} else {
					return;
				}
			} else if (fromType == 2) {
				setResult(RESULT_OK);
			}
			// Reached for from_type 0 after a verified pattern, for 2 with RESULT_OK, and for any
			// other value except 4 with no result set.
			AndroidUtil.end(this);
		}
	}

	@Override
	public final void onCountdownTick(long millisUntilFinished) {
		// Shows whole seconds left, so 4500 ms prints 4.
		hintText.setText(getString(R.string.retry_second, (millisUntilFinished / 1000)));
	}

	@Override
	public final void onPasswordEntered(String pattern) {
		switch (lockState) {
		case 0:
			if (pattern.equals(savedPassword)) {
				lockPattern.clearPattern();
				finishVerification();
			} else {
				lockPattern.showError();
				// With maxFailCount at 5, the third failure shows 2 tries left, and the fifth and
				// later failures show the plain mismatch text.
				failCount++;
				if (failCount < maxFailCount) {
					hintText.setText(getString(R.string.pwd_not_match_02, (maxFailCount - failCount)));
				} else {
					hintText.setText(getString(R.string.pwd_not_match_01));
				}
				// The error stays on screen for 800 ms before the runnable runs.
				hintText.postDelayed(new RetryRunnable(this), 800);
			}
			break;
		case 1:
			// The first entry is only held in memory until a matching confirmation arrives.
			tempPassword = pattern;
			lockPattern.clearPattern();
			lockState = 2;
			hintText.setText(getString(R.string.safe_lock_text_02));
			break;
		case 2:
			if (tempPassword.equals(pattern)) {
				lockPattern.clearPattern();
				ToastUtil.show(this, getString(R.string.pwd_save_success));
				MyApplication.mainHelper.setPassword(pattern);
				finishVerification();
			} else {
				lockPattern.showError();
				// A mismatch drops back to state 1, so both entries must be drawn again.
				lockState = 1;
				hintText.setText(getString(R.string.pwd_not_match_01));
				hintText.postDelayed(new ResetRunnable(this), 800);
			}
			break;
		}
	}

	@Override
	public final void onPatternStarted() {
		failCount = 0;
		lockPattern.clearPattern();
		lockPattern.setInputEnabled(true);
		hintText.setText(getString(R.string.safe_lock_text_01));
		// Failures are reset both here and in LockManager, so the full maxFailCount tries are
		// available again.
		LockManager.getInstance().reset();
	}

	@Override
	public final void onPatternTooShort(int passwordLength) {
		// Only patterns under four points are rejected here.
		if (passwordLength < 4) {
			lockPattern.showError();
			hintText.setText(getString(R.string.least_draw_four_point));
			hintText.postDelayed(new ErrorRunnable(this), 800);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1049 && resultCode == Activity.RESULT_OK) {
			String securityQuestion = MyApplication.mainHelper.getSecurityQuestion();
			String securityAnswer =MyApplication.mainHelper.getSecurityAnswer();
			// The pattern is cleared and a new one requested only when both the question and the
			// answer are missing; one stored value counts as set.
			if (securityQuestion == null && securityAnswer == null) {
				// 没有设置
				MyApplication.mainHelper.setPassword(null);
				lockState = 1;
				forgetButton.setVisibility(View.GONE);
				hintText.setText(getString(R.string.safe_lock_text_01));
				
			} else {
				/**
				 * 设置了密保
				 */
				setResult(Activity.RESULT_OK);
				AndroidUtil.end(this);
			}
		} else if (requestCode == 1507 && resultCode == Activity.RESULT_OK) {
			// 密码修改验证 1507
			if (data != null && data.getStringExtra("verify_state") != null) {
				verified = true;
				failCount = 0;
				lockPattern.clearPattern();
				lockPattern.setInputEnabled(true);
				LockManager.getInstance().reset();
				fromType = 2;
				lockState = 1;
				forgetButton.setVisibility(View.GONE);
				hintText.setText(getString(R.string.safe_lock_text_03));
				
			}
		} else if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
			String securityQuestion = MyApplication.mainHelper.getSecurityQuestion();
			String securityAnswer = MyApplication.mainHelper.getSecurityAnswer();
			// Without security questions the pattern is cleared and the video is left as it is;
			// with them the video is hidden.
			if (securityQuestion == null && securityAnswer == null) {
				// 没有设置密保
				MyApplication.mainHelper.setPassword(null);
				ToastUtil.show(this, getString(R.string.hide_error_2));
				AndroidUtil.end(this);
			} else {
				/**
				 * 设置了密保
				 */
				VideoHideUtil.hideVideo(this, video);
				AndroidUtil.end(this);
			}
		}

	}

	@Override
	public void onBackPressed() {
		AndroidUtil.end(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safe_lock_back:
			AndroidUtil.end(this);
			break;
		case R.id.safe_lock_forget:
			Intent intent = new Intent(this, ActivitySecurityQuestion.class);
			// operation_type 1 goes to the security question screen, whose answer comes back under
			// request 1507.
			intent.putExtra("operation_type", 1);
			startActivityForResult(intent, 1507);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_safe_password);
		LockManager.getInstance().setListener(this);

		findViewById(R.id.safe_lock_back).setOnClickListener(this);
		forgetButton = (TextView) findViewById(R.id.safe_lock_forget);
		forgetButton.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.safe_lock_text);
		lockPattern = (LockPattern) findViewById(R.id.safe_lock_lockview);
		lockPattern.setOnPatternListener(this);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		fromType = intent.getIntExtra("from_type", 0);
		video = (VideoItem) intent.getSerializableExtra("video");
		savedPassword = MyApplication.mainHelper.getPassword();
		// With no saved pattern the screen starts in state 1 and hides the forgot link; otherwise
		// lockState stays 0 and the pattern must be verified. savedPassword is read only once,
		// here.
		if (savedPassword == null) {
			// 新密码设置
			lockState = 1;
			forgetButton.setVisibility(View.GONE);
		}

		// Input starts disabled while LockManager reports a lock.
		if (LockManager.getInstance().isLocked()) {
			lockPattern.setInputEnabled(false);
		}
		AdManager.getInstance().attachActivity(this);
	}
}
