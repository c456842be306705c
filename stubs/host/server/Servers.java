/*
 * Starts the loopback stand-ins for the web services the app calls, which can't be had here:
 * the lyric API (LyricServer), the album-art image search (ImageSearchServer), the subtitle XML-RPC
 * service (SubtitleServer) and the app-wall gift service (GiftServer). Each listens on 127.0.0.1
 * and answers from one subfolder of the data folder:
 *   lyrics/     .lrc files                     port base
 *   images/     .jpg/.jpeg/.png/.webp files    port base+1
 *   subtitles/  .srt/.ass/.ssa/.vtt files (and videos, for hash searches)   port base+2
 *   appwall/, gamewall/   gifts.json or {tag}.json, with the files it names  port base+3
 * Usage: java -cp <classes> host.server.Servers <data folder> [base port, default 18080; 0 picks
 * free ports]. It prints the system property that points each client at its stand-in and runs
 * until killed.
 */
package host.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Servers {
    public static final int DEFAULT_BASE_PORT = 18080;

    private final List<HttpServer> servers = new ArrayList<>();
    private final List<ExecutorService> executors = new ArrayList<>();
    private final Map<String, String> properties = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: host.server.Servers <data folder> [base port, default " + DEFAULT_BASE_PORT + "]");
            System.exit(2);
        }
        Servers servers = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_BASE_PORT);
        System.out.println("Stand-in services for " + new File(args[0]).getAbsolutePath() + " (stop with Ctrl-C):");
        for (Map.Entry<String, String> entry : servers.getProperties().entrySet()) {
            System.out.println("-D" + entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * Starts the four services on basePort .. basePort + 3 (each on a free port when basePort is
     * 0). A missing subfolder is an empty one.
     */
    public static Servers start(File dataFolder, int basePort) throws IOException {
        Servers servers = new Servers();
        try {
            String lyric = servers.open(basePort, "lyric", new File(dataFolder, "lyrics"));
            servers.properties.put("lyric.url", lyric + LyricServer.API_PATH);
            String images = servers.open(basePort == 0 ? 0 : basePort + 1, "images", new File(dataFolder, "images"));
            servers.properties.put("imagesearch.google.url", images + "/search?tbm=isch&q=");
            servers.properties.put("imagesearch.baidu.url", images + "/search/flip?tn=baiduimage&word=");
            String subtitles = servers.open(basePort == 0 ? 0 : basePort + 2, "subtitles", new File(dataFolder, "subtitles"));
            servers.properties.put("subtitle.url", subtitles + "/xml-rpc");
            String gifts = servers.open(basePort == 0 ? 0 : basePort + 3, "gifts", dataFolder);
            servers.properties.put("appwall.url", gifts + "/appwall");
            servers.properties.put("gamewall.url", gifts + "/gamewall");
        } catch (IOException e) {
            servers.stop();
            throw e;
        }
        return servers;
    }

    /**
     * Binds one service to 127.0.0.1 and starts it; returns its base URL.
     */
    private String open(int port, String service, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        String base = "http://" + host + ":" + server.getAddress().getPort();
        servers.add(server);
        if ("lyric".equals(service)) {
            server.createContext("/", new LyricServer(folder, base));
        } else if ("images".equals(service)) {
            server.createContext("/", new ImageSearchServer(folder, base));
        } else if ("subtitles".equals(service)) {
            server.createContext("/", new SubtitleServer(folder, base));
        } else {
            for (String wall : new String[]{"/appwall", "/gamewall"}) {
                HttpHandler handler = new GiftServer(new File(folder, wall.substring(1)), base + wall, wall);
                server.createContext(wall, handler);
            }
        }
        ExecutorService executor = Executors.newFixedThreadPool(4);
        executors.add(executor);
        server.setExecutor(executor);
        server.start();
        return base;
    }

    /**
     * The system property of each client and the URL that points it at its stand-in.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        for (ExecutorService executor : executors) {
            executor.shutdownNow();
        }
    }
}
