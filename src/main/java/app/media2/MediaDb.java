/*
 * Static entry points to the media library database and to playback setup for opened files. Most
 * methods wrap one task or query object in DbManager.execute and unpack the DbResult value,
 * turning a null value, which is what a failed task leaves, into false, 0, a fallback object or
 * the input. handleIntent resolves a viewed Uri to a file path, looks it up in the stored library,
 * hands a playlist to AudioController and posts an IndexedItem on MainThreadBus. When the file is
 * unknown, it asks the system media scanner, waits for the result and stores the new item.
 */
package app.media2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.bus.MainThreadBus;
import app.media.util.MediaUtils;
import app.media.library.data.db.actions.CountItemsTask;
import app.media.library.data.db.actions.EffectNamedTask;
import app.media.library.data.db.actions.FindMediaSetTask;
import app.media.library.data.db.actions.SaveMediaItemsTask;
import app.media.library.data.db.set.AllAlbumsQuery;
import app.media.library.data.db.set.EffectLookupQuery;
import app.media.library.data.db.set.EffectQuery;
import app.media.library.data.db.set.MediaItemsQuery;
import app.media.set.MediaSetQuery;
import app.media.set.PlaylistByNameQuery;
import app.media.library.data.db.set.ResolveSetQuery;
import app.media.library.data.db.set.SetItemsQuery;
import app.media.library.data.db.set.SetListQuery;
import app.media.library.data.db.set.SetTitleQuery;
import app.media.library.data.db.tasks.DeleteEffectsTask;
import app.media.library.data.db.tasks.EffectInUseTask;
import app.media.library.data.db.tasks.SaveEffectItemsTask;
import app.media.library.data.db.tasks.SetHiddenTask;
import app.media.library.data.db.tasks.UpdateEffectsTask;
import app.media.update.RenameFolder;
import app.media.update.RenameSet;
import app.media.update.ReplacePlaylistMembers;
import app.media.update.SaveAlbumPicture;
import app.media.update.SaveEqualizerBands;
import app.media.update.SaveEqualizerName;
import app.media.update.SetAlbumPicture;
import app.media.update.SetFolderVisibility;
import app.media.update.UpdateLyrics;
import app.media.update.UpdateMediaItems;
import app.media.update.UpdatePlaylistOrder;
import app.media.update.UpdateSetOrder;
import media.sort.SetSortComparator;
import media.sort.TrackSortComparator;
import app.event.IndexedItem;

import com.prisario.mediaplayer.entity.AlbumData;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.equalizer.Effect;
import com.prisario.mediaplayer.player.module.AudioController;
import com.lb.library.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaDb {

    /**
     * On the worker path, code 1 is posted with the item once a playlist is set, and code 2 when
     * no path or library item is found. An interrupted wait posts nothing.
     */
    public static void handleIntent(Context context, Intent intent) {
        if (LogUtil.enabled && intent != null) {
            Log.e("WelcomeActivity", "Intent Uri:" + intent.getAction() + " & " + intent.getDataString());
        }
        // A null intent, one without data, or one launched from history gets code 0 and
        // nothing else.
        if (intent != null && intent.getData() != null && (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & intent.getFlags()) == 0) {
            // When AudioController reports the main thread, the work moves to IntentScanThread,
            // which re-enters this method from its own thread, so the queries and the scan wait
            // run there.
            if (AudioController.getInstance().isMainThread()) {
                new IntentScanThread(context, intent).start();
            } else {
                Uri data = intent.getData();
                // Example: type video/MP4 gives 1 after lowercasing, while audio/mpeg or a missing
                // type gives 0.
                int mediaType = (intent.getType() == null || !intent.getType().toLowerCase().startsWith("video")) ? 0 : 1;
                Cursor cursor = null;
                String path = null;
                try {
                    // File Uris carry the path directly. Other Uris are resolved through the
                    // provider's DATA column, or, when no DATA column is offered, by matching
                    // display name and size in the media store.
                    if ("file".equals(data.getScheme())) {
                        path = data.getPath();
                    } else {
                        cursor = context.getContentResolver().query(data, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int indexOfData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                            if (indexOfData != -1) {
                                path = cursor.getString(indexOfData);
                            } else {
                                int indexOfName = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                                int indexOfSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                                if (indexOfName != -1 && indexOfSize != -1) {
                                    path = findPathByNameAndSize(context, cursor.getString(indexOfName), cursor.getLong(indexOfSize), mediaType != 0);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed even when resolution throws; a failure only leaves path
                    // null.
                    MediaUtils.closeCursor(cursor);
                }
                if (path == null) {
                    MainThreadBus.getInstance().post(new IndexedItem(null, 2));
                    return;
                }
                // The probe item carries only type and path, so finding it among all stored items
                // of the type relies on MediaItem.equals accepting such a probe.
                List libraryItems = queryMediaItems(mediaType, new MediaSet(-1), true);
                MediaItem matchedItem = new MediaItem();
                matchedItem.setMediaType(mediaType);
                matchedItem.setPath(path);
                int matchedIndex = libraryItems.indexOf(matchedItem);
                if (matchedIndex != -1) {
                    // The stored item replaces the probe, so the playlist and the event carry its
                    // full data.
                    matchedItem = (MediaItem) libraryItems.get(matchedIndex);
                    AudioController instance = AudioController.getInstance();
                    // A video plays alone from index 0, while audio plays the whole sorted library
                    // starting at the matched index; the third argument is 0 for video and 1 for
                    // audio.
                    if (mediaType != 0) {
                        instance.setPlaylist(MediaUtils.singletonList(matchedItem), 0, 0);
                    } else {
                        instance.setPlaylist(libraryItems, matchedIndex, 1);
                    }
                    MainThreadBus.getInstance().post(new IndexedItem(matchedItem, 1));
                    return;
                }
                // The file is not in the library, so it is scanned and this thread blocks until
                // the scanner's callback counts the latch down.
                CountDownLatch latch = new CountDownLatch(1);
                DbResult result = new DbResult();
                MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{intent.getType()}, new ScanCompletedListener(result, latch));
                try {
                    // The await result is not checked: after 30 s without a callback the Uri is
                    // still null, queryMediaItem returns null and code 2 is posted.
                    latch.await(30, TimeUnit.SECONDS);
                    MediaItem scanned = queryMediaItem(context, (Uri) result.getValue(), mediaType != 0);
                    if (scanned != null) {
                        // The item is stored first so the re-query below includes it; the
                        // re-queried copy is the one played and posted.
                        saveMediaItems(MediaUtils.singletonList(scanned));
                        List refreshedList = queryMediaItems(mediaType, new MediaSet(-1), true);
                        int scannedIndex = refreshedList.indexOf(scanned);
                        if (scannedIndex != -1) {
                            MediaItem scannedItem = (MediaItem) refreshedList.get(scannedIndex);
                            if (mediaType != 0) {
                                AudioController.getInstance().setPlaylist(MediaUtils.singletonList(scannedItem), 0, 0);
                            } else {
                                AudioController.getInstance().setPlaylist(refreshedList, scannedIndex, 1);
                            }
                            MainThreadBus.getInstance().post(new IndexedItem(scannedItem, 1));
                            return;
                        }
                    }
                    MainThreadBus.getInstance().post(new IndexedItem(null, 2));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            MainThreadBus.getInstance().post(new IndexedItem(null, 0));
        }
    }

    /**
     * Returns the Boolean task value, or false when the task failed or gave none.
     */
    public static boolean renameFolder(String oldPath, String newPath) {
        DbResult executedResult = DbManager.getInstance().execute(new RenameFolder(oldPath, newPath));
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }

    /**
     * The task's outcome is discarded.
     */
    public static void updateMediaItems(List items) {
        DbManager.getInstance().execute(new UpdateMediaItems(items));
    }

    public static boolean updateLyricPath(int mediaId, String lyricPath) {
        DbResult executedResult = DbManager.getInstance().execute(new UpdateLyrics(mediaId, lyricPath));
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }

    /**
     * Uses the same task class as updateLyricPath, built with an offset and a position instead of
     * a path.
     */
    public static boolean updateLyricOffset(int mediaId, int offset, int position) {
        DbResult executedResult = DbManager.getInstance().execute(new UpdateLyrics(mediaId, offset, position));
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }

    public static boolean renameSet(MediaSet mediaSet, int setType) {
        DbResult executedResult = DbManager.getInstance().execute(new RenameSet(mediaSet, setType));
        return executedResult.getValue() != null ? (Boolean) executedResult.getValue() : false;
    }

    public static boolean updateSetOrder(List sets) {
        DbResult executedResult = DbManager.getInstance().execute(new UpdateSetOrder(sets));
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }

    public static boolean updatePlaylistOrder(int playlistId, List items) {
        DbResult executedResult = DbManager.getInstance().execute(new UpdatePlaylistOrder(playlistId, items));
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }

    /**
     * Succeeds when the task's Integer value is non-zero: 3 gives true, while 0 or null gives
     * false.
     */
    public static boolean replaceQueue(List items) {
        DbResult executedResult = DbManager.getInstance().execute(new ReplacePlaylistMembers(items));
        return executedResult.getValue() != null && (Integer) executedResult.getValue() != 0;
    }

    public static boolean setFolderVisible(boolean visible, String folderPath) {
        DbResult executedResult = DbManager.getInstance().execute(new SetFolderVisibility(visible, folderPath));
        return executedResult.getValue() != null && (Boolean) executedResult.getValue();
    }

    /**
     * Runs SetHiddenTask for the set; a null value reads as false.
     */
    public static boolean clearSet(MediaSet mediaSet) {
        DbResult executedResult = DbManager.getInstance().execute(new SetHiddenTask(mediaSet));
        return executedResult.getValue() != null ? (Boolean) executedResult.getValue() : false;
    }

    public static boolean deleteEffect(Effect effect) {
        // A null effect or one with id 0 is not deleted and gives false.
        if (!(effect == null || effect.getId() == 0)) {
            DbResult executedResult = DbManager.getInstance().execute(new EffectInUseTask(effect));
            if (executedResult.getValue() != null) {
                return (Boolean) executedResult.getValue();
            }
        }
        return false;
    }

    /**
     * The items and the fileGone flag go to UpdateEffectsTask; the result is dropped, so callers
     * cannot tell what changed.
     */
    public static void removeMediaItems(List items, boolean fileGone) {
        DbManager.getInstance().execute(new UpdateEffectsTask(items, fileGone));
    }

    /**
     * The result is dropped, as in removeMediaItems.
     */
    public static void deletePlaylists(List sets) {
        DbManager.getInstance().execute(new DeleteEffectsTask(sets));
    }

    /**
     * Lets callers run their own DbTask with the same open, close and transaction handling; a
     * failure shows as a null value.
     */
    public static DbResult runDbTask(DbTask task) {
        return DbManager.getInstance().execute(task);
    }

    /**
     * Needs a non-null effect with a non-zero id and a non-empty name before EffectNamedTask runs;
     * otherwise the result is false.
     */
    public static boolean addEffect(Effect effect) {
        if (!(effect == null || effect.getId() == 0 || TextUtils.isEmpty(effect.getName()))) {
            DbResult executedResult = DbManager.getInstance().execute(new EffectNamedTask(effect));
            if (executedResult.getValue() != null) {
                return (Boolean) executedResult.getValue();
            }
        }
        return false;
    }

    /**
     * handleIntent uses this to store a freshly scanned item before re-querying the library.
     */
    public static boolean saveMediaItems(List items) {
        DbResult executedResult = DbManager.getInstance().execute(new SaveMediaItemsTask(items));
        return executedResult.getValue() != null ? (Boolean) executedResult.getValue() : false;
    }

    /**
     * Returns the Integer value of CountItemsTask for the set and items, or 0 on failure.
     */
    public static int addItemsToSet(int setId, List items) {
        DbResult executedResult = DbManager.getInstance().execute(new CountItemsTask(setId, items));
        return executedResult.getValue() != null ? (Integer) executedResult.getValue() : 0;
    }

    public static MediaSet findMediaSet(String name, int type) {
        // Creates the playlist when no playlist has the name; null only when the task failed.
        return (MediaSet) DbManager.getInstance().execute(new FindMediaSetTask(name, type)).getValue();
    }

    /**
     * True whenever PlaylistByNameQuery yields any non-null value.
     */
    public static boolean hasMediaSet(String name, int type) {
        return DbManager.getInstance().execute(new PlaylistByNameQuery(name, type)).getValue() != null;
    }

    /**
     * Builds a MediaItem from the first provider row for the Uri; returns null for a null Uri, an
     * empty result or any exception.
     */
    public static MediaItem queryMediaItem(Context context, Uri uri, boolean isVideo) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Columns are read by index, so reordering a projection changes which setter each
            // value reaches. As written, _data goes to path, _id to mediaId, _size to size
            // and duration to duration.
            String[] projection = isVideo
                    ? new String[]{"_id", "title", "_data", "_size", "duration", "width", "height"}
                    : new String[]{"_id", "title", "_data", "_size", "duration", "album", "album_id", "artist", "year", "track"};

            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }

            MediaItem mediaItem = new MediaItem();
            mediaItem.setPath(cursor.getString(2));
            // File.lastModified gives 0 for a missing file, and a null path makes new File throw,
            // which the catch below turns into null.
            mediaItem.setDateModified(new File(mediaItem.getPath()).lastModified());
            mediaItem.setMediaId(cursor.getInt(0));
            mediaItem.setTitle(cursor.getString(1));
            mediaItem.setSize(cursor.getLong(3));
            mediaItem.setDuration(cursor.getInt(4));

            if (isVideo) {
                // Type 1 marks video, matching the mediaType that handleIntent derives.
                mediaItem.setMediaType(1);
                mediaItem.setWidth(cursor.getInt(5));
                mediaItem.setHeight(cursor.getInt(6));
            } else {
                mediaItem.setAlbum(cursor.getString(5));
                mediaItem.setAlbumId(cursor.getLong(6));
                mediaItem.setArtist(cursor.getString(7));
                mediaItem.setYear(cursor.getInt(8));
                mediaItem.setTrack(cursor.getInt(9));
                mediaItem.setMediaType(0);
                // Audio always gets genre Unknown, since the projection reads no genre column.
                mediaItem.setGenre("Unknown");
            }
            return mediaItem;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Finds a media store row by display name and size in the external video or audio table and
     * returns its DATA path; returns null when no row matches or an exception occurs.
     */
    private static String findPathByNameAndSize(Context context, String displayName, long size, boolean isVideo) {
        Cursor cursor = null;
        try {
            Uri contentUri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.MediaColumns.DATA};
            String selection = "_display_name=? and _size = ?";
            // The size is passed as a string argument: for example, 1048576 becomes "1048576" and
            // is compared with _size by the query.
            String[] selectionArgs = new String[]{displayName, String.valueOf(size)};
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MediaUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Returns the list from AllAlbumsQuery, or null when the task failed.
     */
    public static List getAllEffects() {
        DbResult executedResult = DbManager.getInstance().execute(new AllAlbumsQuery());
        return (List) executedResult.getValue();
    }

    /**
     * Runs SetListQuery for the media type, passing onlyShown through; returns null on failure.
     */
    public static List getAllMediaItems(int mediaType, boolean onlyShown) {
        DbResult executedResult = DbManager.getInstance().execute(new SetListQuery(mediaType, onlyShown));
        return (List) executedResult.getValue();
    }

    /**
     * Falls back from the requested preset id to id 5, then to Effect.createDefault(), so the
     * result is never null. Example: if id 3 has no row, id 5 is queried; if 5 was requested
     * and is missing, the default is used without a second query.
     */
    public static Effect getEffect(int id) {
        DbResult executedResult = DbManager.getInstance()
                .execute(new EffectQuery(id));

        if (executedResult.getValue() == null && id != 5) {
            executedResult = DbManager.getInstance()
                    .execute(new EffectQuery(5));
        }

        if (executedResult.getValue() == null) {
            executedResult.setValue(Effect.createDefault());
        }

        return (Effect) executedResult.getValue();
    }

    /**
     * Falls back to getEffect(5) when the lookup gives nothing, and that method carries its own
     * fallbacks.
     */
    public static Effect getEffectOrDefault(int id) {
        DbResult result = DbManager.getInstance().execute(new EffectLookupQuery(id));
        if (result.getValue() == null) {
            return getEffect(5);
        }
        return (Effect) result.getValue();
    }

    /**
     * Sorts in place the list the task returned, with a comparator chosen by media type and the
     * set's id, then returns that same list.
     */
    public static List queryMediaItems(int mediaType, MediaSet mediaSet, boolean sort) {
        DbResult executedResult = DbManager.getInstance().execute(new MediaItemsQuery(mediaType, mediaSet));
        if (sort) {
            TrackSortComparator.create(mediaType, mediaSet.getId()).sort((List) executedResult.getValue());
        }
        return (List) executedResult.getValue();
    }

    /**
     * Returns the value of SetTitleQuery cast to a String, or null when the task failed.
     */
    public static String getFirstTrackPath(MediaSet mediaSet) {
        return (String) DbManager.getInstance().execute(new SetTitleQuery(mediaSet)).getValue();
    }

    /**
     * The input set is returned unchanged when the query gives null.
     */
    public static MediaSet resolveMediaSet(MediaSet mediaSet) {
        DbResult executedResult = DbManager.getInstance().execute(new ResolveSetQuery(mediaSet));
        return executedResult.getValue() != null ? (MediaSet) executedResult.getValue() : mediaSet;
    }

    /**
     * Sorting is skipped when no comparator exists for the group and set types; otherwise the list
     * is sorted in place.
     */
    public static List queryMediaSets(int groupType, int setType, boolean sort) {
        DbResult executedResult = DbManager.getInstance().execute(new MediaSetQuery(groupType, setType));
        if (sort) {
            SetSortComparator comparator = SetSortComparator.create(groupType, setType);
            if (comparator != null) {
                if (LogUtil.enabled) {
                    Log.e("MediaDB", "queryMediaSets sort:" + comparator.getKey());
                }
                comparator.sort((List) executedResult.getValue());
            }
        }
        return (List) executedResult.getValue();
    }

    public static List queryArtistAlbums(int mediaType, String artist, boolean sort) {
        DbResult executedResult = DbManager.getInstance().execute(new SetItemsQuery(mediaType, artist));
        if (sort) {
            // The albums are sorted as album sets, with set type -5.
            SetSortComparator comparator = SetSortComparator.create(mediaType, -5);
            if (comparator != null) {
                comparator.sort((List) executedResult.getValue());
            }
        }
        return (List) executedResult.getValue();
    }

    /**
     * Runs SaveEffectItemsTask with the set id, the items and the byIndex flag; a null value reads
     * as false.
     */
    public static boolean removeSetItems(int setId, List items, boolean byIndex) {
        DbResult executedResult = DbManager.getInstance().execute(new SaveEffectItemsTask(setId, items, byIndex));
        return executedResult.getValue() != null ? (Boolean) executedResult.getValue() : false;
    }

    /**
     * Skipped for a null effect or an id of 0; no outcome is reported.
     */
    public static void saveEffect(Effect effect) {
        if (effect != null && effect.getId() != 0) {
            DbManager.getInstance().execute(new SaveEqualizerBands(effect));
        }
    }

    public static boolean renameEffect(Effect effect) {
        // A null effect, an id of 0 or an empty name returns false without an update.
        if (!(effect == null || effect.getId() == 0 || TextUtils.isEmpty(effect.getName()))) {
            DbResult executedResult = DbManager.getInstance().execute(new SaveEqualizerName(effect));
            if (executedResult.getValue() != null) {
                return (Boolean) executedResult.getValue();
            }
        }
        return false;
    }

    public static boolean saveAlbumPicture(AlbumData data) {
        DbResult executedResult;
        // Type 0 passes only the id and path; every other type also passes getName().
        if (data.getType() == 0) {
            executedResult = DbManager.getInstance().execute(new SetAlbumPicture(data.getId(), data.getPath()));
        } else {
            executedResult = DbManager.getInstance().execute(new SaveAlbumPicture(data.getId(), data.getName(), data.getPath()));
        }
        // A null task value gives false for either branch.
        if (executedResult.getValue() != null) {
            return (Boolean) executedResult.getValue();
        }
        return false;
    }
}
