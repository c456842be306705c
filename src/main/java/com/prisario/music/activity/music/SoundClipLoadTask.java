/*
 * Background loader that decodes the audio file named by the first execute argument into a
 * SoundDecoder. On the UI thread it hands the result to the editor's wave view, enables the
 * controls and caps both time fields at the clip duration; a null result shows an error toast
 * instead.
 */
package com.prisario.music.activity.music;

import android.os.AsyncTask;

import com.prisario.mediaplayer.soundclip.SoundDecoder;
import com.lb.library.UiUtil;

import video.player.hd.videoplayer.R;

class SoundClipLoadTask extends AsyncTask {

    final ActivityAudioEditor editor;

    @Override
    protected Object doInBackground(Object aobj[]) {
        return SoundDecoder.decode(((String[]) aobj)[0]);
    }

    @Override
    protected void onPostExecute(Object obj) {
        SoundDecoder soundclip = (SoundDecoder) obj;
        // Once the wave view is gone nothing happens, not even the error toast.
        if(editor.waveView != null)
            if(soundclip != null) {
                editor.waveView.setDecoder(soundclip);
                editor.onSoundClipLoaded();
                editor.setControlsEnabled(true);
                editor.startTimeEdit.setMaxMillis(editor.waveView.getDuration());
                editor.endTimeEdit.setMaxMillis(editor.waveView.getDuration());
            } else {
                UiUtil.showToastRes(editor.getApplicationContext(), R.string.audio_editor_error);
            }
    }

    /**
     * The second argument is not stored or used.
     */
    SoundClipLoadTask(ActivityAudioEditor activityaudioeditor1, AudioEditorBackListener activityaudioeditor) {
        super();
        editor = activityaudioeditor1;
    }
}
