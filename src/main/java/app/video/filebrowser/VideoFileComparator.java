/*
 * Orders LyricNode entries for the file browser; VideoScanner sorts each scanned folder listing
 * with it, so subfolders appear above video files.
 */
package app.video.filebrowser;

import player.lyric.browser.LyricNode;

import java.util.Comparator;

// Folders first, then by name ignoring case.
final class VideoFileComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		// Both arguments must be LyricNode instances, or these casts throw ClassCastException.
		LyricNode firstNode = (LyricNode) first;
		LyricNode secondNode = (LyricNode) second;
		return firstNode.isFolder() && !secondNode.isFolder()
				? -1
				: (!firstNode.isFolder() && secondNode.isFolder()
						? 1
						: firstNode.getName().compareToIgnoreCase(secondNode.getName()));
	}
	
	VideoFileComparator() {
	}
}
