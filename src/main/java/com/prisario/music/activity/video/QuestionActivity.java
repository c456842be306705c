/*
 * Sets up or checks the security question and answer used by the lock flow. The intent's
 * "key_operation_type" picks the mode: 1 checks the stored answer, 0 and 2 save a new question and
 * answer. The first input field holds the question, either typed or picked from a popup list, and
 * the second holds the answer. A successful confirm saves or checks the pair, returns RESULT_OK
 * and closes the screen.
 */
package com.prisario.music.activity.video;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseMediaActivity;
import com.prisario.music.view.CustomToolbarLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.UiUtil;

import app.media3.VideoSettings;
import app.theme.ColorThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import video.player.hd.videoplayer.R;

public class QuestionActivity extends BaseMediaActivity implements View.OnClickListener {


    private LinearLayout confirmLayout;

    private Button confirmButton;
    EditText answerInput;
    private EditText answerConfirmInput;
    /**
     * Built on the first tap of the "more" button and reused afterwards, so its list is fixed at
     * that moment.
     */
    PopupWindow questionPopup;
    ArrayAdapter questionAdapter;
    private int secrecyColor;
    /**
     * Read from "key_operation_type", defaulting to 0.
     */
    private int operationType;
    private boolean fromSetting;

    @Override
    public void onClick(View v) {
        String confirmAnswer;
        switch (v.getId()) {
            case R.id.secrecy_more:
                // The keyboard is hidden first so the popup can drop down under the question
                // field.
                UiUtil.hideSoftInput(answerInput, this);
                if (questionPopup == null) {
                    ListView questionView = new ListView(getApplicationContext());
                    String[] securityQuestions = getResources().getStringArray(R.array.secrecy_question_array);
                    // A stored custom question that is not in the fixed array is inserted before
                    // the array's last entry. With 5 fixed questions it goes in at index 4, second
                    // to last.
                    List fixedQuestions = Arrays.asList(securityQuestions);
                    ArrayList newQuestions = new ArrayList(fixedQuestions);
                    String currentQuestion = VideoSettings.getInstance().getSecurityQuestion();
                    if (!TextUtils.isEmpty(currentQuestion)) {
                        boolean hasContain = false;
                        int questionLength = securityQuestions.length;
                        for (int index = 0; index < questionLength; index++) {
                            if (securityQuestions[index].equals(currentQuestion)) {
                                hasContain = true;
                                break;
                            }
                        }
                        if (!hasContain) {
                            newQuestions.add(securityQuestions.length - 1, currentQuestion);
                        }
                    }
                    questionAdapter = new ArrayAdapter(QuestionActivity.this,
                            R.layout.video_item_safe_security_question, newQuestions);
                    questionView.setAdapter(questionAdapter);
                    questionView.setDividerHeight(0);

                    // The popup matches the question field's measured width, so the field must
                    // already be laid out.
                    int mWidth = answerInput.getMeasuredWidth();
                    questionPopup = new PopupWindow(questionView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    questionPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
                    questionPopup.setTouchable(true);
                    questionPopup.setOutsideTouchable(true);
                    questionPopup.setOnDismissListener(new PopupDismissListener(this));
                    questionView.setOnItemClickListener(new PopupItemClickListener(this));
                }
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Dims this window while the popup is open.
                params.alpha = 0.8f;
                window.setAttributes(params);
                questionPopup.showAsDropDown(answerInput);
                break;
            case R.id.secrecy_button:
                String answerInputText = answerInput.getText().toString().trim();
                confirmAnswer = answerConfirmInput.getText().toString().trim();
                // Check mode compares the trimmed answer field with the stored answer exactly, so
                // case and inner spaces must match.
                if (operationType == 1) {
                    String verifyAnswer = VideoSettings.getInstance().getSecurityAnswer();
                    if (TextUtils.isEmpty(confirmAnswer)) {
                        Resources resources = getResources();
                        String errorTip = resources.getString(R.string.input_error);
                        UiUtil.showToastText(this, Toast.LENGTH_SHORT, errorTip);
                        return;
                    } else if (!confirmAnswer.equals(verifyAnswer)) {
                        Resources resources = getResources();
                        String failedTip = resources.getString(R.string.secrecy_failed);
                        UiUtil.showToastText(this, Toast.LENGTH_SHORT, failedTip);
                        return;
                    }
                } else {
                    // Setup mode needs both fields. The first field holds the question text and is
                    // saved as the question, and the second is saved as the answer.
                    if (TextUtils.isEmpty(answerInputText) || TextUtils.isEmpty(confirmAnswer)) {
                        Resources resources = getResources();
                        String errorTip = resources.getString(R.string.input_error);
                        UiUtil.showToastText(this, Toast.LENGTH_SHORT, errorTip);
                        return;
                    } else {
                        String tips = getResources().getString(R.string.secrecy_successed);
                        UiUtil.showToastText(this, Toast.LENGTH_SHORT, tips);
                        VideoSettings.getInstance().setSecurityQuestion(answerInputText);
                        VideoSettings.getInstance().setSecurityAnswer(confirmAnswer);
                    }
                }
                // Reached only after a passed check or a saved pair. Every failure returns before
                // this line.
                setResult(RESULT_OK);
                AndroidUtil.end(this);
                break;
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        CustomToolbarLayout customToolbarLayout =
                findViewById(R.id.custom_toolbar_layout);
        customToolbarLayout.setupToolbar(this,
                getString(R.string.secrecy_setting), R.drawable.vector_menu_back, new FinishClickListener(this));
        operationType = getIntent().getIntExtra("key_operation_type", 0);
        fromSetting = getIntent().getBooleanExtra("key_is_from_setting", false);
        // The theme's border color is used for both the confirm box stroke and the button text.
        secrecyColor = ColorThemeManager.getInstance().getTheme().getBorderColor();
        confirmButton = findViewById(R.id.secrecy_button);
        confirmLayout = findViewById(R.id.layout_confirm);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(2, secrecyColor);
        drawable.setCornerRadius(5);
        drawable.setColor(Color.TRANSPARENT);
        confirmLayout.setBackgroundDrawable(drawable);
        confirmButton.setTextColor(secrecyColor);
        confirmButton.setOnClickListener(this);
        TextView securityTip = findViewById(R.id.secrecy_text);
        answerInput = findViewById(R.id.secrecy_eridtext_01);
        answerConfirmInput = findViewById(R.id.secrecy_eridtext_02);
        FrameLayout moreLayout = findViewById(R.id.secrecy_more);
        moreLayout.setOnClickListener(this);
        // Check mode shows the stored question read-only and hides the popup button.
        if (operationType == 1) {
            securityTip.setText(R.string.secrecy_tip_1);
            answerInput.setText(VideoSettings.getInstance().getSecurityQuestion());
            answerInput.setEnabled(false);
            answerInput.setFocusable(false);
            moreLayout.setVisibility(View.GONE);
            customToolbarLayout.setTitleText(getString(R.string.verify_secrecy_setting));
        } else if (operationType == 0) {
            securityTip.setText(R.string.secrecy_tip_0);
            answerInput.setText(R.string.secrecy_0);
            answerInput.clearFocus();
            answerConfirmInput.requestFocus();
        } else if (operationType == 2) {
            securityTip.setText(R.string.secrecy_tip_0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_safe_security_question;
    }

    @Override
    public void onBackPressed() {
        // Unless opened from settings, leaving by back still reports RESULT_OK, which LockActivity
        // treats as a completed question setup. It is set before the back press finishes the screen.
        if (!fromSetting) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        AndroidUtil.end(this);
    }
}
