/*
 * Keeps the app's media database in step with the Android media store. queryMedia reads audio and
 * video rows through one merged cursor and turns those whose file exists, is non-empty and lasts
 * at least one second into MediaItem objects. syncMedia compares these by path with the stored
 * items, then saves new ones, updates changed ones and removes the entries collected by
 * IncludeMediaFilter. It then imports media-store playlists added since the recorded sync time and
 * reloads the player's list. scheduleScan queues this work on a single-thread executor, and
 * registerObserver attaches one shared observer to the audio and video URIs.
 */
package app.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;
import com.prisario.mediaplayer.player.module.AudioController;
import com.prisario.mediaplayer.service.GenresUpdateService;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.LogUtil;
import com.lb.library.storage.StorageVolumes;

import app.media.set.QueryRequest;
import app.media.update.PurgeOrphanArtwork;
import app.media.util.MediaUtils;
import app.media3.SettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScanner {

	   /**
	    * Matches by name only, so a stored set with a null name never matches and a null name in
	    * mediaSet matches nothing; syncMedia uses it to collect each playlist name once.
	    */
	   private static boolean containsPlaylist(ArrayList<MediaSet> arrayList, MediaSet mediaSet) {
        Iterator it = arrayList.iterator();
        while(it.hasNext()) {
            MediaSet mediaSet2 = (MediaSet) it.next();
            if(mediaSet2.getName() != null && mediaSet2.getName().equals(mediaSet.getName())) {
                return true;
            }
        }
        return false;
    }

	  /**
	   * Linear scan returning the first item whose path equals str, or null; str must be non-null,
	   * and each call costs one pass over the stored list.
	   */
	  private MediaItem findItemByPath(List<MediaItem> list, String str) {
        for(MediaItem mediaItem : list) {
            if(str.equals(mediaItem.getPath())) {
                return mediaItem;
            }
        }
        return null;
    }

	private final MediaStoreObserver observer = new MediaStoreObserver();
	/**
	 * Shared with the executor so scheduleScan can drop tasks that are still waiting.
	 */
	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
	/**
	 * One thread and an unbounded queue, so scans run one at a time in the order they were queued.
	 */
	private final Executor executor = new ThreadPoolExecutor(1 , 1, 0, TimeUnit.MILLISECONDS, this.queue);


	/**
	 * Prevents registering the same observer twice; the flag is not synchronized.
	 */
	private boolean observerRegistered = false;


    private static MediaScanner instance;

	private MediaScanner() {}
	/**
	 * Reads metadata key 9, parses it as an int and divides by 1000 with integer division, e.g.
	 * "2500" gives 2; a missing value or any exception gives 0.
	 */
	public static int getDuration(String str) {
        int i = 0;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(str);
            String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
            if(extractMetadata != null) {
                i = Integer.parseInt(extractMetadata);
            }
            return i / 1000;
        } catch(Exception e) {
            if(LogUtil.enabled) {
                e.printStackTrace();
            }
            return 0;
        }
    }

	private List queryMedia(Context context, boolean includeVideo) {
        MergeCursor cursor = null;
        try {
            // Array order fixes the indexes read below: 0 id, 1 title or display name, 2 path, 3
            // size, 4 duration, then audio 5 to 11 or video 5 width and 6 height.
            String[] AudioColumns = new String[]{"_id", "title", "_data", "_size", "duration", "album", "album_id", "artist", "year", "track", "is_ringtone", "is_music"};
            String[] VideoColumns = new String[]{"_id", "_display_name","_data", "_size", "duration", "width","height",};

            List arrayList = new ArrayList();
            ContentResolver contentResolver = context.getContentResolver();

            // The selection keeps only rows larger than 102400 bytes.
            Cursor AudioCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioColumns,
								" _size > 1024 * 100", null, null);

			Cursor VideoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoColumns,
								" _size > 1024 * 100", null, null);

			cursor = new MergeCursor(new Cursor[]{AudioCursor, VideoCursor});
			// Audio rows come first in the merged cursor, video rows follow
			int audioCount = AudioCursor != null ? AudioCursor.getCount() : 0;
			while (cursor.moveToNext()){
				MediaItem mediaItem = new MediaItem();
				mediaItem.setPath(cursor.getString(2));
				File file = new File(mediaItem.getPath());
				// Paths whose file is missing or is a directory are dropped before any other
				// column is read.
				if (file.isDirectory() || !file.exists()){
					continue;
				}
				mediaItem.setDateModified(file.lastModified());
				mediaItem.setMediaId(cursor.getInt(0));
				mediaItem.setTitle(cursor.getString(1));
				mediaItem.setSize(cursor.getLong(3));
				if (mediaItem.getSize() == 0){
					continue;
				}
				// A stored duration of zero or less falls back to getDuration, scaled back by
				// 1000, so 2500 becomes 2000; a failed read gives 0 and the row is then dropped by
				// the check below.
				int duration = cursor.getInt(4);
				if (duration <= 0){
					duration = getDuration(mediaItem.getPath()) * 1000;
				}
				if (duration < 1000){
					continue;
				}
				mediaItem.setDuration(duration);
				if (cursor.getPosition() < audioCount){
					mediaItem.setAlbum(cursor.getString(5));
					mediaItem.setAlbumId(cursor.getLong(6));
					mediaItem.setArtist(cursor.getString(7));
					mediaItem.setYear(cursor.getInt(8));
					mediaItem.setTrack(cursor.getInt(9));
					mediaItem.setMediaType(0);
					mediaItem.setGenre("Unknown");
					// Marked hidden when the store flags the row as a ringtone and not as music.
					mediaItem.setHidden((cursor.getInt(10) == 1) && (cursor.getInt(11) == 0));
				}else {
					// With includeVideo false, video rows are skipped while audio rows still pass,
					// so the result is audio only.
					if (!includeVideo){
						continue;
					}
					mediaItem.setMediaType(1);
					mediaItem.setWidth(cursor.getInt(5));
					mediaItem.setHeight(cursor.getInt(6));
				}
				arrayList.add(mediaItem);
			}
            return arrayList;
        } catch(Exception e) {
            LogUtil.logException("SourceSyncManager", e);
            return null;
        } finally {
            MediaUtils.closeCursor(cursor);
        }
    }

	/**
	 * Descendant URIs are observed only from Android Q upward.
	 */
	public void registerObserver(Context context) {
		if (!observerRegistered) {
			observerRegistered = true;
			context.getContentResolver().
					registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,MediaUtils.isSdkAtLeast(Build.VERSION_CODES.Q),observer);
			context.getContentResolver().
					registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,MediaUtils.isSdkAtLeast(Build.VERSION_CODES.Q),observer);
		}
	}

	/**
	 * Locking on the executor makes the clear and the enqueue one step; waiting scans are
	 * discarded, a running scan finishes, and the new one runs after it.
	 */
	public void scheduleScan() {
		synchronized (executor){
			queue.clear();
			executor.execute(new ScanRunnable(this, ActivityLifecycleManager.getInstance().getApplication()));
		}
	}

	/**
	 * Returns counts of scanned, filtered and added items; all stay at their initial values when
	 * storage is not mounted or the media query fails.
	 */
	public IntTriple syncMedia(Context context) {
		List mediaPaths = StorageVolumes.getStoragePaths(context);

		IntTriple intTriple = new IntTriple();
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return intTriple;
		}

		boolean ignoreLyrics = SettingManager.getInstance().isIgnoreLyrics();
		boolean keepSystemHiddenMusic = SettingManager.getInstance().isKeepSystemHiddenMusic();
		boolean includeSmallVideo = SettingManager.getInstance().isIncludeSmallVideo();

		// Stored items are loaded before the store is queried so scanned items can be matched to
		// them by path.
		List storedItems = (List) DbManager.getInstance().execute(new QueryRequest(true)).getValue();
		List<MediaItem> mediaItems = new ArrayList<>();
		List<MediaItem> mediaItems2 = new ArrayList<>();
		List<MediaItem> mediaItems3 = new ArrayList<>();
		List refreshedItems = new ArrayList();
		// refreshedItems receives entries from storedItems through IncludeMediaFilter and is later
		// passed to removeMediaItems.
		MediaUtils.moveMatching(storedItems, refreshedItems, new IncludeMediaFilter(this, ignoreLyrics, keepSystemHiddenMusic, includeSmallVideo, mediaPaths));
		List<MediaItem> allMedia = queryMedia(context, true);
		List<MediaItem> audioMedia = queryMedia(context, false);
		if (allMedia == null) {
			return intTriple;
		}
		intTriple.totalCount = allMedia.size();
		if (audioMedia != null) {
			audioMedia.size();
		}
		List<MediaItem> audioFilterItems1 = new ArrayList<>();
		List<MediaItem> audioFilterItems2 = new ArrayList<>();
		// The size of audioFilterItems1 becomes filteredCount.
		MediaUtils.moveMatching(allMedia, audioFilterItems1, new ExcludeMediaFilter(this, ignoreLyrics, keepSystemHiddenMusic, includeSmallVideo, mediaPaths));
		MediaUtils.moveMatching(audioMedia, audioFilterItems2, new ExcludeMediaFilter(this, ignoreLyrics, keepSystemHiddenMusic, includeSmallVideo, mediaPaths));
		intTriple.filteredCount = audioFilterItems1.size();
		audioFilterItems2.size();
		// An unknown path makes a new item; a known path with any field changed makes an update
		// that keeps the stored category, e.g. a newer file modification time. Titles are compared
		// only when the stored item is a video.
		for (MediaItem mediaItem : allMedia) {
			MediaItem findItemByPath = findItemByPath(storedItems, mediaItem.getPath());
			if (findItemByPath == null) {
				mediaItems.add(mediaItem);
			} else if (!(findItemByPath.getMediaId() == mediaItem.getMediaId() &&
					findItemByPath.getDateModified() == mediaItem.getDateModified() &&
					findItemByPath.getTrack() == mediaItem.getTrack() && findItemByPath.getYear() == mediaItem.getYear() &&
					findItemByPath.isHidden() == mediaItem.isHidden() &&
					findItemByPath.getAlbumId() == mediaItem.getAlbumId() &&
					findItemByPath.getDuration() == mediaItem.getDuration() &&
					(!findItemByPath.isVideo() || TextUtils.equals(findItemByPath.getTitle(), mediaItem.getTitle())))) {
				mediaItem.setCategory(findItemByPath.getCategory());
				mediaItems3.add(mediaItem);
			}
		}
		for (MediaItem mediaItem2 : audioMedia) {
			MediaItem findItemByPath2 = findItemByPath(storedItems, mediaItem2.getPath());
			if (findItemByPath2 == null) {
				mediaItems2.add(mediaItem2);
			}
		}
		// Only items from the audio-and-video query count as added.
		intTriple.addedCount = mediaItems.size();
		mediaItems2.size();
		mediaItems3.size();
		// The database writes run in this order: save, then update, then remove.
		if (!mediaItems.isEmpty()) {
			MediaDb.saveMediaItems(mediaItems);
		}
		if (!mediaItems3.isEmpty()) {
			MediaDb.updateMediaItems(mediaItems3);
		}
		if (!refreshedItems.isEmpty()) {
			MediaDb.removeMediaItems(refreshedItems, true);
		}
		// Import playlists added to the media store since the last sync
		ArrayList<MediaSet> arrayList = new ArrayList<>();
		// The latest date_added seen so far; only playlists newer than it are queried, and the
		// maximum is stored so the next sync skips them. If an exception comes before it is
		// stored, the old value stays.
		long lastSyncTime = SettingManager.getInstance().getLastPlaylistSyncTime();
		Cursor cursor = null;
		Cursor query = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{"_id", "name", "date_added"}, "date_added>" + lastSyncTime, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MediaSet mediaSet = new MediaSet();
					mediaSet.setId(cursor.getInt(0));
					mediaSet.setName(cursor.getString(1));
					lastSyncTime = Math.max(cursor.getLong(2), lastSyncTime);
					// Names that already exist as a type 0 set in the database are skipped.
					if (!MediaDb.hasMediaSet(mediaSet.getName(), 0) && !containsPlaylist(arrayList, mediaSet)) {
						arrayList.add(mediaSet);
					}
				}
			}
			SettingManager.getInstance().setLastPlaylistSyncTime(lastSyncTime);
			if (!arrayList.isEmpty()) {
				ArrayList mediaSetItems = new ArrayList();
				List<MediaItem> queryMediaItems = MediaDb.queryMediaItems(0, new MediaSet(-1), false);
				String[] strArr = {"audio_id"};
				Iterator it = arrayList.iterator();
				while (it.hasNext()) {
					MediaSet mediaSet2 = (MediaSet) it.next();
					// Members are added under the database set id found by name, not the
					// media-store playlist id used in the member query.
					int id = MediaDb.findMediaSet(mediaSet2.getName(), 0).getId();
					// One list is reused for every playlist, so it is emptied each time.
					mediaSetItems.clear();
					query = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", mediaSet2.getId()), strArr, null, null, null);
					if (query != null) {
						while (query.moveToNext()) {
							int audioId = query.getInt(0);
							// Keeps only members matching an item already in the database, by
							// its media store id (mediaId); the stored item carries the row id.
							for (MediaItem mediaItem3 : queryMediaItems) {
								if (mediaItem3.getMediaId() == audioId) {
									mediaSetItems.add(mediaItem3);
								}
							}
						}
						MediaDb.addItemsToSet(id, mediaSetItems);
						// Each member cursor is closed here; the finally block closes the last one
						// again.
						query.close();
					}
				}
			}
		} catch (Exception e3) {
			e3.printStackTrace();
		} finally {
			MediaUtils.closeCursorAndDatabase(cursor, null);
			MediaUtils.closeCursorAndDatabase(query, null);
		}
		// Runs after every sync that gets past the early returns, whether or not items changed.
		DbManager.getInstance().execute(new PurgeOrphanArtwork());
		// The player's list and the open lists are reloaded only when items were saved, updated or
		// refreshed.
		if (!refreshedItems.isEmpty() || !mediaItems.isEmpty() || !mediaItems3.isEmpty()) {
			AudioController.getInstance().updateQueueItems((List) DbManager.getInstance().execute(new QueryRequest(false)).getValue());
			AudioController.getInstance().notifyMusicListChanged();
		}
		GenresUpdateService.start(context);
		return intTriple;
	}

	/**
	 * One call removes the shared observer from both URIs.
	 */
	public void unregisterObserver(Context context) {
		if (observerRegistered) {
			observerRegistered = false;
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	public static MediaScanner getInstance(){
		if (instance == null){
			synchronized (MediaScanner.class){
				if (instance == null){
					instance = new MediaScanner();
				}
			}
		}
		return instance;
	}
}
