/*
 * Supplies the Baidu results page address, which the system property imagesearch.baidu.url can
 * replace, and the pattern whose group 1 captures each http or https thumbnail address.
 */
package app.ui.image;

import java.util.regex.Pattern;

/**
 * Baidu image search. The results page lists each picture as "thumbURL":"url".
 */
public class BaiduSearchEngine extends ImageSearchEngine {
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\"thumbURL\":\"(https?://[^\"]+)\"");

    @Override
    protected String getSearchUrl() {
        return System.getProperty("imagesearch.baidu.url", "https://image.baidu.com/search/flip?tn=baiduimage&word=");
    }

    @Override
    protected Pattern getImagePattern() {
        return IMAGE_PATTERN;
    }
}
