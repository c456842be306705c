/*
 * Browses device storage for lyric files in mode 0 (.lrc only) or subtitle files in other modes.
 * The constructor builds the root list: several storages become named top entries, a single
 * storage is scanned straight away as the root, and no storage leaves an empty root. currentFile
 * and currentItems hold the folder being shown and its entries; enterFolder, goUp and refresh
 * change them in place, filling the list from scanFolder. Each LyricFile's index is its depth:
 * storage entries are 1 and scanned children get their folder's index plus one.
 */
package player.lyric.browser;

import android.content.Context;

import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.lb.library.FileUtil;

import app.media.util.MediaUtils;
import app.subtitle.task.SubtitleDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import video.player.hd.videoplayer.R;

public class LyricBrowser {
    private Comparator comparator = new LyricFileComparator(this);

    private final LyricFileFilter fileFilter;
    private final LyricFile currentFile;
    private final LyricFile rootFile;
    private final List currentItems;
    private final List rootItems;
    /**
     * One buffer reused by every scan; scanFolder returns this list itself, so callers copy it
     * with addAll before the next scan clears it.
     */
    private final List scannedFiles;
    private int mode;

    public LyricBrowser(Context context, int mode) {
        this.mode = mode;
        List extensions;
        int i;
        LyricFile lyricFile;
        if (mode == 0) {
            extensions = MediaUtils.singletonList(".lrc");
        } else {
            extensions = SubtitleDownloadTask.getSupportedFormats(false);
        }
        fileFilter = new LyricFileFilter(this, extensions);
        rootItems = new ArrayList();
        scannedFiles = new ArrayList();
        currentItems = new ArrayList();
        rootFile = new LyricFile();
        currentFile = new LyricFile();

        List storageList = FileUtil.getStorageList(context);
        // Names follow position: 0 is internal storage, 1 is the SD card and later ones add i - 1,
        // e.g. i = 2 gives the SD card label followed by 1. The root's path is set to its display
        // name, which is no real directory.
        if (storageList.size() > 1) {
            for (i = 0; i < storageList.size(); i++) {
                lyricFile = new LyricFile((String) storageList.get(i));
                lyricFile.setIndex(1);
                lyricFile.setCount(mode);
                lyricFile.setName(i == 0 ? context.getString(R.string.internal_storage) : i == 1 ? context.getString(R.string.sd_card) : context.getString(R.string.sd_card) + (i - 1));
                rootItems.add(lyricFile);
            }
            rootFile.setName(context.getString(R.string.local));
            rootFile.setCount(mode);
            rootFile.setPath(rootFile.getName());
        } else if (storageList.size() == 1) {
            lyricFile = new LyricFile((String) storageList.get(0));
            lyricFile.setName(context.getString(R.string.internal_storage));
            lyricFile.setCount(mode);
            rootFile.copyFrom(lyricFile);
            rootItems.addAll(scanFolder(lyricFile));
        } else {
            rootFile.setName("");
            rootFile.setParentPath("");
            rootFile.setPath(rootFile.getName());
        }
        currentFile.copyFrom(rootFile);
        currentItems.addAll(rootItems);
    }

    /**
     * Children are filtered by the extension filter and sorted; a folder that is not a readable
     * directory, or whose listing returns null, yields an empty list.
     */
    private List scanFolder(LyricFile lyricFile) {
        List list;
        synchronized (scannedFiles) {
            scannedFiles.clear();
            int index = lyricFile.getIndex() + 1;
            File file = new File(lyricFile.getPath());
            if (file.isDirectory() && file.canRead()) {
                File[] listFiles = file.listFiles(fileFilter);
                if (listFiles != null) {
                    for (File child : listFiles) {
                        LyricFile childFile = new LyricFile(child);
                        childFile.setIndex(index);
                        childFile.setCount(mode);
                        scannedFiles.add(childFile);
                    }
                }
            }
            if (!scannedFiles.isEmpty()) {
                Collections.sort(scannedFiles, comparator);
            }
            list = scannedFiles;
        }
        return list;
    }

    /**
     * Takes the folder being left and shows its parent. Index 0 or less returns false with nothing
     * changed; index 1 goes back to the root list; otherwise currentFile is rebuilt from the
     * parent path one level lower, e.g. index 3 with parent /x/a becomes index 2 at /x/a, which is
     * then rescanned.
     */
    public boolean goUp(LyricFile lyricFile) {
        if (lyricFile.getIndex() <= 0) {
            return false;
        }
        List items;
        List parentItems;
        if (lyricFile.getIndex() == 1) {
            currentFile.copyFrom(rootFile);
            currentItems.clear();
            items = currentItems;
            parentItems = rootItems;
        } else {
            File file = new File(lyricFile.getParentPath());
            currentFile.setIndex(lyricFile.getIndex() - 1);
            currentFile.setPath(file.getAbsolutePath());
            currentFile.setParentPath(file.getParent());
            currentFile.setDirectory(file.isDirectory());
            currentFile.setName(file.getName());
            currentItems.clear();
            items = currentItems;
            parentItems = scanFolder(currentFile);
        }
        items.addAll(parentItems);
        return true;
    }

    /**
     * A non-directory returns false and leaves the current folder and items untouched.
     */
    public boolean enterFolder(LyricFile lyricFile) {
        if (!lyricFile.isDirectory()) {
            return false;
        }
        currentFile.copyFrom(lyricFile);
        currentItems.clear();
        currentItems.addAll(scanFolder(lyricFile));
        return true;
    }

    public LyricFile getCurrentFile() {
        return currentFile;
    }

    /**
     * The same list object is returned each time and is changed in place by navigation and
     * refresh.
     */
    public List getCurrentItems() {
        return currentItems;
    }

    /**
     * Rescans the folder currently shown, e.g. to pick up files added since the last scan.
     */
    public void refresh() {
        currentItems.clear();
        currentItems.addAll(scanFolder(currentFile));
    }
}
