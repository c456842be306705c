/*
 * Keeps Android's MediaStore index in step with file operations done by the app, matching rows by
 * their _data path. MimeTypes gives each path a category number, and getTableUri and getContentUri
 * turn it into the audio, video, images or generic files collection. syncFiles handles renames and
 * moves: it expands a folder into its indexed files via getFilePaths and hands each file to
 * updateMediaStore. updateMediaStore rewrites the path, bucket and name columns and then asks the
 * media scanner to rescan both paths. The shared instance holds the application context and its
 * ContentResolver.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.text.TextUtils;

import app.file.storage.FileUtils;
import app.media.util.MediaUtils;

import com.prisario.adv.VolumeUtils;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新媒体库工具类
 */
public class MediaStoreHelper {
	private static final String TAG = "jordan_" + MediaStoreHelper.class.getSimpleName();

	private final ContentResolver resolver;
	private final Context context;

	/**
	 * These are external-volume collections, and getTableUri and the queries here use these fixed
	 * URIs, while getContentUri builds per-volume ones.
	 */
	public static final Uri filesUri = MediaStore.Files.getContentUri("external"),
			imagesUri = Images.Media.EXTERNAL_CONTENT_URI, videosUri = Video.Media.EXTERNAL_CONTENT_URI,
			audioUri = Audio.Media.EXTERNAL_CONTENT_URI;

	private static MediaStoreHelper instance;

	/**
	 * 获取文件对应的媒体库uri
	 */
	public static Uri getContentUri(Context context, String path) {
		// Gives null when getMediaId finds no row (id 0). Otherwise the id is appended to the
		// collection for the path's category on the volume VolumeUtils reports; for example, an
		// indexed .mp3 with id 42 gives the audio collection URI plus /42.
		Uri uri = null;
		long mediaId = getMediaId(context, path);
		if (mediaId != 0) {
			int category = (int) MimeTypes.getMimeType(path).category;
			Uri externalUri;
			if (category == 1) {
				externalUri = Audio.Media.getContentUri(VolumeUtils.getVolumeName(context, path));
			} else if (category == 2) {
				externalUri = Video.Media.getContentUri(VolumeUtils.getVolumeName(context, path));
			} else {
				String volumeName = VolumeUtils.getVolumeName(context, path);
				if (category == 4) {
					externalUri = Images.Media.getContentUri(volumeName);
				} else {
					externalUri = MediaStore.Files.getContentUri(volumeName);
				}
			}
			uri = ContentUris.withAppendedId(externalUri, mediaId);
		}
		return uri;
	}

	/**
	 * 根据文件路径，删除媒体库信息
	 */
	public boolean deleteFromMediaStore(String path) {
		try {
			// Deletes rows whose _data equals the path from the category's table. The result is
			// true only if at least one row went, and any exception from the resolver yields
			// false.
			return resolver.delete(getTableUri(path), "_data=?", new String[] { path }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取对应文件类型的媒体库Uri
	 */
	private static Uri getTableUri(String path) {
		// Category 1 maps to audio, 2 to video and 4 to images; documents, packages, archives and
		// unknown types (3, 5, 6, 7) all use the files collection.
		int type = (int) MimeTypes.getMimeType(path).category;
		Uri uri;
		switch (type) {
		case 1:
			uri = audioUri;
			break;
		case 2:
			uri = videosUri;
			break;
		case 4:
			uri = imagesUri;
			break;
		default:
			uri = filesUri;
			break;
		}
		return uri;
	}

	/**
	 * 更新媒体库
	 */
	public void updateMediaStore(String oldPath, String newPath) {
		// An empty or null path does nothing, not even a scan.
		if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
			return;
		}
		try {
			File oldFile = new File(oldPath);
			File newFile = new File(newPath);
			long bucket_id;
			// isDirectory is false for a path that does not exist yet, so the move on disk must
			// happen before this call for a folder target to be seen. A folder target keeps the
			// old file name: moving /sdcard/A/x.jpg to folder /sdcard/B gives /sdcard/B/x.jpg,
			// with the bucket hashed from /sdcard/B.
			if (newFile.isDirectory()) {
				bucket_id = FileUtils.hashPath(newPath);
				newPath = newFile.getPath() + File.separator + oldFile.getName();
			} else {
				bucket_id = FileUtils.hashPath(newFile.getParent());
			}
			String path;
			path = oldPath;

			// Rows are matched by the old path in the generic files table, which spans every media
			// type.
			String[] selectionArgs = new String[] { path };
			String where = MediaStore.Files.FileColumns.DATA + "=?";
			ContentValues values = new ContentValues();
			values.put(MediaStore.Files.FileColumns.DATA, newPath);
			values.put(MediaStore.Files.FileColumns.BUCKET_ID, bucket_id);
			values.put(MediaStore.Files.FileColumns.TITLE, FileUtil.getFileName(newPath));
			values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, FileUtils.getFileName(newPath));
			String bucket_display_name;
			if (!TextUtils.isEmpty(newPath)) {
				String parentPath = new File(newPath).getParent();
				// The bucket display name is the last segment of the new parent folder, e.g. B for
				// /sdcard/B/x.jpg.
				bucket_display_name = parentPath.substring(parentPath.lastIndexOf(File.separator) + 1);
			} else {
				bucket_display_name = null;
			}
			values.put(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, bucket_display_name);
			LogUtil.logError(TAG, "--->>> 更新媒体库文件：" + values.toString());
			if (resolver.update(filesUri, values, where, selectionArgs) != -1) {
				LogUtil.logError(TAG, "--->>> 更新媒体库文件成功");
			} else {
				LogUtil.logError(TAG, "--->>> 更新媒体库文件失败");
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.logError(TAG, "--->>> 更新媒体库文件异常");
		} finally {
			LogUtil.logError(TAG, "--->>> 同步文件");
			// Runs after success, failure or exception alike, so the scanner rechecks both the old
			// and new locations. Here newPath is the rewritten folder-target path once that step
			// has run.
			MediaScannerConnection.scanFile(context, new String[] { oldPath, newPath }, null, null);
		}
	}

	/**
	 * Created on the first call. Construction reads the application from ActivityLifecycleManager,
	 * so that must already be set.
	 */
	public static MediaStoreHelper getInstance() {
		if (instance == null) {
			synchronized (MediaStoreHelper.class) {
				if (instance == null) {
					instance = new MediaStoreHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取媒体库id
	 */
	public static long getMediaId(Context context, String path) {
		// Returns 0 when no row matches, the cursor is null or the id fails to parse, and
		// getContentUri treats 0 as not indexed. If several rows share the path, the last one read
		// wins.
		long id = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStoreHelper.filesUri, new String[] { "_id" }, "_data=?",
					new String[] { path }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
				}
				cursor.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 通过传递的文件夹路径，获本文件夹下面的所有文件路径集合
	 */
	public List getFilePaths(String filePath) {
		// Lists indexed paths whose bucket id equals FileUtils.hashPath of the folder, the same
		// hash updateMediaStore stores for a file's parent. Failures give a partial or empty list,
		// and the cursor is closed in finally.
		ArrayList<String> arraylist = new ArrayList<String>();
		long selectedItemCode = FileUtils.hashPath(filePath);
		String[] projection = new String[] { MediaStore.Files.FileColumns.DATA };
		String selection = MediaStore.Files.FileColumns.BUCKET_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(selectedItemCode) };
		Cursor cursor = null;
		try {
			cursor = resolver.query(filesUri, projection, selection, selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					arraylist.add(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			MediaUtils.closeCursorAndDatabase(cursor, null);
		}
		return arraylist;
	}

	/**
	 * 更新媒体库
	 */
	public void syncFiles(String oldPath, String newPath) {
		// Like updateMediaStore, this must run after the move on disk. For a folder target, each
		// file indexed under the old folder moves into it under its own name: old /sdcard/A
		// holding a.jpg and b.jpg with new /sdcard/B gives /sdcard/B/a.jpg and /sdcard/B/b.jpg,
		// each with its own scan request.
		if (new File(newPath).isDirectory()) {
			ArrayList<String> paths = (ArrayList<String>) getFilePaths(oldPath);
			if (!paths.isEmpty()) {
				for (String path : paths) {
					updateMediaStore(path, newPath);
				}
			}
		} else {
			updateMediaStore(oldPath, newPath);
		}
	}

	/**
	 * 更新媒体库类型（隐藏）
	 */
	public boolean clearMediaType(String path) {
		try {
			ContentValues values = new ContentValues();
			// 0 is MediaStore's MEDIA_TYPE_NONE, so the row keeps its path but no longer counts as
			// image, audio or video. The result is true only if at least one row changed.
			values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, 0);
			return resolver.update(filesUri, values, MediaStore.Files.FileColumns.DATA + "=?", new String[] { path }) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public MediaStoreHelper() {
		// Every instance method here uses the resolver from the application context.
		context = ActivityLifecycleManager.getInstance().getApplication();
		resolver = context.getContentResolver();
	}

}
