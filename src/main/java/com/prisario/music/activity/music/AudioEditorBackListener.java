/*
 * Click handler that forwards to the audio editor's onBackPressed.
 */
package com.prisario.music.activity.music;

import android.view.View;

class AudioEditorBackListener implements View.OnClickListener {
    final ActivityAudioEditor activity;

    AudioEditorBackListener(ActivityAudioEditor audioEditor) {
        this.activity = audioEditor;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
