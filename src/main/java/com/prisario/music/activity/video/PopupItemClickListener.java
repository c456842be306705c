/*
 * Handles a tap in the question popup: the popup is dismissed first, then the answer field is
 * filled from the tapped entry.
 */
package com.prisario.music.activity.video;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.UiUtil;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionActivity activity;

    PopupItemClickListener(QuestionActivity questionActivity) {
        this.activity = questionActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.questionPopup.dismiss();
        // The last position clears and focuses the answer field and opens the keyboard instead of
        // copying an entry.
        if (position == activity.questionAdapter.getCount() - 1) {
            activity.answerInput.setText("");
            activity.answerInput.requestFocus();
            UiUtil.showSoftInput(activity.answerInput, activity);
        } else {
            activity.answerInput.setText((CharSequence) activity.questionAdapter.getItem(position));
        }
    }
}
