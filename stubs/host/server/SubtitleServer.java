/*
 * Stand-in for the subtitle XML-RPC service that
 * com.prisario.mediaplayer.subtitle.download.OpenSubtitlesClient calls through org.apache.xmlrpc
 * (system property "subtitle.url"). POST {base}/xml-rpc answers the methods the client calls:
 * LogIn(user, password, language, agent) -> {status, token}; LogOut(token) -> {status};
 * SearchSubtitles(token, [criteria], limit) -> {status, data: [{IDSubtitleFile, SubFileName,
 * SubEncoding, SubFormat, ISO639, SubLanguageID, LanguageName, SubSize, SubDownloadLink}]}, all
 * values strings. The results are the subtitle files of its folder: a criterion {query,
 * sublanguageid} matches a file when the words of the query contain those of the file's title or
 * the other way round; {moviehash, moviebytesize} matches the files named like a video of the
 * folder that has that size and hash. A language tag before the extension ("Title.en.srt") must
 * be one of the criterion's languages; untagged files match any. GET {base}/download/{file}.gz
 * sends the file gzip-compressed, as the client reads it.
 */
package host.server;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

class SubtitleServer extends StandInHandler {
    private static final String[] SUBTITLE_SUFFIXES = {".srt", ".ass", ".ssa", ".vtt", ".sub"};
    private static final String[] VIDEO_SUFFIXES = {".mp4", ".mkv", ".avi", ".3gp", ".webm", ".mov", ".flv", ".wmv", ".ts", ".m4v"};
    /** ISO 639-2 bibliographic codes that differ from the terminology codes Locale gives. */
    private static final Map<String, String> BIBLIOGRAPHIC = new HashMap<>();

    static {
        String[] pairs = {"alb", "sqi", "arm", "hye", "baq", "eus", "bur", "mya", "chi", "zho", "cze", "ces",
                "dut", "nld", "fre", "fra", "geo", "kat", "ger", "deu", "gre", "ell", "ice", "isl", "mac", "mkd",
                "mao", "mri", "may", "msa", "per", "fas", "rum", "ron", "slo", "slk", "tib", "bod", "wel", "cym"};
        for (int i = 0; i < pairs.length; i += 2) {
            BIBLIOGRAPHIC.put(pairs[i], pairs[i + 1]);
        }
    }

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    SubtitleServer(File folder, String baseUrl) {
        super(folder, baseUrl);
    }

    @Override
    protected void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/download/") && path.endsWith(".gz")) {
            File file = resolve(decode(path.substring(10, path.length() - 3)));
            if (file == null || !file.isFile()) {
                sendText(exchange, 404, "text/plain", "not found");
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(Files.readAllBytes(file.toPath()));
            }
            send(exchange, 200, "application/x-gzip", bytes.toByteArray());
        } else if ("POST".equals(exchange.getRequestMethod())) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            Element call = document.getDocumentElement();
            String method = child(call, "methodName").getTextContent().trim();
            List<Object> params = new ArrayList<>();
            Element paramList = child(call, "params");
            if (paramList != null) {
                for (Element param : children(paramList)) {
                    params.add(readValue(child(param, "value")));
                }
            }
            String reply;
            try {
                reply = "<params><param>" + writeValue(call(method, params)) + "</param></params>";
            } catch (IllegalArgumentException e) {
                Map<String, Object> fault = new LinkedHashMap<>();
                fault.put("faultCode", 1);
                fault.put("faultString", e.getMessage());
                reply = "<fault>" + writeValue(fault) + "</fault>";
            }
            sendText(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse>" + reply + "</methodResponse>");
        } else {
            sendText(exchange, 405, "text/plain", "XML-RPC takes POST");
        }
    }

    private Object call(String method, List<Object> params) throws Exception {
        Map<String, Object> result = new LinkedHashMap<>();
        if ("LogIn".equals(method)) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            result.put("token", token);
            result.put("status", "200 OK");
            result.put("seconds", 0.0);
        } else if ("LogOut".equals(method)) {
            tokens.remove(param(params, 0));
            result.put("status", "200 OK");
        } else if ("SearchSubtitles".equals(method)) {
            if (!tokens.contains(param(params, 0))) {
                result.put("status", "401 Unauthorized");
            } else {
                result.put("status", "200 OK");
                result.put("data", search(params.size() > 1 ? params.get(1) : null, limit(params.size() > 2 ? params.get(2) : null)));
            }
        } else {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return result;
    }

    private static Object param(List<Object> params, int index) {
        return index < params.size() ? params.get(index) : null;
    }

    /**
     * The result limit: the real service takes {limit: n}, this client sends [n].
     */
    private static int limit(Object option) {
        Object value = option instanceof Map ? ((Map<?, ?>) option).get("limit")
                : option instanceof List && !((List<?>) option).isEmpty() ? ((List<?>) option).get(0) : null;
        return value instanceof Integer ? Math.max(1, (Integer) value) : 500;
    }

    private List<Object> search(Object criteria, int limit) throws Exception {
        List<String> files = listFiles(SUBTITLE_SUFFIXES);
        Set<String> found = new LinkedHashSet<>();
        List<Object> data = new ArrayList<>();
        if (!(criteria instanceof List)) {
            return data;
        }
        for (Object item : (List<?>) criteria) {
            if (!(item instanceof Map)) {
                continue;
            }
            Map<?, ?> criterion = (Map<?, ?>) item;
            List<String> languages = new ArrayList<>();
            for (String code : String.valueOf(criterion.get("sublanguageid")).split(",")) {
                if (!code.trim().isEmpty() && !"null".equals(code.trim())) {
                    languages.add(code.trim());
                }
            }
            Set<Set<String>> videoTitles = null;
            if (criterion.get("moviehash") != null) {
                videoTitles = videoTitles(String.valueOf(criterion.get("moviehash")), String.valueOf(criterion.get("moviebytesize")));
            }
            Set<String> query = words(criterion.get("query") == null ? null : String.valueOf(criterion.get("query")));
            for (String name : files) {
                String[] parts = splitName(name);
                Set<String> title = words(parts[0]);
                boolean matches;
                if (videoTitles != null) {
                    matches = videoTitles.contains(title);
                } else {
                    matches = !query.isEmpty() && !title.isEmpty() && (query.containsAll(title) || title.containsAll(query));
                }
                String language = language(parts[1], languages);
                if (matches && language != null && data.size() < limit && found.add(name)) {
                    data.add(describe(name, parts[2], language));
                }
            }
        }
        return data;
    }

    /**
     * Splits "dir/Title.en.srt" into {"Title", "en", "srt"}; the middle one is null when the name
     * has no language tag.
     */
    private static String[] splitName(String name) {
        String base = baseName(name);
        String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        int dot = base.lastIndexOf('.');
        if (dot > 0 && iso3(base.substring(dot + 1)) != null) {
            return new String[]{base.substring(0, dot), base.substring(dot + 1), format};
        }
        return new String[]{base, null, format};
    }

    /**
     * The ISO 639-2/T code of a two- or three-letter language code, or null if it is none.
     */
    private static String iso3(String code) {
        String lower = code.toLowerCase(Locale.ROOT);
        if (BIBLIOGRAPHIC.containsKey(lower)) {
            return BIBLIOGRAPHIC.get(lower);
        }
        for (String language : Locale.getISOLanguages()) {
            String three = new Locale(language).getISO3Language();
            if (language.equals(lower) || three.equals(lower)) {
                return three;
            }
        }
        return null;
    }

    /**
     * The requested language that a file's tag stands for; an untagged file takes the first one
     * ("en" when none is asked for). Null when the tag is not requested.
     */
    private static String language(String tag, List<String> requested) {
        if (requested.isEmpty() || requested.contains("all")) {
            return tag != null ? tag : "en";
        }
        if (tag == null) {
            return requested.get(0);
        }
        for (String code : requested) {
            String three = iso3(code);
            if (three != null && three.equals(iso3(tag))) {
                return tag;
            }
        }
        return null;
    }

    private Map<String, Object> describe(String name, String format, String language) throws Exception {
        File file = new File(folder, name);
        byte[] bytes = Files.readAllBytes(file.toPath());
        String three = iso3(language) != null ? iso3(language) : language;
        String two = twoLetter(three);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("IDSubtitleFile", String.valueOf(name.hashCode() & 0x7fffffff));
        info.put("SubFileName", file.getName());
        info.put("SubEncoding", isUtf8(bytes) ? "UTF-8" : "ISO-8859-1");
        info.put("SubFormat", format);
        info.put("ISO639", two);
        info.put("SubLanguageID", three);
        info.put("LanguageName", new Locale(two).getDisplayLanguage(Locale.ENGLISH));
        info.put("SubSize", String.valueOf(bytes.length));
        info.put("SubDownloadLink", baseUrl + "/download/" + encodePath(name) + ".gz");
        return info;
    }

    private static String twoLetter(String iso3) {
        for (String language : Locale.getISOLanguages()) {
            if (new Locale(language).getISO3Language().equals(iso3)) {
                return language;
            }
        }
        return iso3;
    }

    private static boolean isUtf8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    /**
     * The titles (as word sets) of the folder's videos with this size and hash.
     */
    private Set<Set<String>> videoTitles(String hash, String size) throws Exception {
        Set<Set<String>> titles = new LinkedHashSet<>();
        for (String name : listFiles(VIDEO_SUFFIXES)) {
            File video = new File(folder, name);
            if (String.valueOf(video.length()).equals(size) && hash.equalsIgnoreCase(hash(video))) {
                titles.add(words(baseName(name)));
            }
        }
        return titles;
    }

    /**
     * The service's movie hash: the size plus the 64-bit little-endian sums of the first and last
     * 64 KB, as 16 hex digits.
     */
    static String hash(File file) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); FileChannel channel = in.getChannel()) {
            long size = channel.size();
            long chunk = Math.min(65536, size);
            return String.format("%016x", size + sum(channel.map(FileChannel.MapMode.READ_ONLY, 0, chunk))
                    + sum(channel.map(FileChannel.MapMode.READ_ONLY, Math.max(size - 65536, 0), chunk)));
        }
    }

    private static long sum(ByteBuffer buffer) {
        LongBuffer longs = buffer.order(ByteOrder.LITTLE_ENDIAN).asLongBuffer();
        long sum = 0;
        while (longs.hasRemaining()) {
            sum += longs.get();
        }
        return sum;
    }

    private static Element child(Element parent, String name) {
        for (Element element : children(parent)) {
            if (name.equals(localName(element))) {
                return element;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static String localName(Element element) {
        String name = element.getTagName();
        return name.substring(name.indexOf(':') + 1);
    }

    /**
     * An XML-RPC <value> as Java: String, Integer, Long, Boolean, Double, byte[], List, Map, null.
     */
    private static Object readValue(Element value) {
        if (value == null) {
            return null;
        }
        List<Element> typed = children(value);
        if (typed.isEmpty()) {
            return value.getTextContent();
        }
        Element element = typed.get(0);
        String text = element.getTextContent().trim();
        switch (localName(element)) {
            case "i4":
            case "int":
                return Integer.valueOf(text);
            case "i8":
                return Long.valueOf(text);
            case "boolean":
                return "1".equals(text) || "true".equalsIgnoreCase(text);
            case "double":
                return Double.valueOf(text);
            case "base64":
                return Base64.getMimeDecoder().decode(text);
            case "nil":
                return null;
            case "array": {
                List<Object> list = new ArrayList<>();
                Element data = child(element, "data");
                if (data != null) {
                    for (Element item : children(data)) {
                        list.add(readValue(item));
                    }
                }
                return list;
            }
            case "struct": {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Element member : children(element)) {
                    map.put(child(member, "name").getTextContent(), readValue(child(member, "value")));
                }
                return map;
            }
            default:
                return element.getTextContent();
        }
    }

    private static String writeValue(Object value) {
        StringBuilder builder = new StringBuilder("<value>");
        if (value instanceof Integer) {
            builder.append("<int>").append(value).append("</int>");
        } else if (value instanceof Double) {
            builder.append("<double>").append(value).append("</double>");
        } else if (value instanceof Boolean) {
            builder.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
        } else if (value instanceof byte[]) {
            builder.append("<base64>").append(Base64.getEncoder().encodeToString((byte[]) value)).append("</base64>");
        } else if (value instanceof List) {
            builder.append("<array><data>");
            for (Object item : (List<?>) value) {
                builder.append(writeValue(item));
            }
            builder.append("</data></array>");
        } else if (value instanceof Map) {
            builder.append("<struct>");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                builder.append("<member><name>").append(escape(String.valueOf(entry.getKey()))).append("</name>")
                        .append(writeValue(entry.getValue())).append("</member>");
            }
            builder.append("</struct>");
        } else {
            builder.append("<string>").append(escape(String.valueOf(value))).append("</string>");
        }
        return builder.append("</value>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
