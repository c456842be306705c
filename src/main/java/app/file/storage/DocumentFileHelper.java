/*
 * Deletes files on secondary storage through the document tree URI kept in DocumentUriPrefs.
 * buildDocumentUri maps a file path to a content URI under that tree and getDocumentFile wraps it;
 * the delete methods use java.io.File only for existence checks and listings, while removal goes
 * through DocumentFile. deleteRecursively checks the FileTask for cancellation between files, and
 * deleteDocument descends the tree segment by segment.
 */
package app.file.storage;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.lb.library.LogUtil;

import app.file.task.FileTask;
import app.media.MediaStoreHelper;
import app.text.StringUtils;

import java.io.File;
import java.util.List;

public class DocumentFileHelper {
    private static final String TAG = StringUtils.newStringBuilder("quinn_").append(DocumentFileHelper.class.getSimpleName()).toString();

    // Walks the granted document tree along the path segments of str, creating entries that are missing.
    public static void deleteDocument(Context context, String str) {
        DocumentFile current;
        // Needs a stored tree URI; dropping the encoded colon leaves the volume part, e.g. X%3A
        // becomes X, which matches /storage/X and gives root /storage/X/.
        String rootPath = DocumentUriPrefs.getInstance().getDocumentUri().replace("%3A", "");
        for (String storage : (List<String>) FileUtils.getStorageList(context)) {
            if (storage.contains(rootPath)) {
                rootPath = StringUtils.newStringBuilder(storage).append(File.separator).toString();
                break;
            }
        }
        // Assumes str starts with that root; the rest, such as DCIM/a, is walked one segment at a
        // time.
        String relativePath = str.substring(rootPath.length());
        String treeUri = buildDocumentUri(context, rootPath);
        // fromTreeUri can throw on a malformed URI; that leaves current null and skips the walk.
        try {
            current = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        } catch (Exception e) {
            e.printStackTrace();
            current = null;
        }
        if (current != null) {
            for (String segment : relativePath.split("/")) {
                // Empty segments from leading or doubled slashes are skipped, and after a failed
                // createDirectory returns null all later segments are skipped.
                if (!TextUtils.isEmpty(segment) && current != null) {
                    DocumentFile[] children = current.listFiles();
                    int length = children.length;
                    DocumentFile child = null;
                    for (int i = 0; i < length; i++) {
                        DocumentFile candidate = children[i];
                        if (segment.equals(candidate.getName())) {
                            child = candidate;
                            break;
                        }
                    }
                    // Names are matched exactly and case-sensitively; a missing one is created as
                    // a directory.
                    if (child == null) {
                        child = current.createDirectory(segment);
                    }
                    current = child;
                }
            }
            if (current != null) {
                current.canWrite();
            }
        }
    }

    /**
     * Returns true whenever the file exists, whether or not a document was found. Afterwards the
     * parent is also deleted when listFiles reports it empty or returns null.
     */
    private static boolean deleteDocumentAndEmptyParent(Context context, String str) {
        // Empty input returns false before any document lookup.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            DocumentFile documentFile = getDocumentFile(context, str);
            if (documentFile != null) {
                documentFile.delete();
            }
            File parentDir = new File(file.getParent());
            if (parentDir.exists()) {
                File[] listFiles = parentDir.listFiles();
                if (listFiles == null || listFiles.length == 0) {
                    DocumentFile parentDocument = getDocumentFile(context, parentDir.getPath());
                    if (parentDocument != null) {
                        parentDocument.delete();
                    }
                }
            }
            return true;
        }
        return false;
    }

    // Maps a path on the secondary storage to a document URI below the stored tree URI.
    public static String buildDocumentUri(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String result = null;
        List storageList = FileUtils.getStorageList(context);
        String documentUri = DocumentUriPrefs.getInstance().getDocumentUri();
        // Only the second storage entry is mapped; fewer than two entries or no stored tree URI
        // give null.
        if (storageList != null && storageList.size() >= 2 && !TextUtils.isEmpty(documentUri)) {
            // The storage root itself gains a trailing separator so its relative path is %2F
            // rather than empty.
            if (((String) storageList.get(1)).equals(str)) {
                str = StringUtils.newStringBuilder(str).append(File.separator).toString();
            }
            String relativePath = null;
            // substring throws when str is shorter than the root, leaving relativePath null and
            // the result null.
            try {
                relativePath = str.substring(((String) storageList.get(1)).length()).replaceAll(File.separator, "%2F");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(relativePath)) {
                return null;
            }
            String[] split = documentUri.split("%3A");
            if (split.length == 0) {
                return null;
            }
            // Example, with storage /storage/X and str /storage/X/DCIM/a.jpg giving
            // %2FDCIM%2Fa.jpg: stored URI X%3A splits to one part, since trailing empties are
            // dropped, and yields .../tree/X%3A/document/X%3A%2FDCIM%2Fa.jpg.
            if (split.length == 1) {
                result = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + relativePath;
            } else if (split.length == 2) {
                String treeFolder = split[1];
                int indexOf = relativePath.indexOf(treeFolder);
                if (indexOf >= 0) {
                    result = "content://com.android.externalstorage.documents/tree/" + documentUri + "/document/" + documentUri + relativePath.substring(treeFolder.length() + indexOf);
                }
            }
            LogUtil.logError(TAG, "--->>> 拼接后操作路径：" + result);
        }
        return result;
    }

    /**
     * Returns true when at least one file counted as deleted; a missing path, an empty
     * MediaStoreHelper listing or a cancellation gives false, even after some files were removed.
     */
    public static boolean deleteRecursively(Context context, String str, FileTask fileTask) {
        File file = new File(str);
        if (file.exists()) {
            if (!file.isDirectory()) {
                return deleteDocumentAndEmptyParent(context, str);
            }
            List<String> paths = MediaStoreHelper.getInstance().getFilePaths(str);
            if (!paths.isEmpty()) {
                int deleted = 0;
                for (String path : paths) {
                    if (FileTask.isCanceled(fileTask)) {
                        return false;
                    }
                    if (deleteDocumentAndEmptyParent(context, path)) {
                        deleted++;
                    }
                }
                return deleted > 0;
            }
        }
        return false;
    }

    /**
     * Null for an empty path or one buildDocumentUri cannot map; the wrapper is not checked for
     * existence here.
     */
    private static DocumentFile getDocumentFile(Context context, String str) {
        String buildDocumentUri;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(buildDocumentUri = buildDocumentUri(context, str))) {
            return null;
        }
        return DocumentFile.fromSingleUri(context, Uri.parse(buildDocumentUri));
    }
}
