/*
 * Talks to the subtitle service over XML-RPC: it logs in anonymously, searches by text query and
 * then by file hash, and downloads gzip-compressed subtitle files into a folder. One shared
 * client, one session token and a count of running searches are held in static fields. Concurrent
 * searches share a single token, and the last search to finish logs out. The search and download
 * runnables call this code on a background executor, and the results reach the main thread as bus
 * events.
 */
package com.prisario.mediaplayer.subtitle.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.media.util.MediaUtils;
import com.lb.library.ActivityLifecycleManager;
import com.lb.library.FileUtil;
import com.lb.library.LogUtil;

import app.subtitle.task.SubtitleDownloadTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Every member is static, so all callers share one connection configuration and one login session.
 */
class OpenSubtitlesClient {
    /**
     * Created lazily by getClient, and configured with the user agent of the first caller.
     */
    private static XmlRpcClient client;
    /**
     * Null means no session; search sets it after a successful login and logout clears it.
     */
    private static volatile String mToken;
    /**
     * Number of searches currently using the token; it is read and changed under the class lock
     * wherever login or logout depends on it.
     */
    private static final AtomicInteger mRequestCount = new AtomicInteger();

    /**
     * Returns the subtitles found, filtered to supported formats. The list is empty when there is
     * no network, login fails or the service errors, and it may be partial if parsing stops
     * midway.
     */
    public static ArrayList<SubtitleInfo> search(SubtitleRequest request) {
        // Returned as-is on every early exit, so callers never receive null.
        ArrayList<SubtitleInfo> subtitles = new ArrayList();
        Context context = ActivityLifecycleManager.getInstance().getApplication();
        if (!MediaUtils.isNetworkConnected(context)) {
            if (LogUtil.enabled) {
                Log.e("SubtitleHttpClient", "search: net connect failed");
            }
            return subtitles;
        }
        String userAgent = request.getUserAgent();
        // Stays true when a token already exists, so only a failed login attempt turns it false.
        boolean isLogin = true;
        synchronized (OpenSubtitlesClient.class) {
        mRequestCount.incrementAndGet();
        if (mToken == null) {
            if (LogUtil.enabled) {
                Log.e("SubtitleHttpClient", "login");
            }
            // Anonymous login: empty user name and password, English interface language, and the
            // request's user agent.
            Object[] result = new Object[]{"", "", "en", userAgent};
            try {
                Object response = getClient(userAgent).execute("LogIn", result);
                HashMap<String, Object> responseMap = (HashMap<String, Object>) response;
                if (LogUtil.enabled) {
                    Log.e("SubtitleHttpClient", "login result:" + responseMap.toString());
                }
                // A 200 status with an empty or missing token still counts as a failed login.
                if ("200 OK".equals((String) responseMap.get("status"))) {
                    String token = (String) responseMap.get("token");
                    if (!TextUtils.isEmpty(token)) {
                        isLogin = true;
                        mToken = token;
                    } else {
                        isLogin = false;
                    }
                } else {
                    isLogin = false;
                }
            } catch (Exception e) {
                isLogin = false;
                LogUtil.logException("SubtitleHttpClient", e);
            }
        }
        }

        if (!isLogin) {
            mRequestCount.decrementAndGet();
            if (LogUtil.enabled) {
                Log.e("SubtitleHttpClient", "search: login failed");
            }
            return subtitles;
        }
        // The counter is raised under the class lock before the token check, so logout cannot run
        // while a search holds the token. A failed login lowers it again before returning.
        Object[] queryParams = new Object[]{
                mToken,
                request.buildQueryParams(),
                new Object[]{50},
        };
        // Both parameter sets ask for at most 50 results per call.
        Object[] hashParams = new Object[]{
                mToken,
                request.buildHashParams(),
                new Object[]{50},
        };
        try {
            // A thrown error or a non-map result falls to the catch, which keeps any subtitles
            // already parsed and still runs the logout step.
            Object result = getClient(request.getUserAgent()).execute("SearchSubtitles", queryParams);
            HashMap<String, Object> response = (HashMap<String, Object>) result;
            parseResults(subtitles, response);
            // Fall back to searching by file hash when the query search found nothing; small or
            // unreadable files have no hash (null params) and are not searched again.
            if (subtitles.isEmpty() && hashParams[1] != null) {
                result = getClient(request.getUserAgent()).execute("SearchSubtitles", hashParams);
                parseResults(subtitles, (HashMap<String, Object>) result);
            }
        } catch (Exception e) {
            LogUtil.logException("SubtitleHttpClient", e);
        } finally {
            // The last running search logs out
            synchronized (OpenSubtitlesClient.class) {
                if (mRequestCount.decrementAndGet() == 0) {
                    logout(request.getUserAgent());
                }
            }
        }
        return subtitles;
    }


    /**
     * Fetches the gzip-compressed subtitle at the info's download URL, writes it as UTF-8 into
     * folder under the subtitle's title, and returns the absolute path. It returns null on a
     * non-200 response, an empty body, a title that resolves outside the folder, a failed rename
     * or any exception.
     */
    public static String downloadFile(SubtitleInfo info, String folder) {
        BufferedReader input = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(info.getDownloadUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                String encoding = info.getEncoding();
                if (encoding == null) {
                    // The service may omit the encoding; UTF-8 is then used to decode the source.
                    encoding = "utf-8";
                }
                File tempFile = new File(folder, info.getTitle() + ".tmp");
                File file = new File(folder, info.getTitle());
                // A title such as "../x.srt" would resolve outside the folder, so nothing is
                // written for it.
                if (!isInsideFolder(folder, tempFile) || !isInsideFolder(folder, file)) {
                    return null;
                }
                input = new BufferedReader(new InputStreamReader(new GZIPInputStream(conn.getInputStream()), encoding));
                FileUtil.createFile(tempFile.getPath(), true);
                // The output is always UTF-8, whatever encoding the source had, and line endings
                // become CRLF.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "utf-8"));
                String line = null;
                while ((line = input.readLine()) != null) {
                    writer.write(line + "\r\n");
                }

                writer.flush();
                // Writing goes to a .tmp file first, so a failed or empty download never replaces
                // an existing subtitle of the same name.
                if (tempFile.length() > 0) {
                    if (file.exists()) {
                        file.delete();
                    }
                    if (tempFile.renameTo(file)) {
                        return file.getAbsolutePath();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException("SubtitleHttpClient", e);
        } finally {
            MediaUtils.closeQuietly(input);
            MediaUtils.closeQuietly(writer);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator is appended to the folder path so that "/data/subs" does not accept
     * "/data/subs2/x.srt". The IOException from canonicalisation propagates to downloadFile's
     * catch.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        // Building a child path and taking its parent normalises the folder string, for example by
        // dropping a trailing separator.
        File base = new File(folder, "a").getParentFile();
        String basePath = (base == null ? new File("") : base).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Double-checked lazy creation under the class lock. The user agent passed by later callers is
     * ignored once the client exists.
     */
    private static XmlRpcClient getClient(String userAgent) {
        if (client == null) {
            synchronized (OpenSubtitlesClient.class) {
                if (client == null) {
                    client = new XmlRpcClient();
                    XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
                    try {
                        // The endpoint can be overridden with the "subtitle.url" system property.
                        config.setServerURL(new URL(System.getProperty("subtitle.url", "https://api.opensubtitles.org/xml-rpc")));
                        config.setUserAgent(userAgent);
                        config.setGzipCompressing(false);
                        config.setGzipRequesting(false);
                    } catch (Exception e) {
                        LogUtil.logException("SubtitleHttpClient", e);
                    }
                    // The config is applied even when setting it up failed, so later calls fail at
                    // execute time and are caught there.
                    client.setConfig(config);
                }
            }
        }
        return client;
    }

    /**
     * Does nothing without a token, and returns true either way.
     */
    public static boolean logout(String userAgent) {
        if (mToken != null) {
            if (LogUtil.enabled) {
                Log.e("SubtitleHttpClient", "logout");
            }
            Object[] result = new Object[]{mToken};
            // The token is cleared before the network call, so a failed LogOut still leaves the
            // next search to log in afresh.
            mToken = null;
            try {
                getClient(userAgent).execute("LogOut", result);
            } catch (Exception e) {
                LogUtil.logException("SubtitleHttpClient", e);
            }
        }
        return true;
    }

    /**
     * Appends supported entries to infos, which may already hold results from an earlier call. A
     * missing status throws a NullPointerException that is left to search's catch. Any other
     * non-200 status adds nothing.
     */
    private static void parseResults(List<SubtitleInfo> infos, HashMap<String, Object> response) {
        if (((String) response.get("status")).equals("200 OK")) {
            Object[] data = (Object[]) response.get("data");
            if (data != null) {
                List<String> formatFilters = SubtitleDownloadTask.getSupportedFormats(false);
                for (Object result : data) {
                    HashMap<String, String> subtitle = (HashMap<String, String>) result;
                    try {
                        SubtitleInfo info = new SubtitleInfo();
                        info.setId(subtitle.get("IDSubtitleFile"));
                        info.setTitle(subtitle.get("SubFileName"));
                        info.setEncoding(subtitle.get("SubEncoding"));
                        info.setFormat(subtitle.get("SubFormat"));
                        info.setLanguage(subtitle.get("ISO639"));
                        info.setLanguageName(subtitle.get("LanguageName"));
                        // A missing or non-numeric size throws here, and the catch below skips
                        // just this entry.
                        info.setSize(Long.parseLong(subtitle.get("SubSize")));
                        info.setDownloadUrl(subtitle.get("SubDownloadLink"));
                        // Matching is case-insensitive: "SRT" is lowercased to "srt" before the
                        // lookup. A missing format throws and skips the entry.
                        String format = info.getFormat().toLowerCase();
                        if (formatFilters.contains(format)) {
                            infos.add(info);
                        }
                    } catch (Exception e) {
                        LogUtil.logException("SubtitleHttpClient", e);
                    }
                }
            }
        }
    }

}
