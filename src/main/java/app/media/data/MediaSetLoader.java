/*
 * Saves the playlists of one media type to a timestamped JSON file and adds them back from such a
 * file. backup reads each set and its items through MediaDb and writes their paths. getBackupFiles
 * finds the files again by the name pattern that backup uses. restore parses one file, maps the
 * current library by path and hands each list's found items to MediaDb.addItemsToSet. Both backup
 * and restore raise busy for their whole run and clear it however they end.
 */
package app.media.data;

import android.content.Context;

import com.lb.library.LogUtil;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media2.MediaDb;
import app.media3.AppDirectories;

/**
 * Playlist backups, one JSON file per backup and media type (0 music, 1 video) in the backup
 * folder: {"type":0,"lists":[{"id":4,"name":"Road","paths":["/sdcard/a.mp3",...]},...]}. Paths
 * identify the items, so a restore finds them again after the library was rebuilt.
 */
public class MediaSetLoader {

    private static final String backupDirectory = AppDirectories.root + "Backup/";
    /**
     * Only reports state; neither method checks it before starting, and whichever call ends first
     * clears it.
     */
    private static volatile boolean busy;

    public static boolean isBusy() {
        return busy;
    }

    /**
     * Writes every playlist of the type, favourites included, with its items in order.
     */
    public static boolean backup(Context context, int type) {
        busy = true;
        try {
            JSONArray lists = new JSONArray();
            List<MediaSet> sets = MediaDb.queryMediaSets(type, type == 1 ? -16 : 0, false);
            // A failed set query gives false before any file is written; a set whose items come
            // back null is still saved, with no paths.
            if (sets == null) {
                return false;
            }
            for (MediaSet set : sets) {
                JSONArray paths = new JSONArray();
                List<MediaItem> items = MediaDb.queryMediaItems(type, set, false);
                if (items != null) {
                    for (MediaItem item : items) {
                        paths.put(item.getPath());
                    }
                }
                // The id lets restore put favourites back into playlists 1 and 3 instead of
                // looking them up by name.
                lists.put(new JSONObject().put("id", set.getId()).put("name", set.getName()).put("paths", paths));
            }
            String text = new JSONObject().put("type", type).put("lists", lists).toString();
            File dir = new File(backupDirectory);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            // The name is list_<type>_<current millis>.json, e.g. list_0_<millis>.json for music;
            // getBackupFiles matches exactly this prefix and suffix, so both sides must change
            // together.
            File file = new File(dir, "list_" + type + "_" + System.currentTimeMillis() + ".json");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            LogUtil.logException("MediaSetLoader", e);
            return false;
        } finally {
            busy = false;
        }
    }

    /**
     * The backups of one type, newest first.
     */
    public static List<File> getBackupFiles(Context context, int type) {
        List<File> files = new ArrayList<>();
        File[] all = new File(backupDirectory).listFiles();
        // A missing or unreadable folder gives null here, and so an empty list.
        if (all != null) {
            String prefix = "list_" + type + "_";
            for (File file : all) {
                if (file.isFile() && file.getName().startsWith(prefix) && file.getName().endsWith(".json")) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new BackupFileComparator());
        return files;
    }

    /**
     * Adds the backed-up items that are still in the library to the playlists of the same name
     * (created when missing; favourites go back to the favourites list). Items already in a list
     * stay once.
     */
    public static boolean restore(Context context, File file, int type) {
        busy = true;
        try {
            // The whole file is read into one array sized by its length; the loop repeats because
            // a single read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            }
            JSONObject backup = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A file of the other type, or one with no type (read as -1), gives false before
            // anything changes.
            if (backup.optInt("type", -1) != type) {
                return false;
            }
            Map<String, MediaItem> library = new HashMap<>();
            // Set -1 asks for the whole library of the type; the map is keyed by path because
            // backups store paths, not row ids.
            for (MediaItem item : (List<MediaItem>) MediaDb.queryMediaItems(type, new MediaSet(-1), false)) {
                library.put(item.getPath(), item);
            }
            JSONArray lists = backup.getJSONArray("lists");
            for (int i = 0; i < lists.length(); i++) {
                JSONObject list = lists.getJSONObject(i);
                int id = list.optInt("id");
                if (id != 1 && id != 3) {
                    MediaSet set = MediaDb.findMediaSet(list.optString("name"), type);
                    // Stops the restore with false; lists handled earlier in the loop stay
                    // restored.
                    if (set == null) {
                        return false;
                    }
                    id = set.getId();
                }
                List<MediaItem> items = new ArrayList<>();
                JSONArray paths = list.getJSONArray("paths");
                for (int j = 0; j < paths.length(); j++) {
                    MediaItem item = library.get(paths.optString(j));
                    // Paths that are no longer in the library are skipped without error.
                    if (item != null) {
                        items.add(item);
                    }
                }
                MediaDb.addItemsToSet(id, items);
            }
            return true;
        } catch (Exception e) {
            LogUtil.logException("MediaSetLoader", e);
            return false;
        } finally {
            busy = false;
        }
    }
}
