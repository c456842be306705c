/*
 * Runs after a file name is chosen for a cut. It passes the cut directory, a slash and the name to
 * StringUtils.appendThree, then starts the cut with the result. Finally it creates a
 * CutProgressDialog, keeps it in the activity's progressDialog field and shows it.
 */
package com.prisario.music.activity.video;

import app.text.StringUtils;
import app.overlay.RequestCodes;
import app.video.dialog.CutProgressDialog;
import app.video.dialog.NameSelectListener;

class VideoCutSaveListener implements NameSelectListener {
    final VideoCutActivity activity;

    @Override
    public void onNameSelected(String fileName) {
        String fileName2 = StringUtils.appendThree(new StringBuilder(), RequestCodes.CUT_DIR, "/", fileName);
        VideoCutActivity.startCut(activity, fileName2);
        activity.progressDialog = new CutProgressDialog();
        activity.progressDialog.show(activity.getSupportFragmentManager(), null);
    }

    VideoCutSaveListener(VideoCutActivity activityVideoCut) {
        activity = activityVideoCut;
    }
}
