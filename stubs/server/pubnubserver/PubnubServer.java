/*
 * Local replacement of the PubNub service (the real one can't be had here): speaks the HTTPS protocol of the
 * com.pubnub:pubnub 3.7 client (time, publish, v2 long-poll subscribe, v2 history, here-now, heartbeat, leave) and
 * relays and stores messages for real, in memory. The client's host ps.pndsn.com is pointed at 127.0.0.1 by
 * -Djdk.net.hosts.file=stubs/hosts; the certificate comes from the keystore the build makes with keytool.
 */
package pubnubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class PubnubServer {

    /** How long a subscribe is held open without news, and how long a uuid stays present after it. */
    static final long HOLD = 5000, PRESENCE = HOLD + 5000;

    private static class Message {
        final long timetoken;
        final String channel, json, uuid;
        final boolean stored;

        Message(long timetoken, String channel, String json, String uuid, boolean stored) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.json = json;
            this.uuid = uuid;
            this.stored = stored;
        }
    }

    /**
     * Every publish is kept for the server's whole life and never trimmed, as PubNub's storage
     * retention would.
     */
    private final List<Message> messages = new ArrayList<>();
    /** channel -> uuid -> time (ms) until which it counts as present. */
    private final Map<String, Map<String, Long>> presence = new ConcurrentHashMap<>();
    private final HttpsServer server;
    private final ExecutorService executor;
    private long lastToken;

    private PubnubServer(HttpsServer server) {
        this.server = server;
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "pubnubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves HTTPS on 127.0.0.1:port with the key in the given keystore (JKS or PKCS12). */
    public static PubnubServer start(int port, String keystorePath, String password) throws Exception {
        char[] pass = password.toCharArray();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(new File(keystorePath), pass), pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return new PubnubServer(server);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port (443)] [keystore (target/pubnub.jks)]; the keystore password is "changeit". */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 443, args.length > 1 ? args[1] : "target/pubnub.jks",
                "changeit");
    }

    /** A PubNub timetoken (100 ns units), strictly increasing. Callers hold the lock. */
    private long nextToken() {
        lastToken = Math.max(System.currentTimeMillis() * 10000, lastToken + 1);
        return lastToken;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getRawPath().substring(1).split("/");
        for (int i = 0; i < p.length; i++)
            p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0)
                q.put(URLDecoder.decode(kv.substring(0, e), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        String uuid = q.getOrDefault("uuid", "");
        String body;
        try {
            if (p[0].equals("time")) {
                synchronized (this) {
                    body = "[" + nextToken() + "]";
                }
            } else if (p[0].equals("publish") && p.length >= 7) {
                // publish/pub/sub/signature/channel/callback/message
                synchronized (this) {
                    // The keys and signature in the path are never checked, where PubNub rejects
                    // unknown keys.
                    Message m = new Message(nextToken(), p[4], p[6], uuid, !"0".equals(q.get("store")));
                    messages.add(m);
                    notifyAll();
                    body = "[1,\"Sent\",\"" + m.timetoken + "\"]";
                }
            } else if (p[0].equals("v2") && p[1].equals("subscribe") && p.length >= 4) {
                body = subscribe(p[3].split(","), uuid, Long.parseLong(q.getOrDefault("tt", "0")));
            } else if (p[0].equals("v2") && p[1].equals("history") && p.length >= 6) {
                body = history(p[5], q);
            } else if (p[0].equals("v2") && p[1].equals("presence") && p.length == 6 && p[4].equals("channel")) {
                body = "{\"status\":200,\"message\":\"OK\",\"service\":\"Presence\"" + hereNow(p[5]) + "}";
            } else if (p[0].equals("v2") && p[1].equals("presence") && p.length == 7) {
                // A leave only drops the uuid; no join, leave or timeout event is ever published
                // to a -pnpres channel, as PubNub would.
                boolean leave = p[6].equals("leave");
                for (String channel : p[5].split(","))
                    if (leave)
                        presence.getOrDefault(channel, new HashMap<>()).remove(uuid);
                    else
                        touch(channel, uuid);
                body = "{\"status\":200,\"message\":\"OK\"," + (leave ? "\"action\":\"leave\"," : "")
                        + "\"service\":\"Presence\"}";
            } else {
                body = null;
            }
        } catch (InterruptedException e) {
            ex.close();
            return;
        }
        byte[] bytes = (body == null ? "{\"status\":400,\"error\":true,\"message\":\"Invalid\"}" : body)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/javascript; charset=\"UTF-8\"");
        ex.sendResponseHeaders(body == null ? 400 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A uuid stays present for PRESENCE, 10 s after its last subscribe or heartbeat, far shorter
     * than PubNub's default timeout of minutes.
     */
    private void touch(String channel, String uuid) {
        if (!uuid.isEmpty() && !channel.endsWith("-pnpres"))
            presence.computeIfAbsent(channel, c -> new ConcurrentHashMap<>())
                    .put(uuid, System.currentTimeMillis() + PRESENCE);
    }

    /** v2 long poll: messages on the channels newer than tt, else waits up to HOLD; tt 0 only gets a token. */
    private String subscribe(String[] channels, String uuid, long tt) throws InterruptedException {
        for (String channel : channels)
            touch(channel, uuid);
        List<Message> found = new ArrayList<>();
        long token;
        synchronized (this) {
            // The hold is HOLD, 5 s, where PubNub keeps a subscribe open for minutes, so the
            // client comes back much more often.
            long end = System.currentTimeMillis() + HOLD;
            while (tt != 0 && collect(channels, tt, found) && System.currentTimeMillis() < end)
                wait(Math.max(1, end - System.currentTimeMillis()));
            token = found.isEmpty() ? Math.max(tt, nextToken()) : found.get(found.size() - 1).timetoken;
        }
        StringBuilder sb = new StringBuilder("{\"t\":{\"t\":\"" + token + "\",\"r\":1},\"m\":[");
        for (Message m : found)
            sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"a\":\"1\",\"f\":0,\"i\":")
                    .append(JSONObject.quote(m.uuid)).append(",\"p\":{\"t\":\"").append(m.timetoken).append("\",\"r\":1},\"c\":")
                    .append(JSONObject.quote(m.channel)).append(",\"d\":").append(m.json).append(",\"b\":")
                    .append(JSONObject.quote(m.channel)).append("}");
        return sb.append("]}").toString();
    }

    /** Fills found with the messages on channels after tt; true while there are none. */
    private boolean collect(String[] channels, long tt, List<Message> found) {
        for (Message m : messages)
            if (m.timetoken > tt && List.of(channels).contains(m.channel))
                found.add(m);
        return found.isEmpty();
    }

    /** v2 history of stored messages: the newest count (oldest count with reverse=true), oldest first. */
    private synchronized String history(String channel, Map<String, String> q) {
        long start = Long.parseLong(q.getOrDefault("start", "-1")), end = Long.parseLong(q.getOrDefault("end", "-1"));
        List<Message> list = new ArrayList<>();
        for (Message m : messages)
            if (m.stored && m.channel.equals(channel) && (start < 0 || m.timetoken < start)
                    && (end < 0 || m.timetoken >= end))
                list.add(m);
        int count = Math.min(Integer.parseInt(q.getOrDefault("count", "100")), 100);
        if (list.size() > count)
            list = "true".equals(q.get("reverse")) ? list.subList(0, count)
                    : list.subList(list.size() - count, list.size());
        boolean tokens = "true".equals(q.get("include_token"));
        StringBuilder sb = new StringBuilder("[[");
        for (Message m : list)
            sb.append(sb.length() > 2 ? "," : "")
                    .append(tokens ? "{\"message\":" + m.json + ",\"timetoken\":" + m.timetoken + "}" : m.json);
        return sb.append("],").append(list.isEmpty() ? 0 : list.get(0).timetoken).append(",")
                .append(list.isEmpty() ? 0 : list.get(list.size() - 1).timetoken).append("]").toString();
    }

    /** ,"uuids":[...],"occupancy":n for the uuids present on the channel now. */
    private String hereNow(String channel) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        int n = 0;
        for (Map.Entry<String, Long> e : presence.getOrDefault(channel, new HashMap<>()).entrySet())
            if (e.getValue() > now)
                sb.append(n++ == 0 ? "" : ",").append(JSONObject.quote(e.getKey()));
        return ",\"uuids\":[" + sb + "],\"occupancy\":" + n;
    }
}
