package app.video.filebrowser;

import player.lyric.browser.LyricNode;

import java.util.Comparator;

// Folders first, then by name ignoring case.
final class VideoFileComparator implements Comparator {
	/**
	 * Example: "apple" and "Banana", both files, give "apple" first. A folder named "zeta" still
	 * precedes both.
	 */
	@Override
	public int compare(Object obj, Object obj2) {
		LyricNode node = (LyricNode) obj;
		LyricNode node2 = (LyricNode) obj2;
		return node.isFolder() && !node2.isFolder()
				? -1
				: (!node.isFolder() && node2.isFolder()
						? 1
						: node.getName().compareToIgnoreCase(node2.getName()));
	}
	
	VideoFileComparator() {
	}
}
