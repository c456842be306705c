/*
 * Builds the file-browser tree for video files: loadVideos lists a folder and, one level down,
 * each of its subfolders, and every listing is sorted with VideoFileComparator. A file counts as a
 * video only when getExtensionType finds its extension in a fixed table. Each video is paired with
 * a MediaItem from a database list that is fetched once and cached in a static field under the
 * class lock; clearCache drops it so the next load fetches it again.
 */
package app.video.filebrowser;

import com.prisario.mediaplayer.entity.MediaItem;

import app.media2.MediaDb;
import player.lyric.browser.LyricFolder;
import player.lyric.browser.LyricItem;
import player.lyric.browser.LyricNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VideoScanner {
	/**
	 * Media items read from MediaDb, where null means not yet loaded; guarded by the VideoScanner
	 * class lock.
	 */
	private static List cachedList;
	private static Comparator comparator = new VideoFileComparator();
	// Known video file extensions mapped to their media type.
	private static HashMap videoExtensions = new HashMap();
	
	static {
		videoExtensions.put("3gp", Integer.valueOf(1));
		videoExtensions.put("3gpp", Integer.valueOf(1));
		videoExtensions.put("3g2", Integer.valueOf(1));
		videoExtensions.put("3gpp2", Integer.valueOf(1));
		videoExtensions.put("mp4", Integer.valueOf(1));
		videoExtensions.put("mpg4", Integer.valueOf(1));
		videoExtensions.put("mpe", Integer.valueOf(1));
		videoExtensions.put("mpeg", Integer.valueOf(1));
		videoExtensions.put("mpg", Integer.valueOf(1));
		videoExtensions.put("mov", Integer.valueOf(1));
		videoExtensions.put("m4u", Integer.valueOf(1));
		videoExtensions.put("m4v", Integer.valueOf(1));
		videoExtensions.put("asf", Integer.valueOf(1));
		videoExtensions.put("avi", Integer.valueOf(1));
		videoExtensions.put("mkv", Integer.valueOf(1));
		videoExtensions.put("flv", Integer.valueOf(1));
		videoExtensions.put("swf", Integer.valueOf(1));
		videoExtensions.put("vob", Integer.valueOf(1));
		videoExtensions.put("wmv", Integer.valueOf(1));
		videoExtensions.put("rmvb", Integer.valueOf(1));
		videoExtensions.put("webm", Integer.valueOf(1));
	}
	
	// Lists the visible subfolders and video files of a folder; known media items are reused.
	private static List scanFolder(List list, LyricFolder lyricFolder) {
		ArrayList arrayList = new ArrayList();
		File folder = new File(lyricFolder.getPath());
		// A hidden folder yields an empty, unsorted list, so its contents never reach the tree.
		if (folder.isHidden()) {
			return arrayList;
		}
		if (folder.isDirectory()) {
			String[] names = folder.list();
			if (names != null) {
				for (String name2 : names) {
					File file = new File(folder, name2);
					if (!file.isHidden()) {
						if (file.isDirectory()) {
							LyricNode anotherFolder = new LyricFolder(lyricFolder);
							anotherFolder.setPath(file.getAbsolutePath());
							anotherFolder.setName(file.getName());
							arrayList.add(anotherFolder);
						} else {
							int extension = getExtensionType(file.getName());
							if (extension != -1) {
								LyricItem lyricItem = new LyricItem(lyricFolder);
								lyricItem.setPath(file.getAbsolutePath());
								lyricItem.setName(file.getName());
								String absolutePath = file.getAbsolutePath();
								MediaItem mediaItem3 = null;
								// Linear search by exact absolute path, so a folder of n videos
								// checked against m cached items costs up to n times m
								// comparisons; a path that differs only in case gets a new item.
								for (Object entry : list) {
									MediaItem candidate = (MediaItem) entry;
									if (absolutePath.equals(candidate.getPath())) {
										mediaItem3 = candidate;
										break;
									}
								}
								if (mediaItem3 == null) {
									// With no database entry, a placeholder item is built from the
									// file's size, name and modification time, so the node still
									// carries a path and media type.
									mediaItem3 = new MediaItem();
									mediaItem3.setCategory(-6);
									mediaItem3.setSize(file.length());
									mediaItem3.setTitle(file.getName());
									mediaItem3.setDateModified(file.lastModified());
									mediaItem3.setAlbum("Unknown");
									mediaItem3.setArtist("Unknown");
									mediaItem3.setGenre("Unknown");
									mediaItem3.setDuration(1);
									mediaItem3.setMediaType(extension);
									mediaItem3.setPath(file.getAbsolutePath());
								}
								lyricItem.setMediaItem(mediaItem3);
								arrayList.add(lyricItem);
							}
						}
					}
				}
			}
		}
		Collections.sort(arrayList, comparator);
		return arrayList;
	}
	
	public static int getExtensionType(String str) {
		// Example: "Clip.Final.MP4" takes the text after the last dot, "MP4", which lowercases to
		// "mp4" and maps to 1; "notes" has no dot and returns -1.
		int lastIndexOf = str.lastIndexOf(".");
		if (lastIndexOf >= 0) {
			Integer num = (Integer) videoExtensions.get(str.substring(lastIndexOf + 1).toLowerCase());
			if (num != null) {
				return num.intValue();
			}
		}
		return -1;
	}
	
	public static void loadVideos(LyricFolder lyricFolder) {
		List list;
		synchronized (VideoScanner.class) {
			if (cachedList == null) {
				cachedList = MediaDb.getAllMediaItems(1, false);
			}
			// The list is used outside the lock; scanFolder only reads it, and clearCache only
			// nulls the field, so a scan in progress keeps its local reference.
			list = cachedList;
		}
		List children = scanFolder(list, lyricFolder);
		lyricFolder.setChildren(children);
		// Only the direct subfolders are filled in, so the tree reaches two levels below
		// lyricFolder; deeper folders are not scanned here.
		for (Object child : children) {
			LyricNode lyricNode = (LyricNode) child;
			if (lyricNode.isFolder()) {
				LyricFolder lyricFolder2 = (LyricFolder) lyricNode;
				lyricFolder2.setChildren(scanFolder(list, lyricFolder2));
			}
		}
	}
	
	public static void clearCache() {
		synchronized (VideoScanner.class) {
			cachedList = null;
		}
	}
}
