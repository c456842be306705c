/*
 * Toolbar menu handler for the save item: it pauses clip playback and, if the play button is
 * enabled, builds an export task from the wave view's selection and hands it to
 * ActivityAudioEditor.saveClip.
 */
package com.prisario.music.activity.music;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import video.player.hd.videoplayer.R;

class AudioEditorSaveListener implements Toolbar.OnMenuItemClickListener {

    final ActivityAudioEditor editor;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (R.id.menu_save == item.getItemId()) {
            editor.clipPlayer.pausePlayback();
            // The play button's enabled state gates the export; when it is disabled nothing is
            // exported, though playback has already been paused.
            if (editor.playButton.isEnabled()) {
                AudioExportTask task = new AudioExportTask(editor, editor.waveView.getDecoder());
                task.start = editor.waveView.getLeftSample();
                task.end = editor.waveView.getRightSample();
                task.category = editor.waveView.getSelectionLength();
                ActivityAudioEditor.saveClip(editor, task);
            }
        }
        // Returns true for every menu item, including items other than save.
        return true;
    }

    AudioEditorSaveListener(ActivityAudioEditor activityaudioeditor1) {
        editor = activityaudioeditor1;
    }
}
