/*
 * Stand-in for the app-wall gift service that com.prisario.appwall.data.request.VersionRequest and
 * GiftListRequest call (system properties "appwall.url" and "gamewall.url", one instance each).
 * Its folder holds the gift list as JSON, "{tag}.json" for the requesting app's tag or else
 * "gifts.json", in the form GiftListRequest parses: {"gifts": [{"package", "title", "description",
 * "icon", "poster", "url", "category", "key"}], "categories": {name: {"startIndex", "showCount",
 * "showLimit"}}}; the text "{base}" in it becomes this service's URL, so icons and posters can be
 * files of the folder. GET {base}/version?tag= answers {"version", "interval", "subInterval"},
 * the version being a checksum of the list (a changed file is a new version); GET
 * {base}/gifts?tag=&version= sends the list; GET {base}/{file} sends a file of the folder.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

class GiftServer extends StandInHandler {
    /** Reload intervals sent with the version, in ms: those the client assumes when none is given. */
    private static final long INTERVAL = 518400000L;
    private static final long SUB_INTERVAL = 36000000L;

    private final String prefix;

    GiftServer(File folder, String baseUrl, String prefix) {
        super(folder, baseUrl);
        this.prefix = prefix;
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath().substring(prefix.length());
        String tag = query(exchange).get("tag");
        if ("/version".equals(path) || "/gifts".equals(path)) {
            String list = giftList(tag);
            if (list == null) {
                sendText(exchange, 404, "text/plain", "no gift list in " + folder);
            } else if ("/version".equals(path)) {
                CRC32 crc = new CRC32();
                crc.update(list.getBytes(StandardCharsets.UTF_8));
                sendText(exchange, 200, "application/json", "{\"version\":\"" + Long.toHexString(crc.getValue())
                        + "\",\"interval\":" + INTERVAL + ",\"subInterval\":" + SUB_INTERVAL + "}");
            } else {
                sendText(exchange, 200, "application/json", list);
            }
        } else {
            sendFile(exchange, resolve(decode(path.startsWith("/") ? path.substring(1) : path)));
        }
    }

    /**
     * The gift list for a tag, with {base} filled in, or null when the folder has none.
     */
    private String giftList(String tag) throws Exception {
        File file = tag == null || tag.isEmpty() ? null : resolve(tag + ".json");
        if (file == null || !file.isFile()) {
            file = new File(folder, "gifts.json");
        }
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{base}", baseUrl);
    }
}
