/*
 * Click listener that forwards a tap to the duplicate-filter activity's back handling, as if the
 * back key were pressed.
 */
package com.prisario.music.activity.video;

import android.view.View;

class DuplicateBackClickListener implements View.OnClickListener {
    final ActivityFilterDuplicate activity;

    DuplicateBackClickListener(ActivityFilterDuplicate activityFilterDuplicate) {
        activity = activityFilterDuplicate;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
