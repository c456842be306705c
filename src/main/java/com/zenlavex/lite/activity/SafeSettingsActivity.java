/*
 * Security settings menu with a back button and two entries: one opens LockActivity to verify and
 * change the pattern, the other opens the security question screen.
 */
package com.zenlavex.lite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseActivity;

import video.player.hd.videoplayer.R;

/**
 * 密保设置界面
 * 
 */
public class SafeSettingsActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_back:
			AndroidUtil.end(this);
			break;
		case R.id.settings_item_01:
			// 密码设置、修改验证
				Intent intent = new Intent(this, LockActivity.class);
				// from_type 1 makes LockActivity go from a verified old pattern to setting a new
				// one, and it closes without a result once the new pattern is confirmed.
				intent.putExtra("from_type", 1);
				startActivity(intent);
				break;
		case R.id.settings_item_02:
			// 密保修改、验证
			AndroidUtil.start(this, ActivitySecurityQuestion.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_safe_security_settings);
		findViewById(R.id.settings_back).setOnClickListener(this);
		findViewById(R.id.settings_item_01).setOnClickListener(this);
		findViewById(R.id.settings_item_02).setOnClickListener(this);
	}

}
