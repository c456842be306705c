/*
 * Configures and reads a plain GET request for one URL. prepareConnection sets the method, a 15s
 * connect timeout and a 30s read timeout, and must run before the connection is made, because
 * these settings cannot change once connected. parseResponse then reads the body of a 200 response
 * into a String.
 */
package com.lb.library.http;

import com.lb.library.LogUtil;

import app.media.util.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class HttpConnectionHandler {

    protected final ResponseParser parser;

    protected int connectTimeout;
    protected int readTimeout;
    protected String url;

    public HttpConnectionHandler(String url, ResponseParser parser) {
        this.url = url;
        this.connectTimeout = 15000;
        this.readTimeout = 30000;
        this.parser = parser;
    }

    public String getUrl() {
        return url;
    }

    public void prepareConnection(HttpURLConnection connection) throws ProtocolException {
        connection.setRequestMethod("GET");

        // 设置链接超时
        connection.setConnectTimeout(connectTimeout);
        // 读取超时--就是获取服务器数据时间
        connection.setReadTimeout(readTimeout);
    }

    /**
     * Returns null for any status other than 200 and when reading the body fails. That read
     * failure is only logged, while getResponseCode can still throw IOException. The stream is
     * closed in finally either way.
     */
    public Object parseResponse(HttpURLConnection connection) throws IOException {
        Object dto = null;
        InputStream inputStream = null;
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    inputStream = connection.getInputStream();
                    dto = MediaUtils.readStreamToString(inputStream, connection.getContentEncoding());
                } catch (IOException e) {
                    LogUtil.logException("DefaultHttpConnectionHandler", e);
                }
            }
        } finally {
            // 关闭流
            MediaUtils.closeQuietly(inputStream);
        }
        return dto;
    }

}
