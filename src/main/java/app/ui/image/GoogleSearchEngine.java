/*
 * Supplies the Google results page address, which the system property imagesearch.google.url can
 * replace. Its case-insensitive pattern takes only addresses with a jpg, jpeg, png or webp
 * extension followed by two numbers.
 */
package app.ui.image;

import java.util.regex.Pattern;

/**
 * Google image search. The results page lists each full-size picture as ["url",height,width].
 */
public class GoogleSearchEngine extends ImageSearchEngine {
    private static final Pattern IMAGE_PATTERN = Pattern.compile(
            "\\[\"(https?://[^\"]+?\\.(?:jpg|jpeg|png|webp)[^\"]*)\",\\d+,\\d+\\]", Pattern.CASE_INSENSITIVE);

    @Override
    protected String getSearchUrl() {
        return System.getProperty("imagesearch.google.url", "https://www.google.com/search?tbm=isch&q=");
    }

    @Override
    protected Pattern getImagePattern() {
        return IMAGE_PATTERN;
    }
}
