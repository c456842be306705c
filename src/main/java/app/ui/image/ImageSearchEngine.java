/*
 * Subclasses supply only the results page address and the pattern; building the query and pulling
 * addresses out of a fetched page are shared. Callers build the URL, fetch the page themselves and
 * pass its text to parseImageUrls.
 */
package app.ui.image;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Image search on a web search engine, for album covers: the URL of the results page for an
 * artist and album, and the picture URLs found in that page.
 */
public abstract class ImageSearchEngine {
    /**
     * At most this many pictures are offered.
     */
    private static final int MAX_RESULTS = 40;

    /**
     * Joins the known parts with one space and skips empty or <unknown> values. Artist <unknown>
     * with album Abbey Road gives the query Abbey Road, encoded as Abbey%20Road; with neither
     * part, the bare page address is returned.
     */
    public String buildAlbumSearchUrl(String artist, String album) {
        StringBuilder query = new StringBuilder();
        if (!TextUtils.isEmpty(artist) && !"<unknown>".equals(artist)) {
            query.append(artist);
        }
        if (!TextUtils.isEmpty(album) && !"<unknown>".equals(album)) {
            if (query.length() > 0) {
                query.append(' ');
            }
            query.append(album);
        }
        return getSearchUrl() + Uri.encode(query.toString());
    }

    public List<String> parseImageUrls(String page) {
        List<String> urls = new ArrayList<>();
        if (page == null) {
            return urls;
        }
        Matcher matcher = getImagePattern().matcher(page);
        // Duplicates after unescaping are skipped, so a page repeating an address still yields up
        // to 40 distinct ones; a null page yields an empty list.
        while (matcher.find() && urls.size() < MAX_RESULTS) {
            String url = unescape(matcher.group(1));
            if (!urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * Undoes the escapes of URLs embedded in the page's scripts.
     */
    private static String unescape(String url) {
        return url.replace("\\u003d", "=").replace("\\u0026", "&").replace("\\/", "/").replace("&amp;", "&");
    }

    /**
     * The results page URL, to which the encoded query is appended.
     */
    protected abstract String getSearchUrl();

    /**
     * Matches one picture URL of the results page in group 1.
     */
    protected abstract Pattern getImagePattern();
}
