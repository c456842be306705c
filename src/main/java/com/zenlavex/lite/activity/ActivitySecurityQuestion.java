/*
 * Sets or checks a security question and answer kept in MyApplication.settings, chosen by the
 * operation_type extra. In verify mode the stored question is shown locked and the typed answer
 * must equal the stored one; on success the result carries verify_state "ok". In set mode the user
 * types a question or picks one from a popup list built over secrecy_question_array.
 * selectedQuestion then decides whether the typed question is checked for rejected characters or
 * the answer is held to a rule for that preset. Both strings are saved only when every check on
 * the chosen path passes.
 */
package com.zenlavex.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lb.library.AndroidUtil;
import com.zenlavex.lite.activity.base.BaseActivity;
import com.zenlavex.lite.activity.base.MyApplication;
import com.zenlavex.lite.util.ToastUtil;
import com.zenlavex.lite.view.skin.ColorLinearLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.player.hd.videoplayer.R;

public class ActivitySecurityQuestion extends BaseActivity implements android.view.View.OnClickListener {
    
    /**
     * Preset questions from secrecy_question_array; their order matters because onClick picks the
     * answer rule by index.
     */
    private String[] questions;
    /**
     * 1 means verify the stored answer; every other value, including the default 0, means set a
     * new question and answer.
     */
    private int operationType;

    /**
     * Holds the question, either typed by the user or, in verify mode, filled with the stored
     * question and locked.
     */
    EditText firstInput;
    /**问题提示vindow*/
    PopupWindow questionPopup;
    
    /**问题适配器*/
    ArrayAdapter questionAdapter;
    private ColorLinearLayout moreButton;
    //密保答案
    private EditText secondInput;
    
    /** 当前选中的问题下标，-1 表示未选择 */
    int selectedQuestion = -1;

    /** 自定义问题中不允许的字符 */
    private final String invalidChars = "[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/~！@#￥%……（）——+|{}【】‘；：”“’。，、]*";
    
    /** 自定义答案中不允许的字符 */
    private final String invalidQuestionChars = "[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/?~！@#￥%……（）——+|{}【】‘；：”“’。，、？]*";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_safe_security_question);
        
        operationType = getIntent().getIntExtra("operation_type", 0);
        questions = getResources().getStringArray(R.array.secrecy_question_array);
        
        // 返回
        findViewById(R.id.secrecy_back).setOnClickListener(this);
        // 完成
        findViewById(R.id.secrecy_button).setOnClickListener(this);
        
        // 提示语
        TextView promptText = (TextView) this.findViewById(R.id.secrecy_text);
        
        // 问题、答案
        firstInput = (EditText) this.findViewById(R.id.secrecy_eridtext_01);
        secondInput = (EditText) this.findViewById(R.id.secrecy_eridtext_02);
        
        moreButton = (ColorLinearLayout) findViewById(R.id.secrecy_more);
        moreButton.setOnClickListener(this);
        
        // In verify mode the question cannot be edited and the list button is hidden, so the popup
        // is never built and selectedQuestion stays -1.
        if(1 == operationType){
            promptText.setText(getString(R.string.secrecy_tip_1));
            firstInput.setText(MyApplication.settings.getSecurityQuestion());
            firstInput.setEnabled(false);
            firstInput.setFocusable(false);
            moreButton.setVisibility(View.GONE);
        }else{
            promptText.setText(getString(R.string.secrecy_tip_0));
        }
    }
    
    /** 值非空验证 */
    private static boolean isNullOrEmpty(String text)
    {
        // Null or length 0 counts as empty; a string of spaces does not, so a blank-looking answer
        // passes this check.
        if (null == text)
        {
            return true;
        }
        else if ("".equals(text))
        {
            return true;
        }
        else
        {
            return text.isEmpty();
        }
    }

    /** 自定义问题检查非法字符 */
    private static String filterInvalidChars(String text){
        // Returns, in order, every character of text that appears in the set string, so an empty
        // result means the text passed; for example "my pet!" gives " !".
        String temp = "";
        String temp1 = "";
        for (int i = 0; i < text.length(); i++){
            temp = text.substring(i, i + 1);
            // The literal is searched with String.contains, not used as a regex, so its brackets,
            // asterisk, backslash, CR and LF also count as rejected characters; '?' is absent, so
            // a typed question may contain one.
            if ("[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/~！@#￥%……（）——+|{}【】‘；：”“’。，、]*".contains(temp)){
                temp1 = temp1 + temp;
            }
        }
        return temp1;
    }
    
    /** 自定义答案检查非法字符 */
    private static String filterInvalidQuestionChars(String text){
        // Same scan as filterInvalidChars, but the set also holds '?' and the full-width question
        // mark, and onClick applies it to the answer.
        String temp = "";
        String temp1 = "";
        for (int i = 0; i < text.length(); i++){
            temp = text.substring(i, i + 1);
            if ("[ `~!@#$\r%^\n&*()+=|{}':;',\\[\\].<>/?~！@#￥%……（）——+|{}【】‘；：”“’。，、？]*".contains(temp)){
                temp1 = temp1 + temp;
            }
        }
        return temp1;
    }
    
    /** 验证只能是字母或汉字 */
    private static boolean isLettersOnly(String key)
    {
        // Needs at least one character, each an ASCII letter or a CJK ideograph from U+4E00 to
        // U+9FA5; "Li中" passes, while "Li 2" and the empty string fail.
        Pattern pattern = Pattern.compile("^[a-zA-Z\u4E00-\u9FA5]+$");
        Matcher matcher = pattern.matcher(key);
        if (matcher.matches())
        {
            return true;
        }
        return false;
    }
    
    /** 验证只能是纯数字 */
    private static boolean isDigitsOnly(String text){        
        // Returns false at the first non-digit; an empty string returns true. Character.isDigit
        // also accepts digits from other scripts, such as full-width ones.
        boolean ret = false;
        for (int idx = 0; idx < text.length(); idx++){
            if (!Character.isDigit(text.charAt(idx))){
                return ret;
            }
        }
        ret = true;

        return ret;
    }

    // 点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.secrecy_back:
                // The back button returns RESULT_OK with no verify_state, just as the system Back
                // key does, so a caller must check verify_state rather than the result code to
                // know that verification passed.
                setResult(RESULT_OK);
                AndroidUtil.end(this);
                break;
            // 保存
            case R.id.secrecy_button:
            {
                String question = firstInput.getText().toString();
                String answer = secondInput.getText().toString();
                
                // Verify mode: every path here ends with break, so nothing is saved. Only an
                // exact, case-sensitive match with the stored answer succeeds, and a null stored
                // answer never matches.
                if(1 == operationType){
                    // 验证：只验证答案
                    String saveAnswer = MyApplication.settings.getSecurityAnswer();
                    // 答案不能为空
                    if(isNullOrEmpty(answer))
                    {
                        ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.input_error));
                        break;
                    }
                    // 答案不一致
                    else if(!(answer).equals(saveAnswer))
                    {
                        ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_failed));
                        break;
                    }
                    Intent intent = new Intent();
                    // verify_state "ok" is set only on this path.
                    intent.putExtra("verify_state", "ok");
                    setResult(RESULT_OK, intent);
                    AndroidUtil.end(this);
                    break;
                }else{
                    
                    // 问题、答案都不能为空
                    if (selectedQuestion == -1
                            || (questionAdapter.getCount() - 1) == selectedQuestion)
                    {
                        // 问题不能为空
                        if (isNullOrEmpty(question))
                        {
                            // Custom question: reached when nothing was picked (-1) or the last
                            // list entry was. The -1 test comes first, so questionAdapter, which
                            // is created only when the popup first opens, is not read before then.
                            ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.input_error));
                            break;
                        }
                        else
                        {                           
                            // Rejected characters are listed back inside curly quotes; for
                            // example, the question "pet's name" reports the apostrophe and the
                            // space.
                            String temp = filterInvalidChars(question);
                            if(null != temp && !"".equals(temp))
                            {
                                ToastUtil.show(ActivitySecurityQuestion.this,
                                    getString(R.string.secrecy_input_error_01)+"\u201c"+temp+"\u201d");
                                break;
                            }
                        }
                        
                        // 答案不能为空
                        if(isNullOrEmpty(answer))
                        {
                            ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.input_error));
                            break;
                        }else{
                            
                            // The answer is checked against the stricter set, which also rejects
                            // question marks.
                            String temp = filterInvalidQuestionChars(answer);
                            if(null != temp && !"".equals(temp))
                            {
                                ToastUtil.show(ActivitySecurityQuestion.this,
                                    getString(R.string.secrecy_input_error_02)+"\u201c"+temp+"\u201d");
                                break;
                            }
                        }
                    }
                    // 自定义之外
                    else
                    {
                        // Preset question: the question text is not checked here, and the answer
                        // rule depends on the index; indexes 0, 1, 2, 5, 6 and 7 need letters
                        // only.
                        if(0 == selectedQuestion)
                        {
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }
                        else if(1 == selectedQuestion)
                        {
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }
                        else if(2 == selectedQuestion){
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }else if(3 == selectedQuestion){
                            // 5位字母和数字组合
                            if(answer.length()<5||answer.length()>5){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_05));
                                break;
                            }else if(!Pattern.compile("^[a-zA-Z0-9]+$").matcher(answer).matches()){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_04));
                                break;
                            } 
                        }else if(4 == selectedQuestion){
                            // 6位纯数字 密码
                            if(!isDigitsOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_07));
                                break;
                            }else if(answer.length()<6||answer.length()>6){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_06));
                                break;
                            }
                        }else if(5 == selectedQuestion){
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }else if(6 == selectedQuestion){
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }else if(7 == selectedQuestion){
                            if(!isLettersOnly(answer)){
                                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_input_error_03));
                                break;
                            }
                        }
                    }
                }
                
                // Only set mode with every check passed reaches here; both strings are stored as
                // typed, replacing any earlier question and answer.
                ToastUtil.show(ActivitySecurityQuestion.this, getString(R.string.secrecy_successed));
                
                MyApplication.settings.setSecurityQuestion(question);            
                MyApplication.settings.setSecurityAnswer(answer);
                
                // 关闭当前界面
                setResult(RESULT_OK);
                AndroidUtil.end(this);
                break;
            }
                // 更多选项
            case R.id.secrecy_more:
                
                // 键盘收起
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the list drops down below firstInput.
                imm.hideSoftInputFromWindow(firstInput.getWindowToken(), 0); 
                
                // The popup and adapter are built once and reused; the popup width is firstInput's
                // measured width at the first open, and the item and dismiss listeners both
                // receive this activity.
                if (questionPopup == null)
                {
                    // 创建一个问题列表
                    ListView questionList = new ListView(getApplicationContext());
                    
                    // 创建一个Adapter
                    questionAdapter = new ArrayAdapter<String>(ActivitySecurityQuestion.this,
                        R.layout.fragment_safe_security_question_item, questions);
                    // 填充问题列表
                    questionList.setAdapter(questionAdapter);
                    
                    // 创建Popup
                    questionPopup = new PopupWindow(questionList, firstInput.getMeasuredWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    questionPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    questionPopup.setTouchable(true);
                    // The popup is focusable through the constructor's last argument, and touches
                    // outside it are also delivered to it.
                    questionPopup.setOutsideTouchable(true);
                    questionPopup.setOnDismissListener(new QuestionDismissListener(this));
                    
                    // 注册事件监听
                    questionList.setOnItemClickListener(new QuestionItemClickListener(this));
                }
                
                // The window is dimmed to 0.8 before the popup shows; nothing in this method
                // restores it.
                setWindowAlpha(0.8f);
                
                // 显示Popup
                questionPopup.showAsDropDown(firstInput);
                

                break;
            default:
                break;
        }
    }
    
    /**
     * 设置Activity的透明度
     * 
     * @param alpha 透明度
     */
    public final void setWindowAlpha(float alpha){
        
        //得到Activity窗口
        Window window = this.getWindow();

        // Alpha runs from 0 (clear) to 1 (opaque); the change takes effect only once the
        // attributes are set back on the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
    
    // 系统返回键
    public void onBackPressed() {
        // Same result as the back button: RESULT_OK without verify_state.
        setResult(RESULT_OK);
        super.onBackPressed();
        AndroidUtil.end(this);
    }
    
}
