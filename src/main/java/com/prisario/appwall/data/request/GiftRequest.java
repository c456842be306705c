/*
 * Builds the GET URL for one gift-service endpoint and turns the response body into a result. The
 * URL is made from the current host of a ServerUrls, a fixed path, the tag and any parameters a
 * subclass adds. The body is read as a JSON object and handed to the subclass's parse. getUrl
 * reads the host again on every call, so when a ServerUrls switches host, the next attempt uses
 * the new one.
 */
package com.prisario.appwall.data.request;

import android.net.Uri;

import com.prisario.appwall.ServerUrls;
import com.lb.library.http.HttpConnectionHandler;
import com.lb.library.http.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A GET to the current host of a gift service whose JSON answer is turned into a result object;
 * the URL is built on each call, so a swapped host is used by the retry.
 */
public abstract class GiftRequest extends HttpConnectionHandler {
    /**
     * Shared with the caller and read on every getUrl, never copied.
     */
    private final ServerUrls urls;
    private final String path;
    protected final String tag;

    protected GiftRequest(ServerUrls urls, String path, String tag) {
        super(null, new ResponseParser());
        this.urls = urls;
        this.path = path;
        this.tag = tag;
    }

    public ServerUrls getServerUrls() {
        return urls;
    }

    @Override
    public String getUrl() {
        String host = urls.getCurrentUrl();
        // With no known host there is no URL to request, so null is returned instead of a
        // malformed address.
        if (host == null) {
            return null;
        }
        // The path is appended as given, without encoding, while the tag is encoded as a query
        // value: for path "version" and tag "p" the URL is the host followed by "/version?tag=p".
        Uri.Builder builder = Uri.parse(host).buildUpon().appendEncodedPath(path);
        if (tag != null) {
            builder.appendQueryParameter("tag", tag);
        }
        appendParameters(builder);
        return builder.build().toString();
    }

    /**
     * Called after the tag is added, so a subclass's parameters always follow it in the query.
     */
    protected void appendParameters(Uri.Builder builder) {
    }

    @Override
    public Object parseResponse(HttpURLConnection connection) throws IOException {
        Object body = super.parseResponse(connection);
        // A null body gives a null result without calling parse.
        if (body == null) {
            return null;
        }
        try {
            return parse(new JSONObject((String) body));
        } catch (JSONException e) {
            // Wrapped so that malformed JSON reaches the caller as an IOException, the same
            // exception a failed read gives.
            throw new IOException(e);
        }
    }

    protected abstract Object parse(JSONObject json) throws JSONException;
}
