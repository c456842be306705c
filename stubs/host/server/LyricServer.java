/*
 * Stand-in for the lyric API that app.lyric.load.LyricUtils.downloadLyric calls (system property
 * "lyric.url"). GET {base}/api/lyric/{title}/{artist} answers {"count": n, "code": 0, "result":
 * [{"lrc": url, "song", "artist"}]} for the .lrc files of its folder whose title (the [ti:] tag,
 * else the file name, or one side of "Artist - Title") is the requested one and whose artist
 * ([ar:], or the other side of the name) agrees when both are known; matching artists come first.
 * GET {base}/lrc/{file} sends the file, and a "Range: bytes=N-" part of it with 206 as the client
 * expects.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class LyricServer extends StandInHandler {
    static final String API_PATH = "/api/lyric/";

    LyricServer(File folder, String baseUrl) {
        super(folder, baseUrl);
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/lrc/")) {
            sendFile(exchange, resolve(decode(path.substring(5))));
        } else if (path.startsWith(API_PATH)) {
            String[] parts = path.substring(API_PATH.length()).split("/", -1);
            String title = decode(parts[0]);
            String artist = parts.length > 1 ? decode(parts[1]) : "";
            sendText(exchange, 200, "application/json", search(title, artist));
        } else {
            sendText(exchange, 404, "text/plain", "not found");
        }
    }

    private String search(String title, String artist) throws IOException {
        Set<String> wantedTitle = words(title);
        Set<String> wantedArtist = "<unknown>".equals(artist) ? words("") : words(artist);
        List<String> first = new ArrayList<>();
        List<String> rest = new ArrayList<>();
        for (String name : listFiles(".lrc")) {
            String base = baseName(name);
            String fileTitle = tag(name, "ti");
            String fileArtist = tag(name, "ar");
            int dash = base.indexOf(" - ");
            if (fileTitle == null && dash > 0) {
                // "Artist - Title" or "Title - Artist": the side that is the wanted title
                String left = base.substring(0, dash);
                String right = base.substring(dash + 3);
                boolean titleRight = words(right).equals(wantedTitle);
                fileTitle = titleRight ? right : left;
                if (fileArtist == null) {
                    fileArtist = titleRight ? left : right;
                }
            }
            if (fileTitle == null) {
                fileTitle = base;
            }
            if (wantedTitle.isEmpty() || !words(fileTitle).equals(wantedTitle)) {
                continue;
            }
            Set<String> artistWords = words(fileArtist);
            if (wantedArtist.isEmpty() || artistWords.isEmpty()) {
                rest.add(entry(name, fileTitle, fileArtist));
            } else if (artistWords.equals(wantedArtist)) {
                first.add(entry(name, fileTitle, fileArtist));
            }
        }
        first.addAll(rest);
        return "{\"count\":" + first.size() + ",\"code\":0,\"result\":[" + String.join(",", first) + "]}";
    }

    private String entry(String name, String title, String artist) {
        return "{\"lrc\":" + json(baseUrl + "/lrc/" + encodePath(name)) + ",\"song\":" + json(title)
                + ",\"artist\":" + json(artist == null ? "" : artist) + "}";
    }

    /**
     * The value of an ID tag such as [ti:Title] in the file, or null.
     */
    private String tag(String name, String key) throws IOException {
        String prefix = "[" + key + ":";
        for (String line : Files.readAllLines(new File(folder, name).toPath(), StandardCharsets.ISO_8859_1)) {
            String text = new String(line.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim();
            if (text.startsWith("\uFEFF")) {
                text = text.substring(1);
            }
            if (text.regionMatches(true, 0, prefix, 0, prefix.length()) && text.endsWith("]")) {
                String value = text.substring(prefix.length(), text.length() - 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }
}
