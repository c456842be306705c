package app.lyric.load;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.lyric.entity.LyricFile;
import com.prisario.mediaplayer.lyric.entity.LyricLine;
import com.prisario.mediaplayer.lyric.entity.LyricLineList;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import app.media.util.MediaUtils;
import app.media2.MediaDb;
import app.media3.AppDirectories;
import app.subtitle.task.SubtitleDownloadTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LyricUtils {
    public static void wrapText(Paint paint, String text, float maxWidth, List lines) {
        for (String line : text.split("\n")) {
            if (paint.measureText(line) < maxWidth) {
                lines.add(line);
            } else {
                int length = line.length();
                int start = 0;
                while (true) {
                    int end = paint.breakText(line, start, length, false, maxWidth, null) + start;
                    if (end == length) {
                        lines.add(line.substring(start).trim());
                        break;
                    }
                    // Prefer breaking the line at the last space that fits
                    int space = Math.min(end, length);
                    while (true) {
                        if (space <= start) {
                            break;
                        } else if (line.charAt(space) == ' ') {
                            end = space;
                            break;
                        } else {
                            space--;
                        }
                    }
                    lines.add(line.substring(start, end).trim());
                    if (end >= length) {
                        break;
                    }
                    start = end;
                }
            }
        }
    }

    public static boolean downloadLyric(LyricRequest lyricRequest) {
        String musicTitle = lyricRequest.getMusicTitle();
        String musicArtist = lyricRequest.getMusicArtist();
        String apiUrl = System.getProperty("lyric.url", "http://geci.me/api/lyric/") + Uri.encode(musicTitle) + "/" + Uri.encode(musicArtist);
        InputStream inputStream = null;
        String lyricUrl;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            inputStream = connection.getInputStream();
            lyricUrl = parseLyricJson(MediaUtils.readStreamToString(inputStream, connection.getContentEncoding()));
        } catch (Exception e) {
            e.printStackTrace();
            lyricUrl = null;
        } finally {
            MediaUtils.closeQuietly(inputStream);
        }
        if ("NONE".equals(lyricUrl)) {
            String noneMark = "NONE" + System.currentTimeMillis();
            MediaDb.updateLyricPath(lyricRequest.getMusicId(), noneMark);
            return false;
        }
        if (lyricUrl != null) {
            String path = AppDirectories.lyricDirectory + FileUtil.getFileName(lyricRequest.getMusicPath()) + ".lrc";
            File file = new File(path);
            File tempFile = new File(path + ".temp");
            FileUtil.createFile(tempFile.getAbsolutePath(), false);
            long tempLength = tempFile.length();
            boolean saved = false;
            HttpURLConnection downloadConnection = null;
            RandomAccessFile randomAccessFile = null;
            InputStream downloadStream = null;
            try {
                downloadConnection = (HttpURLConnection) new URL(lyricUrl).openConnection();
                downloadConnection.setRequestMethod("GET");
                downloadConnection.setConnectTimeout(5000);
                downloadConnection.setRequestProperty("range", "bytes=" + tempLength + "-");
                downloadConnection.connect();
                int responseCode = downloadConnection.getResponseCode();
                if (LogUtil.enabled) {
                    Log.i("LyricHttpUtil", "lyricUrl:" + lyricUrl);
                    Log.i("LyricHttpUtil", "tempFile:" + tempLength);
                    Log.i("LyricHttpUtil", "responseCode:" + responseCode);
                }
                // Resume the download into the temp file from its current length
                if (responseCode == 206) {
                    randomAccessFile = new RandomAccessFile(tempFile, "rw");
                    randomAccessFile.seek(tempLength);
                    downloadStream = downloadConnection.getInputStream();
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int read = downloadStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        randomAccessFile.write(buffer, 0, read);
                    }
                }
                saved = responseCode == 206 && tempFile.renameTo(file);
            } catch (IOException e) {
                if (LogUtil.enabled) {
                    Log.e("LyricHttpUtil", e.getMessage());
                }
            } finally {
                MediaUtils.closeQuietly(downloadStream);
                MediaUtils.closeQuietly(randomAccessFile);
                if (downloadConnection != null) {
                    try {
                        downloadConnection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return saved;
        }
        return false;
    }

    public static LyricLineList parseLyrics(BufferedReader bufferedReader) throws IOException {
        ArrayList allLines = new ArrayList();
        ArrayList lineBuffer = new ArrayList();
        int offset = 0;
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            } else if (!TextUtils.isEmpty(readLine)) {
                if (readLine.length() >= 10 && readLine.charAt(0) == '[' && digitValue(readLine.charAt(1)) != -1) {
                    lineBuffer.clear();
                    String text = "";
                    int length = readLine.length();
                    int pos = 0;
                    // A line may start with several [mm:ss.xx] time tags sharing one text
                    while (pos < length && '[' == readLine.charAt(pos)) {
                        int closeIndex = indexOfChar(']', readLine, pos, length);
                        int colonIndex = indexOfChar(':', readLine, pos, closeIndex);
                        int dotIndex = indexOfChar('.', readLine, pos, closeIndex);
                        pos++;
                        int minutes = parseNumber(readLine.substring(pos, colonIndex));
                        // [mm:ss] has no fraction; [mm:ss.xxx] gives milliseconds, [mm:ss.xx] hundredths
                        int seconds = parseNumber(readLine.substring(colonIndex + 1, dotIndex < 0 ? closeIndex : dotIndex));
                        int hundredths = dotIndex < 0 ? 0 : parseNumber(readLine.substring(dotIndex + 1, closeIndex));
                        if (minutes >= 0 && seconds >= 0 && hundredths >= 0) {
                            long time = (closeIndex - dotIndex == 4 ? hundredths : hundredths * 10) + (seconds * 1000 + minutes * 60000);
                            Log.e("LyricText", "time:" + time);
                            lineBuffer.add(new LyricLine(time));
                        }
                        pos = closeIndex + 1;
                    }
                    if (pos < length) {
                        text = readLine.substring(pos);
                    }
                    Iterator it = lineBuffer.iterator();
                    while (it.hasNext()) {
                        ((LyricLine) it.next()).setText(text);
                    }
                    allLines.addAll(lineBuffer);
                } else if (readLine.startsWith("[offset:")) {
                    int closeIndex = indexOfChar(']', readLine, 8, readLine.length());
                    offset = closeIndex >= 0 ? parseNumber(readLine.substring(8, closeIndex)) : -1;
                }
            }
        }
        if (allLines.isEmpty()) {
            return null;
        }
        if (!(offset == 0 || offset == -1)) {
            Iterator it = allLines.iterator();
            while (it.hasNext()) {
                LyricLine lyricLine = (LyricLine) it.next();
                lyricLine.setBeginTime(lyricLine.getBeginTime() - offset);
            }
        }
        Collections.sort(allLines, new LyricLineComparator());
        lineBuffer.clear();
        LyricLine previous = null;
        Iterator it = allLines.iterator();
        while (it.hasNext()) {
            LyricLine line = (LyricLine) it.next();
            if (previous == null || previous.getBeginTime() != line.getBeginTime()) {
                lineBuffer.add(line);
                previous = line;
            } else {
                previous.setText(previous.getText() + "\n" + line.getText());
            }
        }
        return new LyricLineList(lineBuffer);
    }

    public static LyricLineList parseLyricFile(String path) {
        if (LogUtil.enabled) {
            Log.e("LyricTextParser", "parseLyricText:" + path);
        }
        LyricLineList lyricLineList = null;
        if (!FileUtil.fileExists(path)) {
            return null;
        }
        String charset = LyricCharset.detectCharset(path);
        if (LogUtil.enabled) {
            Log.e("LyricTextParser", "parseLyricText:" + path);
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), charset));
            lyricLineList = parseLyrics(bufferedReader);
        } catch (Exception e) {
            if (LogUtil.enabled) {
                Log.i("LyricTextParser", e.getMessage());
            }
        } finally {
            MediaUtils.closeQuietly(bufferedReader);
        }
        return lyricLineList;
    }

    public static int digitValue(char c) {
        c -= '0';
        return (c < '\u0000' || c > '\t') ? -1 : c;
    }

    private static int indexOfChar(char target, String text, int start, int end) {
        end = Math.min(end, text.length());
        while (start < end) {
            if (target == text.charAt(start)) {
                return start;
            }
            start++;
        }
        return -1;
    }

    public static int parseNumber(String text) {
        int digit = 0;
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = text.length();
        int place = 1;
        int value = 0;
        while (true) {
            length--;
            if (length < 0) {
                return value;
            }
            digit = digitValue(text.charAt(length));
            if (digit == -1) {
                return -1;
            }
            value += digit * place;
            place *= 10;
        }
    }

    private static String parseLyricJson(String json) {
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.getInt("count") == 0) {
                    return "NONE";
                }
                JSONArray results = root.getJSONArray("result");
                if (results.length() > 0) {
                    return results.getJSONObject(0).getString("lrc");
                }
            } catch (Exception e) {
                if (LogUtil.enabled) {
                    Log.i("LyricHttpUtil", e.getMessage());
                }
            }
        }
        return null;
    }

    public static List findLocalLyrics(Context context, MediaItem mediaItem) {
        Uri externalUri = MediaStore.Files.getContentUri("external");
        Uri internalUri = MediaStore.Files.getContentUri("internal");
        String[] projection = new String[]{"_data"};
        String selection;
        if (!mediaItem.isMusic()) {
            // Match any of the subtitle suffixes
            List subtitleSuffixes = SubtitleDownloadTask.getSupportedFormats(false);
            selection = "_size > 0 and ";
            int i = 0;
            while (i < subtitleSuffixes.size()) {
                if (i == 0) {
                    selection = selection + "(";
                }
                selection = selection + "_data like '%" + subtitleSuffixes.get(i) + "'";
                selection = selection + (i != subtitleSuffixes.size() - 1 ? " or " : ")");
                i++;
            }
        } else {
            selection = "_size > 0 and _data like '%.lrc'";
        }
        MergeCursor mergeCursor = null;
        List lyricFiles = new ArrayList();
        try {
            Cursor externalCursor = context.getContentResolver().query(externalUri, projection, selection, null, null);
            Cursor internalCursor = context.getContentResolver().query(internalUri, projection, selection, null, null);
            mergeCursor = new MergeCursor(new Cursor[]{externalCursor, internalCursor});
            lyricFiles = new ArrayList(mergeCursor.getCount());
            while (mergeCursor.moveToNext()) {
                File file = new File(mergeCursor.getString(0));
                if (file.exists()) {
                    LyricFile lyricFile = new LyricFile(file);
                    lyricFile.setCount(mediaItem.getMediaType());
                    lyricFiles.add(lyricFile);
                }
            }
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        } finally {
            MediaUtils.closeCursor(mergeCursor);
        }
        Collections.sort(lyricFiles, new LyricFileNameComparator());
        return lyricFiles;
    }
}
