/*
 * Tests the services end to end over real connections. setUp writes one lyric, one picture, one
 * subtitle and one gift list into a fresh data folder, starts Servers on it, and takes every
 * address from the getProperties map, so no test names a host or port. The get helper fails the
 * test unless the status is 200 without a Range header or 206 with one, and returns the body as
 * UTF-8 text.
 */
package host.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-in services answer from the files of a temporary data folder.
 */
public class ServersTest {
    /**
     * TemporaryFolder gives every test its own empty root and deletes it afterwards, so files from
     * one test never reach the next.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Servers servers;
    private Map<String, String> urls;

    @Before
    public void setUp() throws IOException {
        File data = temp.getRoot();
        // The two tag lines take 17 and 15 bytes, so the lyric text itself starts at byte 32, the
        // offset the range request in the first test asks for.
        write(new File(data, "lyrics/Night Drive.lrc"), "[ti:Night Drive]\n[ar:Some Band]\n[00:02.00]Only line\n");
        write(new File(data, "images/Some Band - Night Drive.jpg"), "not really a jpeg");
        write(new File(data, "subtitles/My Movie.en.srt"), "1\n00:00:01,000 --> 00:00:02,000\nHello\n");
        // The {base} token in the icon is expected back as the gift service's own address, which
        // the last test checks.
        write(new File(data, "appwall/gifts.json"), "{\"gifts\":[{\"package\":\"com.example.one\",\"icon\":\"{base}/icon.png\"}]}");
        servers = Servers.start(data, 0);
        urls = servers.getProperties();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void lyricSearchListsTheFileAndSendsTheRequestedRange() throws IOException {
        String answer = get(urls.get("lyric.url") + "Night%20Drive/Some%20Band", null);
        assertTrue(answer, answer.startsWith("{\"count\":1,"));
        // Cuts the lrc link out of the raw JSON text, so it relies on the song field following lrc
        // directly.
        String lrc = answer.substring(answer.indexOf("\"lrc\":\"") + 7, answer.indexOf("\",\"song\""));
        assertEquals("[00:02.00]Only line\n", get(lrc, "bytes=32-"));
        // A title with no lyric file still answers 200, with a count of 0.
        assertTrue(get(urls.get("lyric.url") + "Other/Some%20Band", null).startsWith("{\"count\":0,"));
    }

    @Test
    public void imageSearchListsMatchingPicturesInBothPageForms() throws IOException {
        // The picture address is the Google search address with its search path swapped for the
        // image path, so both share one base.
        String picture = urls.get("imagesearch.google.url").replace("/search?tbm=isch&q=", "/images/Some%20Band%20-%20Night%20Drive.jpg");
        // Both page forms match on parts of the file name: three words in the Google query, one in
        // the Baidu query.
        assertTrue(get(urls.get("imagesearch.google.url") + "Some%20Band%20Night", null).contains("[\"" + picture + "\",0,0]"));
        assertTrue(get(urls.get("imagesearch.baidu.url") + "Night", null).contains("\"thumbURL\":\"" + picture + "\""));
        assertEquals("not really a jpeg", get(picture, null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void subtitleSearchOverXmlRpcFindsAndSendsTheFile() throws Exception {
        XmlRpcClient client = new XmlRpcClient();
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(urls.get("subtitle.url")));
        client.setConfig(config);
        Map<String, Object> login = (Map<String, Object>) client.execute("LogIn", new Object[]{"", "", "en", "test"});
        assertEquals("200 OK", login.get("status"));
        ArrayList<Object> criteria = new ArrayList<>();
        HashMap<String, String> criterion = new HashMap<>();
        criterion.put("sublanguageid", "eng");
        // The query carries a year the file name lacks, and the three-letter language asked for
        // comes back as the two-letter code taken from the file name.
        criterion.put("query", "My Movie 2010");
        criteria.add(criterion);
        Map<String, Object> result = (Map<String, Object>) client.execute("SearchSubtitles",
                new Object[]{login.get("token"), criteria, new Object[]{50}});
        Object[] data = (Object[]) result.get("data");
        assertEquals(1, data.length);
        Map<String, String> info = (Map<String, String>) data[0];
        assertEquals("My Movie.en.srt", info.get("SubFileName"));
        assertEquals("en", info.get("ISO639"));
        HttpURLConnection connection = (HttpURLConnection) new URL(info.get("SubDownloadLink")).openConnection();
        // The download link sends the subtitle gzip-compressed, so the body must be unpacked
        // before it is compared.
        try (InputStream in = new GZIPInputStream(connection.getInputStream())) {
            assertEquals("1\n00:00:01,000 --> 00:00:02,000\nHello\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void giftServiceSendsVersionAndList() throws IOException {
        // The version must be lower-case hex; further fields may follow it.
        assertTrue(get(urls.get("appwall.url") + "/version?tag=com.example", null).matches("\\{\"version\":\"[0-9a-f]+\",.*\\s*"));
        assertTrue(get(urls.get("appwall.url") + "/gifts?tag=com.example&version=1", null)
                .contains("\"icon\":\"" + urls.get("appwall.url") + "/icon.png\""));
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String get(String url, String range) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        // The status is checked before reading, so a wrong code fails with its number rather than
        // as an IOException from getInputStream.
        assertEquals(range == null ? 200 : 206, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
