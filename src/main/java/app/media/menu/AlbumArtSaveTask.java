/*
 * Takes the AlbumData stashed under "AlbumData" and copies the image behind the intent's data URI
 * into a new file in the album art directory. It then deletes the file at the album's current path
 * and passes the new path to AlbumArtworkDialog.setArtwork.
 */
package app.media.menu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisario.mediaplayer.entity.AlbumData;
import com.lb.library.DataStash;
import com.lb.library.FileUtil;
import app.media.util.MediaUtils;
import app.media3.AppDirectories;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

// Copies the picked image into the album art directory and applies it to the stashed album.
final class AlbumArtSaveTask implements Runnable {
    final Context context;
    final Intent intent;

    @Override
    public void run() {
        // Nothing at all happens when no AlbumData is stashed under this key.
        AlbumData albumData = (AlbumData) DataStash.takeData("AlbumData", true);
        if (albumData != null) {
            Context context = this.context;
            Uri data = intent.getData();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            String path = null;
            try {
                inputStream = context.getContentResolver().openInputStream(data);
                // The file name is the current time in milliseconds, for example "1700000000000".
                File file = new File(AppDirectories.albumArt, String.valueOf(System.currentTimeMillis()));
                FileUtil.createFile(file.getAbsolutePath(), true);
                fileOutputStream = new FileOutputStream(file);
                MediaUtils.copyStream(inputStream, fileOutputStream, null, null);
                // The path is set only after the copy returns, so any caught exception leaves it
                // null and setArtwork then receives null.
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                MediaUtils.closeQuietly(inputStream);
                MediaUtils.closeQuietly(fileOutputStream);
                throw th;
            }
            // The Exception branch falls through to these closes; the Throwable branch closes the
            // same streams itself before rethrowing.
            MediaUtils.closeQuietly(inputStream);
            MediaUtils.closeQuietly(fileOutputStream);
            // The old file is deleted even when the copy failed.
            if (albumData.getPath() != null) {
                FileUtil.deleteRecursively(new File(albumData.getPath()));
            }
            AlbumArtworkDialog.setArtwork(albumData, path);
        }
    }

    AlbumArtSaveTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
