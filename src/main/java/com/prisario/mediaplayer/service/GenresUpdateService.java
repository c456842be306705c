/*
 * Copies genre names from the MediaStore genre tables into the library's music items. If any item
 * changed, it posts a list refresh through Dispatcher. start runs the work through the service, or
 * on a bare thread when the service cannot be started. UpdateThread builds a map from MediaStore
 * id to genre, compares it with every music item, writes back the items that differ and then stops
 * the service. The updating flag stops the service from starting a second pass while one is
 * running.
 */
package com.prisario.mediaplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import app.media2.MediaDb;
import app.overlay.AdManager;

import com.lb.library.Dispatcher;
import com.lb.library.LogUtil;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.player.module.AudioController;

import java.util.ArrayList;
import java.util.List;

/**
 * After a scan, copies the genre of each song from the MediaStore genre tables into the library
 * (the scan itself stores "Unknown"), then tells the lists to refresh.
 */
public class GenresUpdateService extends Service {
    /**
     * True from the start to the end of an UpdateThread run. It is volatile so the service's
     * thread sees the worker's writes.
     */
    private static volatile boolean updating;

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, GenresUpdateService.class));
        } catch (Exception e) {
            // Not allowed to start from the background: update without the service.
            LogUtil.logException("GenresUpdateService", e);
            // The thread is given a null service, so it has nothing to stop when it ends.
            new UpdateThread(null, context.getApplicationContext()).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // While a pass runs, no new one starts here, and the running thread's stopSelf ends the
        // service.
        if (!updating) {
            new UpdateThread(this, getApplicationContext()).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * MediaStore audio id -> genre name.
     */
    static SparseArray<String> queryGenres(Context context) {
        // Keyed by the int audio id, because SparseArray takes int keys.
        SparseArray<String> genres = new SparseArray<>();
        Cursor genreCursor = null;
        try {
            genreCursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME}, null, null, null);
            while (genreCursor != null && genreCursor.moveToNext()) {
                long genreId = genreCursor.getLong(0);
                String name = genreCursor.getString(1);
                // Genres without a name are skipped, so their member songs keep whatever genre the
                // library has.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", genreId);
                Cursor members = null;
                try {
                    members = context.getContentResolver().query(membersUri,
                            new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
                    while (members != null && members.moveToNext()) {
                        // A song listed in several genres ends up with the name of the genre read
                        // last, because put overwrites the earlier entry.
                        genres.put(members.getInt(0), name);
                    }
                } finally {
                    if (members != null) {
                        members.close();
                    }
                }
            }
        } catch (Exception e) {
            // On failure the genres found so far are still returned, and the caller uses them.
            LogUtil.logException("GenresUpdateService", e);
        } finally {
            if (genreCursor != null) {
                genreCursor.close();
            }
        }
        return genres;
    }

    static class UpdateThread extends Thread {
        final GenresUpdateService service;
        final Context context;

        UpdateThread(GenresUpdateService service, Context context) {
            this.service = service;
            this.context = context;
        }

        @Override
        public void run() {
            updating = true;
            try {
                SparseArray<String> genres = queryGenres(context);
                // An empty map, from no genres or a query that failed at once, leaves the library
                // untouched.
                if (genres.size() > 0) {
                    List<MediaItem> items = MediaDb.queryMediaItems(0, AdManager.createAllMusicSet(context, 0), false);
                    List<MediaItem> changed = new ArrayList<>();
                    for (MediaItem item : items) {
                        // mediaId holds the MediaStore id (see MediaItem).
                        String genre = genres.get(item.getMediaId());
                        // Only items whose stored genre differs are collected. A song stored as
                        // "Unknown" with MediaStore genre "Jazz" is updated; one already stored as
                        // "Jazz" is not written again.
                        if (genre != null && !genre.equals(item.getGenre())) {
                            item.setGenre(genre);
                            changed.add(item);
                        }
                    }
                    if (!changed.isEmpty()) {
                        // updateMediaItems writes the items' fields back to their rows.
                        MediaDb.updateMediaItems(changed);
                        // The refresh is posted only when at least one item was written.
                        Dispatcher.getInstance().post(new ListChangedRunnable());
                    }
                }
            } catch (Exception e) {
                LogUtil.logException("GenresUpdateService", e);
            } finally {
                // The flag is cleared and the service stopped in finally, so a pass that throws
                // still ends and a later start can run again.
                updating = false;
                if (service != null) {
                    service.stopSelf();
                }
            }
        }
    }

    static class ListChangedRunnable implements Runnable {
        @Override
        public void run() {
            AudioController.getInstance().notifyMusicListChanged();
        }
    }
}
