/*
 * File path utilities: plain java.io deletion with cleanup of emptied folders, encrypted-name path
 * builders that avoid clashes by suffixing, and a cached list of storage roots that
 * DocumentFileHelper also reads. deleteRecursively pairs with deleteFile the same way the
 * document-based deletion in DocumentFileHelper does, but removes files directly.
 */
package app.file.storage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lb.library.AESUtil;
import com.lb.library.FileUtil;

import app.file.task.FileTask;
import app.media.MediaStoreHelper;
import app.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Filled on first use and refilled whenever it is empty; the same mutable list is handed to
     * every caller.
     */
    private static List storageList;

    private static boolean deleteFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (file.exists()) {
            try {
                // The parent folder is removed only after a successful delete and only when it is
                // now empty; a failure in that cleanup still returns true.
                if (file.delete()) {
                    try {
                        File parentDir = new File(file.getParent());
                        if (parentDir.exists()) {
                            File[] listFiles = parentDir.listFiles();
                            if (listFiles == null || listFiles.length == 0) {
                                parentDir.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Directories are deleted file by file from the MediaStoreHelper listing, checking
     * cancellation before each; true when at least one file went, false for a missing path, empty
     * listing or cancellation.
     */
    public static boolean deleteRecursively(String str, FileTask fileTask) {
        File file = new File(str);
        if (file.exists()) {
            if (!file.isDirectory()) {
                return deleteFile(str);
            }
            List<String> paths = MediaStoreHelper.getInstance().getFilePaths(str);
            if (!paths.isEmpty()) {
                int deleted = 0;
                for (String path : paths) {
                    if (FileTask.isCanceled(fileTask)) {
                        return false;
                    }
                    if (deleteFile(path)) {
                        deleted++;
                    }
                }
                return deleted > 0;
            }
        }
        return false;
    }

    /**
     * File normalizes redundant separators and lowercasing folds case, so /A/b and /a/B/ hash the
     * same.
     */
    public static int hashPath(String str) {
        return new File(str).getPath().toLowerCase().hashCode();
    }

    /**
     * Only the final name is encrypted or decrypted; the parent folder is kept as is.
     */
    private static String toEncryptedPath(String str, boolean encrypt) {
        File file = new File(str);
        String parent = file.getParent();
        String name = file.getName();
        if (encrypt) {
            name = AESUtil.encrypt(name);
        } else {
            name = AESUtil.decrypt(name);
        }
        return StringUtils.appendTwo(StringUtils.newStringBuilder(parent), File.separator, name);
    }

    public static String getExternalSdPath(Context context) {
        List<String> storages = getStorageList(context);
        // Needs at least two storage roots; returns the first root not under the primary external
        // storage directory, or an empty string.
        if (storages.isEmpty() || storages.size() < 2) {
            return "";
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String absolutePath = externalStorageDirectory != null ? externalStorageDirectory.getAbsolutePath() : "";
        for (String str : storages) {
            if (!str.startsWith(absolutePath)) {
                return str;
            }
        }
        return "";
    }

    public static String getFileName(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return new File(str).getName();
    }

    // Appends _1, _2, ... to the original name until the encrypted path is free.
    public static String getNewFilePath(String str) {
        int i = 0;
        String encryptedPath = toEncryptedPath(str, true);
        String parentDir = getParentDir(str);
        String fileName = FileUtil.getFileName(str);
        String fileExtension = FileUtil.getFileExtension(str, true);
        // Every candidate is encrypted before the existence check, so clashes are tested on disk
        // names, not plain names.
        while (new File(encryptedPath).exists()) {
            i++;
            encryptedPath = toEncryptedPath(StringUtils.newStringBuilder(parentDir).append(File.separator).append(fileName).append("_").append(i).append(fileExtension).toString(), true);
        }
        return encryptedPath;
    }

    public static String getUniqueFilePath(String str) {
        int i = 0;
        // Decrypts the name first, then suffixes the plain name; unlike getNewFilePath the
        // candidates stay unencrypted.
        String encryptedPath = toEncryptedPath(str, false);
        String parentDir = getParentDir(encryptedPath);
        String fileName = FileUtil.getFileName(encryptedPath);
        String fileExtension = FileUtil.getFileExtension(encryptedPath, true);
        while (new File(encryptedPath).exists()) {
            i++;
            encryptedPath = StringUtils.newStringBuilder(parentDir).append(File.separator).append(fileName).append("_").append(i).append(fileExtension).toString();
        }
        return encryptedPath;
    }

    public static List getStorageList(Context context) {
        if (storageList == null || storageList.isEmpty()) {
            storageList = new ArrayList();
            storageList.addAll(FileUtil.getStorageList(context));
        }
        return storageList;
    }

    public static String getParentDir(String str) {
        File file = new File(str);
        // A directory or a path ending in a separator is its own parent dir, e.g. /a/b/ gives
        // /a/b, while a file /a/b.txt gives /a.
        return (file.isDirectory() || str.endsWith(File.separator)) ? file.getPath() : file.getParent();
    }
}
