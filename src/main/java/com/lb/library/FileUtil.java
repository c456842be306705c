/*
 * Creates and deletes files and folders, and derives names, extensions and parent paths from path
 * strings using the platform separator. createFile and the one-time computation in getAppFilesDir
 * share one lock, so file creation is serialized and the files path is built once and then cached.
 * getRelativeDirPath turns an absolute path under external storage into the folder part MediaStore
 * expects. getStorageList hands off to StorageVolumes.
 */
package com.lb.library;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lb.library.storage.StorageVolumes;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileUtil {
    private static String cachedRootPath;
    private static final Object lock = new Object();

    /**
     * A trailing separator marks a folder request. With forceCreate false an existing path is left
     * alone. With forceCreate true it is deleted first, which only succeeds for files and empty
     * folders. Missing parent folders are created before the target itself.
     */
    public static void createFile(String filePath, boolean forceCreate) {
        synchronized (lock) {
            File file = new File(filePath);
            boolean isFolder = filePath.endsWith(File.separator);
            if (file.exists()) {
                if (!forceCreate) {
                    return;
                }
                file.delete();
            }
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                if (isFolder) {
                    file.mkdir();
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                LogUtil.logException("FileUtil", e);
            }
        }
    }

    /**
     * Returns at any entry that is not writable, so that entry and everything beneath it are kept.
     * Children go before their folder because File.delete only removes empty folders. Failed
     * deletes are not reported.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if(!file.canWrite()) {
                return;
            }
            if (file.isDirectory()) {
                File[] childs = file.listFiles();
                if (childs != null) {
                    for (File child : childs) {
                        deleteRecursively(child);
                    }
                }
            }
            file.delete();
        }
    }

    public static boolean fileExists(String str) {
        return str != null && new File(str).exists();
    }

    /**
     * Prefers <external root>/Android/data/<package>/files/. It falls back to getExternalFilesDir
     * only when that folder is missing, mkdirs fails and the fallback is non-null. The result
     * always ends with a slash. It needs ActivityLifecycleManager to already hold the application.
     */
    public static String getAppFilesDir() {
        if (cachedRootPath == null) {
            synchronized (lock) {
                if (cachedRootPath == null) {
                    Application application = ActivityLifecycleManager.getInstance().getApplication();
                    String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File filesDir = new File(storageRoot + "/Android/data/" + application.getPackageName() + "/files/");
                    try {
                        if (!filesDir.exists()) {
                            if (!filesDir.mkdirs()) {
                                File appDir = application.getExternalFilesDir(null);
                                if (appDir != null) {
                                    filesDir = appDir;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.logException("FileUtil", e);
                    }
                    cachedRootPath = filesDir.getAbsolutePath() + "/";
                }
            }
        }
        return cachedRootPath;
    }

    /**
     * Returns the lowercased text after the last dot, with or without the dot. The result is empty
     * when the path is empty, ends in a separator or a dot, has no dot, or has its last dot inside
     * a folder name. Example: '/a/b.MP4' gives 'mp4', and '/a.b/c' gives ''.
     */
    public static String getFileExtension(String filePath, boolean withDot) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else if (!filePath.endsWith(File.separator) && !filePath.endsWith(".")) {
            int extensionIndex = filePath.lastIndexOf('.');
            if (extensionIndex < 0) {
                return "";
            } else {
                int fileNameStart = filePath.lastIndexOf(File.separatorChar);
                // The pre-increment moves to the first character of the name, so a name that
                // starts with its only dot has no extension. Example: '/a/.hidden' gives ''.
                if (fileNameStart <= extensionIndex && ++fileNameStart != extensionIndex) {
                    return filePath.substring(withDot ? extensionIndex : extensionIndex + 1).toLowerCase();
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Strips only the last extension. Example: '/a/b.tar.gz' gives 'b.tar', and '/a/.x' gives ''.
     * A dot in a folder name is ignored because nameEnd must lie past nameStart, so '/a.b/c' gives
     * 'c'.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else if (filePath.endsWith(File.separator)) {
            return "";
        } else {
            int nameStart = filePath.lastIndexOf(File.separatorChar);
            if (nameStart < 0 || nameStart == filePath.length() - 1) {
                nameStart = -1;
            }
            int nameEnd = filePath.lastIndexOf(".");
            if (nameEnd <= nameStart) {
                nameEnd = filePath.length();
            }
            return filePath.substring(nameStart + 1, nameEnd);
        }
    }

    /**
     * Scans from the end for the last two separators and returns the text between them. Example:
     * '/a/b/c.txt' gives 'b'. A path ending in a separator, such as '/a/b/', also gives 'b', the
     * folder itself. Fewer than two separators gives ''.
     */
    public static String getParentFolderName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            int nameEnd = -1;
            int nameStart = -1;
            for (int i = filePath.length() - 1; i >= 0; i--) {
                if (File.separatorChar == filePath.charAt(i)) {
                    if (nameEnd != -1) {
                        nameStart = i;
                        break;
                    }
                    nameEnd = i;
                }
            }
            return nameStart != -1 && nameEnd != -1 && nameEnd > nameStart ? filePath.substring(nameStart + 1, nameEnd) : "";
        }
    }

    /**
     * The search starts before the last character, so a trailing separator is ignored, and the
     * result has no trailing separator. Example: '/a/b/' and '/a/b' both give '/a'. '/a' gives ''
     * because its only separator is at index 0.
     */
    public static String getParentPath(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return "";
        } else if (folderPath.length() < 2) {
            return "";
        } else {
            int index = folderPath.lastIndexOf(File.separator, folderPath.length() - 2);
            return index >= 0 ? folderPath.substring(0, index) : "";
        }
    }

    /**
     * Returns the folder part between the storage root and the file name. It returns the input
     * itself when the input is null, lies outside the root or sits directly in the root. Example
     * with root '/storage/emulated/0/': '/storage/emulated/0/Documents/app/x.txt' gives
     * 'Documents/app'.
     */
    public static String getRelativeDirPath(String filePath) {
        if (filePath == null) {
            return filePath;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if (!filePath.startsWith(root)) {
            return filePath;
        }
        int start = root.length();
        int end = filePath.lastIndexOf(File.separatorChar);
        return end <= start ? filePath : filePath.substring(start, end);
    }


    public static List getStorageList(Context context){
        return StorageVolumes.getStoragePaths(context);
    }
}
