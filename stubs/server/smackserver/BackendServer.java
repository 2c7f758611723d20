// Local replacement of the app's backend (the real one can't be had): HTTP on 127.0.0.1, routing on
// the path, form and multipart parsing, and the images (/media/, /assets/, /graph/<fbid>/picture).
// The state is in memory (Store), seeded from stubs/backend-seed.json (system property
// smackserver.seed overrides the path); assets come from the files/ folder next to the seed.
package smackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    public final Store store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final File stubsDir;

    private BackendServer(HttpServer http, File seed) throws Exception {
        this.http = http;
        this.stubsDir = seed.getAbsoluteFile().getParentFile();
        this.store = new Store(seed, "http://localhost:" + http.getAddress().getPort() + "/");
        this.executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try {
            BackendServer server = new BackendServer(http, new File(System.getProperty("smackserver.seed",
                    "stubs/backend-seed.json")));
            http.start();
            return server;
        } catch (Exception e) {
            http.stop(0);
            throw new IOException("Can't start the backend: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** "http://localhost:<port>/", the app's base address. */
    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Backend replacement at " + server.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            String[] seg = path.split("/");
            if (seg.length >= 2 && (seg[0].equals("media") || seg[0].equals("assets") || seg[0].equals("graph"))) {
                byte[] image = image(seg);
                send(ex, image == null ? 404 : 200, seg[1].endsWith(".png") ? "image/png" : "image/jpeg",
                        image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] upload = null;
            if (type.startsWith("multipart/form-data")) {
                upload = multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params);
            } else {
                form(new String(body, StandardCharsets.ISO_8859_1), params);
            }
            JSONObject reply = store.call(path, params, upload);
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** media/large/<name>, media/thumbnail/<name>, assets/<name>, graph/<fbid>/picture; null when unknown. */
    private byte[] image(String[] seg) throws IOException {
        if (seg[0].equals("media") && seg.length == 3) {
            byte[] jpeg = store.media.get(seg[2]);
            return jpeg == null || seg[1].equals("large") ? jpeg : thumbnail(jpeg);
        }
        if (seg[0].equals("assets")) {
            File f = new File(stubsDir, "files/" + seg[1]);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        // The account that the Facebook SDK stand-in signs in: the same setting, the same default.
        File fb = new File(System.getProperty("facebook.account", new File(stubsDir, "facebook-account.json").getPath()));
        try {
            if (fb.isFile() && !new JSONObject(new String(Files.readAllBytes(fb.toPath()), StandardCharsets.UTF_8))
                    .getString("id").equals(seg[1])) {
                return null;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // The Graph picture endpoint redirects to the user's real photo sized by width and height;
        // here the query is ignored and the answer is a 200x200 block of one colour picked from
        // the id, or 404 when an account file exists and its id differs.
        return solidJpeg(seg[1].hashCode());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Puts the text parts into params and returns the bytes of the file part "avatar" (null if none). */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        pos = pos < 0 ? -1 : pos + delimiter.length - 2;
        while (pos >= 0 && pos + 1 < body.length && body[pos] != '-') {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, pos, headersEnd - pos, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, end);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) {
                    file = name.group(1).equals("avatar") ? content : file;
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.ISO_8859_1));
                }
            }
            pos = end + delimiter.length;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            int k = 0;
            while (k < what.length && data[i + k] == what[k]) {
                k++;
            }
            if (k == what.length) {
                return i;
            }
        }
        return -1;
    }

    /** A 200x200 JPEG of one colour picked from seed. */
    static byte[] solidJpeg(int seed) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(seed * 37, 360) / 360f, 0.45f, 0.85f));
        g.fillRect(0, 0, 200, 200);
        g.dispose();
        return jpeg(img);
    }

    /** The picture scaled down to 100 pixels wide (the original when it can't be read). */
    static byte[] thumbnail(byte[] jpeg) throws IOException {
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (src == null) {
            return jpeg;
        }
        int w = Math.min(100, src.getWidth()), h = Math.max(1, src.getHeight() * w / src.getWidth());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return jpeg(img);
    }

    private static byte[] jpeg(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
