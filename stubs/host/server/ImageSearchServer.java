/*
 * Stand-in for the web image search that app.ui.image.GoogleSearchEngine / BaiduSearchEngine build
 * URLs for and AlbumFetchThread reads (system properties "imagesearch.google.url" and
 * "imagesearch.baidu.url"). GET {base}/search?tbm=isch&q=... answers a page listing each picture
 * as ["url",height,width] (the Google parser's form), GET {base}/search/flip?word=... one listing
 * "thumbURL":"url" (the Baidu parser's form). The pictures are the image files of its folder whose
 * names share words with the query (most shared words first; an empty query lists all), served at
 * {base}/images/{file}.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class ImageSearchServer extends StandInHandler {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp"};

    ImageSearchServer(File folder, String baseUrl) {
        super(folder, baseUrl);
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/images/")) {
            sendFile(exchange, resolve(decode(path.substring(8))));
            return;
        }
        Map<String, String> params = query(exchange);
        boolean baidu = params.containsKey("word");
        if (!path.startsWith("/search") || (!baidu && !params.containsKey("q"))) {
            sendText(exchange, 404, "text/plain", "not found");
            return;
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escapeHtml(baidu ? params.get("word") : params.get("q"))).append("</title></head><body><script>var results = [");
        List<String> found = search(baidu ? params.get("word") : params.get("q"));
        for (int i = 0; i < found.size(); i++) {
            String name = found.get(i);
            String url = baseUrl + "/images/" + encodePath(name);
            if (i > 0) {
                page.append(',');
            }
            if (baidu) {
                page.append("{\"thumbURL\":\"").append(url).append("\",\"fromPageTitle\":").append(json(baseName(name))).append('}');
            } else {
                int[] size = imageSize(new File(folder, name));
                page.append("[\"").append(url).append("\",").append(size[1]).append(',').append(size[0]).append(']');
            }
        }
        page.append("];</script></body></html>");
        sendText(exchange, 200, "text/html", page.toString());
    }

    private List<String> search(String query) {
        Set<String> wanted = words(query);
        List<String> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (String name : listFiles(IMAGE_SUFFIXES)) {
            Set<String> nameWords = words(baseName(name));
            nameWords.retainAll(wanted);
            int score = nameWords.size();
            if (score > 0 || wanted.isEmpty()) {
                // insertion keeps the higher scores first and the name order among equals
                int at = 0;
                while (at < scores.size() && scores.get(at) >= score) {
                    at++;
                }
                found.add(at, name);
                scores.add(at, score);
            }
        }
        return found;
    }

    /**
     * Width and height of a picture, 0 when the JDK cannot read it (e.g. webp).
     */
    private static int[] imageSize(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (Exception ignored) {
            // unreadable: reported as 0 x 0
        }
        return new int[]{0, 0};
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
