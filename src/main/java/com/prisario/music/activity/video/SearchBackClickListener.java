/*
 * Click handler that sends a tap on its view to the search activity's onBackPressed, so the view
 * acts as a back button.
 */
package com.prisario.music.activity.video;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchVideoActivity activity;

    SearchBackClickListener(SearchVideoActivity searchVideoActivity) {
        activity = searchVideoActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
