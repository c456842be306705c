/*
 * Starts the file jobs behind hiding, unhiding, deleting, renaming and exporting media and lyric
 * files, and keeps the JSON lists of hidden music and videos under hideFolder. Most public methods
 * build a list of file operations, wrap it in a FileTask with a progress dialog, a listener and
 * sometimes a result listener, then submit it through ThemeManager, so the file work and any list
 * updates happen later in those callbacks. hideItems and unhide load the current hidden list first
 * and hand it to their callback together with the chosen items. saveHiddenItems and
 * loadHiddenItems share one JSON key set and the file names .hide_music for type 0 and .hide_video
 * for any other type.
 */
package app.media.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.media.ThemeManager;
import app.file.task.DefaultFileOperation;
import app.file.task.DocumentFileOperation;
import app.file.task.FileTask;
import app.file.task.MediaFileOperation;
import app.file.ui.ProgressDialogHelper;
import app.file.storage.FileUtils;
import app.media.util.MediaUtils;
import app.media2.MediaDb;
import media.sort.TrackSortComparator;
import app.media3.VideoSettings;
import app.task.ExecutorHolder;
import app.overlay.AdManager;
import app.overlay.RequestCodes;
import app.video.dialog.ProgressDialogListener;
import app.text.StringUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.music.activity.music.ActivityEdit;
import com.prisario.music.activity.video.LockActivity;
import com.lb.library.CommonUtil;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import video.player.hd.videoplayer.R;

public class HideFileManager {
    /**
     * Built once at class load from the external storage root; new File(hideFolder, name) resolves
     * both hidden-list files inside it.
     */
    public final static String hideFolder = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";

    /**
     * Linear scan that returns the first item whose path equals path exactly (case-sensitive), or
     * null when the list is empty or nothing matches.
     */
    static MediaItem findByPath(List<MediaItem> list, String path) {
        for (MediaItem item : list) {
            if (item.getPath().equals(path)) return item;
        }
        return null;
    }

    /**
     * With useTask false the items go straight to MediaDeleteRunner on the network executor, and
     * hide and mediaType go unused. Otherwise each item becomes one DefaultFileOperation in a
     * single FileTask whose listener receives hide and mediaType.
     */
    public static void processItems(Context context, List<MediaItem> items, int mediaType, boolean hide, boolean useTask) {
        if (!useTask) {
            ExecutorHolder.getNetworkExecutor().execute(new MediaDeleteRunner(context, items));
            return;
        }
        List ops = new ArrayList<>();
        for (MediaItem item : items) {
            ops.add(new DefaultFileOperation(new MediaItemFileUriSource(item)));
        }
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogHelper());
        task.setListener(new MediaDeleteCallback(items, hide, mediaType));
        task.setResultListener(new VideoDeleteResultListener(context, items));
        ThemeManager.getInstance().submit(task);
    }

    public static void unhide(Context context, List<MediaItem> items, int mediaType) {
        // The hidden list is read from disk now, before the task runs, so the callback works from
        // the state at call time; mediaType 0 selects music and any other value selects videos.
        ArrayList<MediaItem> requestMediaItemList = mediaType == 0 ? HideFileManager.getHiddenMusic() : HideFileManager.getHiddenVideos();
        // false makes buildTasks use FileUtils.getUniqueFilePath for each target.
        List ops = buildTasks(items, false);
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogListener(context.getString(R.string.unhide_message)));
        task.setScopedStorage(true);
        task.setListener(new MediaListRemoveCallback(items, requestMediaItemList, mediaType));
        task.setResultListener(new CancelHideResultListener(context));
        ThemeManager.getInstance().submit(task);
    }

    public static void removeFromLibrary(Context context, List<MediaItem> selected) {
        // The database and the player's item list are both updated before listeners are told the
        // music list changed.
        MediaDb.removeMediaItems(selected, false);
        AudioController.getInstance().removeItems(selected);
        AudioController.getInstance().notifyMusicListChanged();
        if (context instanceof ActivityEdit) {
            ActivityEdit edit = (ActivityEdit) context;
            // Called on the io executor (VideoDeleteRunner); the selection's views belong to the UI thread.
            edit.runOnUiThread(edit::clearSelection);
        }
    }

    /**
     * A single DefaultFileOperation for the lyric file; LyricDeleteCallback gets the same
     * LyricFile to act on when the task finishes.
     */
    public static void deleteLyric(Context context, LyricFile lyricFile) {
        List ops = new ArrayList<>();
        ops.add(new DefaultFileOperation(new LyricFileUriSource(lyricFile)));
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogHelper());
        task.setListener(new LyricDeleteCallback(lyricFile));
        ThemeManager.getInstance().submit(task);
    }

    /**
     * Reads the hidden list for type (0 music, anything else videos) and turns each JSON object
     * into a MediaItem marked hidden, filling absent keys with defaults.
     */
    private static ArrayList loadHiddenItems(int type) {
        LinkedHashSet<MediaItem> result = new LinkedHashSet<>();
        ArrayList excludePaths = new ArrayList();
        // Only for videos: the names of the sets from MediaDb.queryMediaSets(1, 5, false) are
        // collected and later compared with each video's parent directory.
        if (type == 1) {
            List<MediaSet> sets = MediaDb.queryMediaSets(1, 5, false);
            for (int i = 0; i < sets.size(); i++) {
                excludePaths.add(sets.get(i).getName());
            }
        }
        String fileName = (type == 0) ? ".hide_music" : ".hide_video";
        String json = MediaUtils.readFileToString(new File(hideFolder, fileName));
        // Only parsing is inside the try block: any exception is logged and the items built before
        // it are still returned, so a bad first entry yields an empty list.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MediaItem item = new MediaItem();
                item.setId(obj.optInt("_id", 0));
                // A stored _id of 0, or a missing _id, falls back to generateId; mediaId then
                // copies whichever id was kept.
                if (item.getId() == 0) {
                    item.setId(item.generateId());
                }
                item.setMediaId(item.getId());
                item.setTitle(obj.optString("title", "unknown"));
                item.setArtist(obj.optString("artist", "unknown"));
                item.setPath(obj.optString("path", "unknown"));
                item.setSize(obj.optLong("size", 0L));
                item.setDuration(obj.optInt("duration", 0));
                item.setAlbum(obj.optString("album", "unknown"));
                item.setAlbumId(obj.optLong("albumId", 0L));
                item.setGenres(obj.optString("genres", "unknown"));
                item.setYear(obj.optInt("year", 0));
                // optString without a default gives an empty string for a missing key, unlike the
                // fields above, which fall back to unknown.
                item.setAlbumNetPath(obj.optString("albumNetPath"));
                item.setLrcPath(obj.optString("lrcPath"));
                item.setTrack(obj.optInt("track"));
                item.setDateTaken(obj.optLong("dateTaken", 0L));
                item.setWidth(obj.optInt("width", 0));
                item.setHeight(obj.optInt("height", 0));
                item.setRecentPlayTime(obj.optLong("recentPlayTime", 0L));
                item.setRememberTime(obj.optInt("rememberTime", 0));
                item.setHidden(true);
                // mediaType starts as the list's type and may then be overridden: a video with
                // positive width and height becomes 1, and an audio item with a non-empty album
                // and artist becomes 0.
                item.setMediaType(type);
                if (item.isVideo() && item.getWidth() > 0 && item.getHeight() > 0) {
                    item.setMediaType(1);
                } else if (item.isAudio() && !CommonUtil.isEmpty(item.getAlbum()) && !CommonUtil.isEmpty(item.getArtist())) {
                    item.setMediaType(0);
                }
                // Videos whose parent directory matches a collected set name stay in the result
                // but are marked invisible.
                if (!excludePaths.isEmpty() && item.isVideo()) {
                    String parentDir = new File(item.getPath()).getParent();
                    if (excludePaths.contains(parentDir)) {
                        item.setVisible(false);
                    }
                }
                // Entries whose file no longer exists are dropped; the LinkedHashSet removes
                // duplicates under MediaItem equality while keeping file order.
                if (FileUtil.fileExists(item.getPath())) result.add(item);
            }
        } catch (Exception e) {
            LogUtil.logException("MediaSafe", e);
        }
        return new ArrayList<>(result);
    }

    public static ArrayList getHiddenMusic() {
        return loadHiddenItems(0);
    }

    public static ArrayList getHiddenVideos() {
        // Videos are sorted after loading; music from getHiddenMusic keeps file order.
        TrackSortComparator comparator = TrackSortComparator.create(1, -14);
        ArrayList items = loadHiddenItems(1);
        comparator.sort(items);
        return items;
    }

    public static void hideItems(Activity activity, List<MediaItem> items, int mediaType, boolean isAudio) {
        // Without account info or a full account, both passwords are set to an empty string and
        // LockActivity is started for REQUEST_LOCK with the items in EXTRA_MEDIA_LIST; no hide
        // task is submitted in this branch.
        if (!MediaUtils.hasAccountInfo() || !MediaUtils.hasFullAccount()) {
            VideoSettings.getInstance().setSafePassword("");
            VideoSettings.getInstance().setHidePassword("");
            Intent lockIntent = new Intent(activity, LockActivity.class);
            lockIntent.putParcelableArrayListExtra(RequestCodes.EXTRA_MEDIA_LIST, new ArrayList<>(items));
            activity.startActivityForResult(lockIntent, RequestCodes.REQUEST_LOCK);
            if (isAudio) {
                AdManager.setPendingAd(true);
            }
            return;
        }
        ArrayList<MediaItem> requestMediaItemList = mediaType == 0 ? HideFileManager.getHiddenMusic() : HideFileManager.getHiddenVideos();
        // true makes buildTasks use FileUtils.getNewFilePath for each target.
        List ops = buildTasks(items, true);
        FileTask task = new FileTask(activity, ops);
        task.setConfig(new ProgressDialogListener(activity.getString(R.string.hide_message)));
        task.setScopedStorage(true);
        task.setListener(new MediaListAddCallback(items, requestMediaItemList, mediaType));
        task.setResultListener(new HideResultListener(activity));
        ThemeManager.getInstance().submit(task);
    }

    public static void renameItem(Context context, MediaItem item, String newName) {
        List ops = new ArrayList<>();
        // One MediaFileOperation; unlike hideItems, unhide and exportItems, this task is not
        // flagged for scoped storage and has no result listener.
        ops.add(new MediaFileOperation(new MediaUriSource(newName, item)));
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogHelper());
        task.setListener(new RenameCallback(item));
        ThemeManager.getInstance().submit(task);
    }

    /**
     * Each target is folder + separator + the source file's base name + its extension, so each
     * file keeps its name (a video's title is its display name, extension included).
     */
    public static void exportItems(Context context, List<MediaItem> items, String name, String folder) {
        // name reaches only FolderCreateCallback, which also gets folder and the items.
        List ops = new ArrayList<>();
        for (MediaItem item : items) {
            StringBuilder path = StringUtils.newStringBuilder(folder);
            path.append(File.separator);
            path.append(FileUtil.getFileName(item.getPath()));
            path.append(FileUtil.getFileExtension(item.getPath(), true));
            ops.add(new MediaFileOperation(new MediaItemUriSource(path.toString(), item)));
        }
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogHelper());
        task.setScopedStorage(true);
        task.setListener(new FolderCreateCallback(folder, name, items));
        task.setResultListener(new RenameResultListener(context));
        ThemeManager.getInstance().submit(task);
    }

    public static void exportLyric(Context context, LyricFile lyricFile, String outputPath) {
        List ops = new ArrayList<>();
        // outputPath goes to both the operation and LyricRenameCallback, so the callback knows
        // where the copy was written.
        ops.add(new MediaFileOperation(new LyricUriSource(outputPath, lyricFile)));
        FileTask task = new FileTask(context, ops);
        task.setConfig(new ProgressDialogHelper());
        task.setListener(new LyricRenameCallback(lyricFile, outputPath));
        ThemeManager.getInstance().submit(task);
    }

    /**
     * Replaces the whole list file for mediaType (0 music, else videos), so callers must pass the
     * complete list, not only the changes. Keys match those loadHiddenItems reads; the hidden flag
     * and mediaType are not stored but rebuilt on load.
     */
    public static void saveHiddenItems(List<MediaItem> items, int mediaType) {
        try {
            JSONArray array = new JSONArray();
            for (MediaItem item : items) {
                JSONObject obj = new JSONObject();
                obj.put("_id", item.getId());
                obj.put("title", item.getTitle());
                obj.put("artist", item.getArtist());
                obj.put("path", item.getPath());
                obj.put("size", item.getSize());
                obj.put("duration", item.getDuration());
                obj.put("album", item.getAlbum());
                obj.put("albumId", item.getAlbumId());
                obj.put("genres", item.getGenres());
                obj.put("year", item.getYear());
                obj.put("albumNetPath", item.getAlbumNetPath());
                obj.put("lrcPath", item.getLrcPath());
                obj.put("track", item.getTrack());
                obj.put("recentPlayTime", item.getRecentPlayTime());
                obj.put("rememberTime", item.getRememberTime());
                obj.put("dateTaken", item.getDateTaken());
                obj.put("width", item.getWidth());
                obj.put("height", item.getHeight());
                array.put(obj);
            }
            String fileName = mediaType == 0 ? ".hide_music" : ".hide_video";
            File file = new File(hideFolder, fileName);
            FileUtil.createFile(file.getAbsolutePath(), false);
            // append is false, so the old contents are replaced; any exception is logged and not
            // rethrown.
            MediaUtils.writeStringToFile(array.toString(), file, false);
        } catch (Exception e) {
            LogUtil.logException("MediaSafe", e);
        }
    }

    /**
     * One DocumentFileOperation per item, each wrapping the item and its target path; addSuffix
     * true (hiding) uses getNewFilePath, false (unhiding) uses getUniqueFilePath.
     */
    private static List buildTasks(List<MediaItem> items, boolean addSuffix) {
        ArrayList ops = new ArrayList();
        for (MediaItem item : items) {
            String path = item.getPath();
            String targetPath = addSuffix ? FileUtils.getNewFilePath(path) : FileUtils.getUniqueFilePath(path);
            ops.add(new DocumentFileOperation(new MediaUriSourceAlt(targetPath, item)));
        }
        return ops;
    }

}
