/*
 * Click handler that passes the question activity to AndroidUtil.end whenever its bound view is
 * tapped.
 */
package com.prisario.music.activity.video;

import android.view.View;

import com.lb.library.AndroidUtil;

class FinishClickListener implements View.OnClickListener {
    final QuestionActivity activity;

    FinishClickListener(QuestionActivity questionActivity) {
        this.activity = questionActivity;
    }

    @Override
    public void onClick(View view) {
        AndroidUtil.end(activity);
    }
}
