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
    public static void wrapText(Paint paint, String str, float f, List list) {
        for (String str2 : str.split("\n")) {
            if (paint.measureText(str2) < f) {
                list.add(str2);
            } else {
                int length = str2.length();
                int i = 0;
                while (true) {
                    int breakText = paint.breakText(str2, i, length, false, f, null) + i;
                    if (breakText == length) {
                        list.add(str2.substring(i).trim());
                        break;
                    }
                    // Prefer breaking the line at the last space that fits
                    int min = Math.min(breakText, length);
                    while (true) {
                        if (min <= i) {
                            break;
                        } else if (str2.charAt(min) == ' ') {
                            breakText = min;
                            break;
                        } else {
                            min--;
                        }
                    }
                    list.add(str2.substring(i, breakText).trim());
                    if (breakText >= length) {
                        break;
                    }
                    i = breakText;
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
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(apiUrl).openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            inputStream = httpURLConnection.getInputStream();
            lyricUrl = parseLyricJson(MediaUtils.readStreamToString(inputStream, httpURLConnection.getContentEncoding()));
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
            File file2 = new File(path + ".temp");
            FileUtil.createFile(file2.getAbsolutePath(), false);
            long length = file2.length();
            boolean saved = false;
            HttpURLConnection httpURLConnection3 = null;
            RandomAccessFile randomAccessFile = null;
            InputStream inputStream3 = null;
            try {
                httpURLConnection3 = (HttpURLConnection) new URL(lyricUrl).openConnection();
                httpURLConnection3.setRequestMethod("GET");
                httpURLConnection3.setConnectTimeout(5000);
                httpURLConnection3.setRequestProperty("range", "bytes=" + length + "-");
                httpURLConnection3.connect();
                int responseCode = httpURLConnection3.getResponseCode();
                if (LogUtil.enabled) {
                    Log.i("LyricHttpUtil", "lyricUrl:" + lyricUrl);
                    Log.i("LyricHttpUtil", "tempFile:" + length);
                    Log.i("LyricHttpUtil", "responseCode:" + responseCode);
                }
                // Resume the download into the temp file from its current length
                if (responseCode == 206) {
                    randomAccessFile = new RandomAccessFile(file2, "rw");
                    randomAccessFile.seek(length);
                    inputStream3 = httpURLConnection3.getInputStream();
                    byte[] bArr = new byte[2048];
                    while (true) {
                        int read = inputStream3.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        randomAccessFile.write(bArr, 0, read);
                    }
                }
                saved = responseCode == 206 && file2.renameTo(file);
            } catch (IOException e) {
                if (LogUtil.enabled) {
                    Log.e("LyricHttpUtil", e.getMessage());
                }
            } finally {
                MediaUtils.closeQuietly(inputStream3);
                MediaUtils.closeQuietly(randomAccessFile);
                if (httpURLConnection3 != null) {
                    try {
                        httpURLConnection3.disconnect();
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
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            } else if (!TextUtils.isEmpty(readLine)) {
                if (readLine.length() >= 10 && readLine.charAt(0) == '[' && digitValue(readLine.charAt(1)) != -1) {
                    arrayList2.clear();
                    String str = "";
                    int length = readLine.length();
                    int i2 = 0;
                    // A line may start with several [mm:ss.xx] time tags sharing one text
                    while (i2 < length && '[' == readLine.charAt(i2)) {
                        int indexOfChar = indexOfChar(']', readLine, i2, length);
                        int indexOfChar2 = indexOfChar(':', readLine, i2, indexOfChar);
                        int indexOfChar3 = indexOfChar('.', readLine, i2, indexOfChar);
                        i2++;
                        int minutes = parseNumber(readLine.substring(i2, indexOfChar2));
                        // [mm:ss] has no fraction; [mm:ss.xxx] gives milliseconds, [mm:ss.xx] hundredths
                        int seconds = parseNumber(readLine.substring(indexOfChar2 + 1, indexOfChar3 < 0 ? indexOfChar : indexOfChar3));
                        int hundredths = indexOfChar3 < 0 ? 0 : parseNumber(readLine.substring(indexOfChar3 + 1, indexOfChar));
                        if (minutes >= 0 && seconds >= 0 && hundredths >= 0) {
                            long time = (indexOfChar - indexOfChar3 == 4 ? hundredths : hundredths * 10) + (seconds * 1000 + minutes * 60000);
                            Log.e("LyricText", "time:" + time);
                            arrayList2.add(new LyricLine(time));
                        }
                        i2 = indexOfChar + 1;
                    }
                    if (i2 < length) {
                        str = readLine.substring(i2);
                    }
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        ((LyricLine) it.next()).setText(str);
                    }
                    arrayList.addAll(arrayList2);
                } else if (readLine.startsWith("[offset:")) {
                    int indexOfChar = indexOfChar(']', readLine, 8, readLine.length());
                    i = indexOfChar >= 0 ? parseNumber(readLine.substring(8, indexOfChar)) : -1;
                }
            }
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        if (!(i == 0 || i == -1)) {
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                LyricLine lyricLine = (LyricLine) it2.next();
                lyricLine.setBeginTime(lyricLine.getBeginTime() - ((long) i));
            }
        }
        Collections.sort(arrayList, new LyricLineComparator());
        arrayList2.clear();
        LyricLine lyricLine2 = null;
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            LyricLine lyricLine3 = (LyricLine) it3.next();
            if (lyricLine2 == null || lyricLine2.getBeginTime() != lyricLine3.getBeginTime()) {
                arrayList2.add(lyricLine3);
                lyricLine2 = lyricLine3;
            } else {
                lyricLine2.setText(lyricLine2.getText() + "\n" + lyricLine3.getText());
            }
        }
        return new LyricLineList(arrayList2);
    }

    public static LyricLineList parseLyricFile(String str) {
        if (LogUtil.enabled) {
            Log.e("LyricTextParser", "parseLyricText:" + str);
        }
        LyricLineList lyricLineList = null;
        if (!FileUtil.fileExists(str)) {
            return null;
        }
        String detectCharset = LyricCharset.detectCharset(str);
        if (LogUtil.enabled) {
            Log.e("LyricTextParser", "parseLyricText:" + str);
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(str), detectCharset));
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

    private static int indexOfChar(char c, String str, int i, int i2) {
        i2 = Math.min(i2, str.length());
        while (i < i2) {
            if (c == str.charAt(i)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static int parseNumber(String str) {
        int i = 0;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int length = str.length();
        int i2 = 1;
        int i3 = 0;
        while (true) {
            length--;
            if (length < 0) {
                return i3;
            }
            i = digitValue(str.charAt(length));
            if (i == -1) {
                return -1;
            }
            i3 += i * i2;
            i2 *= 10;
        }
    }

    private static String parseLyricJson(String str) {
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.getInt("count") == 0) {
                    return "NONE";
                }
                JSONArray jSONArray = jSONObject.getJSONArray("result");
                if (jSONArray.length() > 0) {
                    return jSONArray.getJSONObject(0).getString("lrc");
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
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Uri contentUri2 = MediaStore.Files.getContentUri("internal");
        String[] strArr = new String[]{"_data"};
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
                selection = selection + "_data like '%" + (String) subtitleSuffixes.get(i) + "'";
                selection = selection + (i != subtitleSuffixes.size() - 1 ? " or " : ")");
                i++;
            }
        } else {
            selection = "_size > 0 and _data like '%.lrc'";
        }
        MergeCursor mergeCursor = null;
        List arrayList = new ArrayList();
        try {
            Cursor query = context.getContentResolver().query(contentUri, strArr, selection, null, null);
            Cursor query2 = context.getContentResolver().query(contentUri2, strArr, selection, null, null);
            mergeCursor = new MergeCursor(new Cursor[]{query, query2});
            arrayList = new ArrayList(mergeCursor.getCount());
            while (mergeCursor.moveToNext()) {
                File file = new File(mergeCursor.getString(0));
                if (file.exists()) {
                    LyricFile lyricFile = new LyricFile(file);
                    lyricFile.setCount(mediaItem.getMediaType());
                    arrayList.add(lyricFile);
                }
            }
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        } finally {
            MediaUtils.closeCursor(mergeCursor);
        }
        Collections.sort(arrayList, new LyricFileNameComparator());
        return arrayList;
    }
}
