/*
 * Screen for the security question used by a secrecy feature. It runs in one of two modes, chosen
 * by the "key_operation_type" extra. Type 1 shows the stored question read-only and checks the
 * typed answer against the stored one; any other value stores a new question and answer in
 * MyApplication.config. The question can be typed or picked from a drop-down of preset questions.
 * While the screen is alive it is registered with SkinManager and ColorManager, and applyTheme
 * repaints it on skin or night-mode changes.
 */
package com.prisario.videoplayer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.prisario.videoplayer.activity.base.BaseActivity;
import com.prisario.videoplayer.activity.base.MyApplication;
import com.prisario.videoplayer.view.skin.SkinChangeListener;
import com.lb.library.AndroidUtil;
import com.lb.library.InputMethodUtil;

import common.base.ui.widget.ClickBinder;
import common.media.player.manager.ColorManager;
import common.media.player.manager.NightModeListener;
import common.media.player.manager.SkinManager;
import common.media.util.MusicActionIntents;
import video.player.hd.videoplayer.R;

public class QuestionActivity extends BaseActivity implements OnClickListener,
		SkinChangeListener, NightModeListener {

	private Button confirmButton;
	private LinearLayout confirmLayout;
	/**
	 * Holds the question. In mode 1 it shows the stored question and is locked.
	 */
	EditText questionEdit;
	private EditText answerEdit;
	private ImageView moreImage;
	private LinearLayout titleLayout, titleParentLayout, rootLayout;

	/**
	 * Created on the first tap of the more button and reused afterwards. Its dismiss listener
	 * restores the window alpha.
	 */
	PopupWindow questionPopup;
	ArrayAdapter questionAdapter;

	/**
	 * 1 selects the verify mode; any other value stores a new question and answer.
	 */
	private int operationType;
	/**
	 * Decides in onBackPressed whether the back key sets RESULT_OK.
	 */
	private boolean fromSetting;
	/**
	 * Preset questions from resources. The popup list and its click handler both index this array.
	 */
	private String[] questions;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secrecy_back:
			onBackPressed();
			break;
		case R.id.secrecy_button:
			submit();
			break;
		case R.id.secrecy_more:
			// The soft keyboard is closed before the drop-down list opens.
			InputMethodUtil.hideSoftInput(questionEdit, this);
			if (null == questionPopup) {
				ListView listview = new ListView(getApplicationContext());
				questionAdapter = new ArrayAdapter<String>(this,
						R.layout.fragment_safe_security_question_item, questions);
				listview.setAdapter(questionAdapter);
				listview.setDividerHeight(0);
				// The popup is as wide as the question field. This uses the measured width, so the
				// field must already be laid out when the tap arrives.
				questionPopup = new PopupWindow(listview,
						questionEdit.getMeasuredWidth(),
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

				questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				questionPopup.setTouchable(true);
				questionPopup.setOutsideTouchable(true);

				questionPopup.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						setWindowAlpha(1.0f);
					}
				});

				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Picking an entry copies the preset text into the field. The user can
						// still edit it afterwards.
						questionEdit.setText(questions[position]);
						questionPopup.dismiss();
					}
				});
			}

			// Dims the window to 0.8 while the list is open. onDismiss sets it back to 1.0.
			setWindowAlpha(0.8f);
			questionPopup.showAsDropDown(questionEdit);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_safe_security_question);

		
		// From API 21 the layout draws under a transparent status bar. updateActionBarHeight is
		// called on every version.
		if(Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		updateActionBarHeight();

		operationType = getIntent().getIntExtra("key_operation_type", 0);
		fromSetting = getIntent().getBooleanExtra("key_is_from_setting", false);

		questions = getResources().getStringArray(R.array.secrecy_question_array);

		ClickBinder.bind(this, R.id.secrecy_back, this, R.id.secrecy_back, this);

		confirmButton = (Button) findViewById(R.id.secrecy_button);
		confirmLayout = (LinearLayout) findViewById(R.id.layout_confirm);
		confirmButton.setOnClickListener(this);

		TextView tipText = (TextView) findViewById(R.id.secrecy_text);
		questionEdit = (EditText) findViewById(R.id.secrecy_eridtext_01);
		answerEdit = (EditText) findViewById(R.id.secrecy_eridtext_02);

		FrameLayout moreLayout = (FrameLayout) findViewById(R.id.secrecy_more);
		moreLayout.setOnClickListener(this);
		moreImage = (ImageView) findViewById(R.id.image_question_more);

		// 如果是重置操作
		if (operationType == 1) {
			tipText.setText(R.string.secrecy_tip_1);
			String question = MyApplication.config.getSecurityQuestion();
			questionEdit.setText(question);
			questionEdit.setEnabled(false);
			questionEdit.setFocusable(false);
			// Mode 1 hides the preset picker along with locking the field, so the stored question
			// cannot be replaced while verifying.
			moreLayout.setVisibility(View.GONE);
		} else {
			tipText.setText(R.string.secrecy_tip_0);
		}

		titleLayout = (LinearLayout) findViewById(R.id.layout_question_title);
		titleParentLayout = (LinearLayout) findViewById(R.id.layout_question_title_parent);
		rootLayout = (LinearLayout) findViewById(R.id.layout_question_root_view);

		SkinManager.getInstance().addListener((SkinChangeListener) this);
		ColorManager colorManager = ColorManager.getInstance();
		// The contains check keeps this activity from being added twice to ColorManager's list.
		// onDestroy removes it again, together with the SkinManager listener.
		if (!colorManager.listeners.contains(this)) {
			colorManager.listeners.add(this);
		}
		applyTheme();
	}

	@Override
	protected void onDestroy() {
		SkinManager.getInstance().removeListener(this);
		ColorManager colorManager = ColorManager.getInstance();
		if (colorManager.listeners.contains(this)) {
			colorManager.listeners.remove(this);
		}
		super.onDestroy();
	}

	public void submit() {
		// Both inputs are trimmed, so entries made only of spaces count as empty.
		String question = questionEdit.getText().toString().trim();
		String answer = answerEdit.getText().toString().trim();

		// 如果是重置操作
		if (operationType == 1) {
			String storeAnswer = MyApplication.config.getSecurityAnswer();
			if (TextUtils.isEmpty(answer)) {
				ClickBinder.showToast(this, R.string.input_error, this, 0);
				return;
			}
			// An exact, case-sensitive comparison with the stored answer: " Blue " trims to "Blue"
			// and matches "Blue", but not "blue".
			if (!answer.equals(storeAnswer)) {
				ClickBinder.showToast(this, R.string.secrecy_failed, this, 0);
				return;
			}

			Intent intent = new Intent();
			// The caller gets RESULT_OK together with "key_verify_state" set to "OK" only after a
			// correct answer.
			intent.putExtra("key_verify_state", "OK");
			setResult(RESULT_OK, intent);
		} else {
			// In this mode both fields must be non-empty before anything is stored.
			if (TextUtils.isEmpty(question)) {
				ClickBinder.showToast(this, R.string.input_error, this, 0);
				return;
			} else if (TextUtils.isEmpty(answer)) {
				ClickBinder.showToast(this, R.string.input_error, this, 0);
				return;
			}

			ClickBinder.showToast(this, R.string.secrecy_successed, this, 0);

			MyApplication.config.setSecurityQuestion(question);
			MyApplication.config.setSecurityAnswer(answer);
			setResult(RESULT_OK);
		}

		// Reached only after a successful verify or save; every failure returns early and leaves
		// the screen open.
		AndroidUtil.end(this);
	}

	/**
	 * Changes the alpha of the whole activity window, not only of the popup.
	 */
	public void setWindowAlpha(float alpha) {
		Window window = getWindow();
		LayoutParams params = window.getAttributes();
		params.alpha = alpha;
		window.setAttributes(params);
	}

	@Override
	public void onNightModeChanged(boolean nightMode) {
		applyTheme();
	}

	@Override
	public void onSkinColorChanged(int color) {
		// The false argument is ignored, because applyTheme reads night mode from the config on
		// its own.
		onNightModeChanged(false);
	}

	@Override
	public void onBackPressed() {
		// A caller not started from settings also gets RESULT_OK on back, so the result code alone
		// does not show whether anything was saved. It is set before the back press finishes the screen.
		if (!fromSetting) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
		AndroidUtil.end(this);
	}

	/**
	 * Night mode uses fixed colours and ColorManager backgrounds. Day mode uses SkinManager
	 * backgrounds and outlines the confirm button in black for light skins, otherwise in the skin
	 * colour. Both branches build a new outlined rectangle with a 2-pixel stroke and a corner
	 * radius of 5.
	 */
	public void applyTheme() {
		boolean nightMode = MyApplication.config.isNightMode();

		if (nightMode) {
			MusicActionIntents.applyStatusBar(this, false);
			ColorManager.getInstance().applyBackground(titleParentLayout);
			ColorManager.getInstance().applyTitleBackground((ViewGroup) titleLayout);
			rootLayout.setBackgroundColor(0xff17181a);

			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setStroke(2, Color.WHITE);
			gd.setCornerRadius(5);
			gd.setColor(0xff17181a);

			confirmLayout.setBackgroundDrawable(gd);
			confirmButton.setTextColor(Color.WHITE);
		} else {
			MusicActionIntents
					.applyStatusBar(this, SkinManager.getInstance().isLightSkin());
			SkinManager.getInstance().applyBackground(titleParentLayout);
			SkinManager.getInstance().applyTitleBackground(titleLayout);
			rootLayout.setBackgroundColor(0xfff0f0f0);

			GradientDrawable gd = new GradientDrawable();
			gd.setShape(GradientDrawable.RECTANGLE);
			gd.setStroke(
					2,
					SkinManager.getInstance().isLightSkin() ? Color.BLACK : SkinManager.getInstance()
							.getColor());
			gd.setCornerRadius(5);
			gd.setColor(0xfff0f0f0);

			confirmLayout.setBackgroundDrawable(gd);
			int colorInt = SkinManager.getInstance().isLightSkin() ? Color.BLACK : SkinManager.getInstance()
					.getColor();
			confirmButton.setTextColor(colorInt);
		}

		findViewById(R.id.layout_question_edittext1_parent).setBackgroundResource(
				nightMode ? R.drawable.edittext_night_shape : R.drawable.edittext_shape);
		questionEdit.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
		questionEdit.setHintTextColor(nightMode ? 0xffbcbdbe : 0xff6e6e6e);

		answerEdit.setTextColor(nightMode ? Color.WHITE : Color.BLACK);

		answerEdit.setBackgroundResource(!nightMode ? R.drawable.edittext_shape
				: R.drawable.edittext_night_shape);

		answerEdit.setHintTextColor(nightMode ? 0xffbcbdbe : 0xff6e6e6e);

		// A multiply colour with an add of 1 tints the more arrow to match the hint colour of the
		// current mode.
		moreImage.setColorFilter(new LightingColorFilter(nightMode ? 0xffbcbdbe : 0xff6e6e6e, 1));
	}
}
