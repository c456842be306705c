/*
 * Dialog showing a spinning CommenProgressView above an optional message, built from a
 * ProgressConfig. createContentView turns the config into a vertical LinearLayout. show3 looks up
 * a dialog in BaseDialog.sDialogs by the config's key for the activity and creates a new one only
 * when none is found.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.dialog.BaseDialog;
import com.lb.library.dialog.DialogParams;

public class ProgressDialog2 extends BaseDialog {

    /**
     * Assigned in createContentView from the params it receives; the constructor does not set it.
     */
    private ProgressConfig config;

    public ProgressDialog2(Context context, ProgressConfig config) {
        super(context, config);
    }

    @Override
    protected View createContentView(Context context, DialogParams config) {
        this.config = (ProgressConfig) config;
        if(!this.config.focusable) {
            // Let touches outside the dialog reach the windows behind it
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Padding order is left, top, right, bottom. With createDefault all four are the same 12dp
        // value.
        contentView.setPadding(this.config.titleResId, this.config.iconResId, this.config.messageResId, this.config.layoutResId);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        CommenProgressView progressView = new CommenProgressView(context, null);
        progressView.setDuration(this.config.duration);
        progressView.setInterpolator(this.config.interpolator);
        progressView.setRepeatMode(this.config.repeatMode);
        // A custom indicator replaces the default ProgressRingDrawable and still spins with the
        // view's rotation.
        if (this.config.indicator != null)
            progressView.setImageDrawable(this.config.indicator);

        // The spinner is a square, size pixels on each side. With createDefault it is 56dp inside
        // a dialog three times that width.
        contentView.addView(progressView, new LinearLayout.LayoutParams(this.config.size, this.config.size));
        if (this.config.message != null) {
            TextView textView = new TextView(context);
            // COMPLEX_UNIT_PX is used because textSize is already in pixels; createDefault
            // converts it from sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.textSize);
            textView.setText(this.config.message);
            textView.setTextColor(0xffffffff);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.topMargin = this.config.textMargin;
            contentView.addView(textView, p);
        }

        return contentView;
    }

    public static void showWithMessage(Activity activity, String message) {
        ProgressConfig config = ProgressConfig.createDefault(activity);
        config.message = message;
        show3(activity, config);
    }

    public static void show3(Activity activity, ProgressConfig config) {
        // Nothing is shown over a finishing activity.
        if (activity.isFinishing())
            return;
        // The cached entry is typed as BaseDialog, so whatever BaseDialog is stored under this key
        // is shown, not necessarily a ProgressDialog2.
        BaseDialog dialog = (BaseDialog) BaseDialog.sDialogs.get(config.getKey(activity));
        if (dialog == null) {
            dialog = new ProgressDialog2(activity, config);
        }
        dialog.show();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
