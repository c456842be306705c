/*
 * Background job that writes the selected sample range of a decoded clip to a file, registers it
 * in the media store and the app's media database, and reports the outcome on the UI thread.
 * onPreExecute disables the editor's controls, and doInBackground does the file work and returns a
 * Boolean. onPostExecute re-enables the controls and shows a toast; on success it notifies
 * listeners that the music list changed and ends the editor. The start, end and category fields
 * must be set before execution, and the output path arrives as the first execute argument.
 */
package com.prisario.music.activity.music;

import android.os.AsyncTask;

import app.media.util.MediaUtils;
import app.media2.MediaDb;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.soundclip.SoundDecoder;
import com.lb.library.AndroidUtil;
import com.lb.library.FileUtil;
import com.lb.library.UiUtil;

import java.io.File;

import video.player.hd.videoplayer.R;

class AudioExportTask extends AsyncTask {

    final ActivityAudioEditor editor;
    int start;
    int end;
    SoundDecoder clip;
    /**
     * Becomes the duration of the new media item; the save listener sets it from the wave view's
     * selection length.
     */
    int category;

    @Override
    protected Object doInBackground(Object aobj[]) {
        String s = ((String[]) aobj)[0];
        // Sample count passed to saveTo; for example, start 1000 and end 5000 give 4000.
        int i = end - start;
        File file = new File(s);
        boolean flag = false;
        try {
            FileUtil.createFile(file.getAbsolutePath(), false);
            clip.saveTo(file, start, i);
            MediaItem mediaitem = createMediaItem(file, editor.currentItem);
            // Success requires both the media store insert and the database save to return true; a
            // thrown exception leaves flag false.
            if(MediaUtils.saveToMediaStore(editor.getApplicationContext(), mediaitem))
                flag = MediaDb.saveMediaItems(MediaUtils.singletonList(mediaitem));
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        // remove the partially written file when saving failed
        if(!flag)
            FileUtil.deleteRecursively(file);
        return Boolean.valueOf(flag);
    }

    @Override
    protected void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        // Controls are re-enabled only while the wave view still exists.
        if(editor.waveView != null)
            editor.setControlsEnabled(true);
        UiUtil.showToastRes(editor.getApplicationContext(), boolean1.booleanValue() ? R.string.audio_editor_succeed : R.string.audio_editor_failed);
        if(boolean1.booleanValue()) {
            AudioController.getInstance().notifyMusicListChanged();
            AndroidUtil.end(editor);
        }
    }

    /**
     * Copies album, artist, year, genre and album id from the source item; the title comes from
     * FileUtil.getFileName of the path, and size, modification time and path come from the written
     * file.
     */
    private MediaItem createMediaItem(File file, MediaItem mediaitem) {
        MediaItem mediaitem1 = new MediaItem();
        mediaitem1.setTitle(FileUtil.getFileName(file.getAbsolutePath()));
        mediaitem1.setAlbum(mediaitem.getAlbum());
        mediaitem1.setArtist(mediaitem.getArtist());
        mediaitem1.setYear(mediaitem.getYear());
        mediaitem1.setGenre(mediaitem.getGenre());
        mediaitem1.setAlbumId(mediaitem.getAlbumId());
        mediaitem1.setDuration(category);
        mediaitem1.setSize(file.length());
        mediaitem1.setDateModified(file.lastModified());
        mediaitem1.setPath(file.getAbsolutePath());
        return mediaitem1;
    }

    @Override
    protected void onPreExecute() {
        editor.setControlsEnabled(false);
    }

    public AudioExportTask(ActivityAudioEditor activityaudioeditor, SoundDecoder soundclip) {
        super();
        editor = activityaudioeditor;
        clip = soundclip;
    }
}
