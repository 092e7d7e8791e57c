/*
 * Stand-in for the call-interception SDK's own servers (API host, CDN host and the visitor chat
 * host), which can't be had. A small HTTP server that answers the paths the SDK requests, computing
 * each answer from what the SDK sends, from its own data file (stubs/dmaserver/data.json: company
 * profiles with their actions and pages, chat accounts, wellknown files) and from its state (OTP
 * sessions, SMS it "sent", chats, what arrived). Written from the SDK's callers, not from the real
 * service.
 *
 * One port speaks both plain HTTP and TLS (the first byte of a connection tells them apart), since
 * the SDK builds some URLs of the same host with http:// and others with https://. For TLS it uses
 * its own certificate (tls.p12, for 127.0.0.1); clientSocketFactory() trusts it.
 * It is built on java.net sockets rather than com.sun.net.httpserver, whose Headers class rewrites
 * header names ("ETag" goes out as "Etag") while the SDK reads headers case-sensitively.
 */
package stubs.dmaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class DmaServerStub {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final char[] TLS_PASSWORD = "dmaserver".toCharArray();

    /** One request as the SDK sent it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final boolean tls;
        byte[] body = new byte[0];

        Call(String method, String target, boolean tls) {
            this.method = method;
            this.tls = tls;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) form(target.substring(q + 1), query);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty object when there is none. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            return form(text(), new HashMap<>());
        }

        /** "http(s)://host:port" as the SDK reached this server. */
        String base(boolean secure) {
            String host = headers.get("Host");
            return (secure ? "https://" : "http://") + (host == null ? "127.0.0.1" : host);
        }

        private static Map<String, String> form(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                int e = pair.indexOf('=');
                if (e > 0) into.put(decode(pair.substring(0, e)), decode(pair.substring(e + 1)));
            }
            return into;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, headers (names sent exactly as given) and body. */
    static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.body = body;
            if (type != null) headers.put("Content-Type", type);
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    private final Map<String, List<String>> arrived = new LinkedHashMap<>();
    private final ProfileArea profiles;
    private final PhoneArea phones;
    private final ChatArea chats;
    private SSLContext tls;
    private ServerSocket server;
    private ExecutorService pool;

    private DmaServerStub() throws IOException {
        try (InputStream in = DmaServerStub.class.getResourceAsStream("/stubs/dmaserver/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        profiles = new ProfileArea(this);
        phones = new PhoneArea(this);
        chats = new ChatArea(this);
    }

    /** Starts on 127.0.0.1 (HTTP and HTTPS on the same port); port 0 takes any free one. */
    public static DmaServerStub start(int port) throws IOException {
        DmaServerStub stub = new DmaServerStub();
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(), TLS_PASSWORD);
            stub.tls = SSLContext.getInstance("TLS");
            stub.tls.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS sets up its named groups once, with the first "EC" security provider.
            // Under Robolectric that is later Conscrypt, which can't, so they are set up here.
            stub.tls.createSSLEngine();
        } catch (Exception e) {
            throw new IOException("TLS setup failed", e);
        }
        stub.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        stub.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dma-server-stub");
            t.setDaemon(true);
            return t;
        });
        stub.pool.execute(stub::acceptLoop);
        return stub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** "127.0.0.1:port": the value for the SDK's host settings (RestClientConfiguration). */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public String getUrl() {
        return "http://" + getHost();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** A socket factory that trusts this server's certificate, for https:// URLs to it. */
    public static SSLSocketFactory clientSocketFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text of the last verification SMS sent to this phone, or null. */
    public String lastSms(String phone) {
        return phones.lastSms(phone);
    }

    /** The push token registered for a device id (/phone.client) or a phone (Firebase subscription), or null. */
    public String pushToken(String deviceIdOrPhone) {
        return phones.pushToken(deviceIdOrPhone);
    }

    /** Bodies of the POSTs that arrived at paths starting with pathPrefix, oldest first. */
    public synchronized List<String> arrived(String pathPrefix) {
        List<String> bodies = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : arrived.entrySet()) {
            if (e.getKey().startsWith(pathPrefix)) bodies.addAll(e.getValue());
        }
        return bodies;
    }

    /** Argument: port (0 = any free one). Runs until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        DmaServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("SDK server stand-in at " + stub.getUrl() + "  (SDK hosts: " + stub.getHost() + ")");
        Thread.currentThread().join();
    }

    // ---- shared helpers

    /** An object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v == null) continue;
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Texts of each <tag>...</tag> in an XML body, with entities decoded. */
    static List<String> xml(String body, String tag) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
        while (m.find()) found.add(unescape(m.group(1)));
        return found;
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("&#(\\d+);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1))))));
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    // ---- HTTP plumbing

    private Reply dispatch(Call call) throws Exception {
        if ("POST".equals(call.method)) arrived.computeIfAbsent(call.path, k -> new ArrayList<>()).add(call.text());
        Reply reply = profiles.handle(call);
        if (reply == null) reply = phones.handle(call);
        if (reply == null) reply = chats.handle(call);
        return reply != null ? reply : Reply.text(404, "Unknown path: " + call.method + " " + call.path);
    }

    private static KeyStore keyStore() throws Exception {
        try (InputStream in = DmaServerStub.class.getResourceAsStream("/stubs/dmaserver/tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, TLS_PASSWORD);
            return keys;
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket raw = socket) {
            int first = raw.getInputStream().read();
            if (first < 0) return;
            Socket s = raw;
            InputStream in;
            // 0x16 opens a TLS handshake; anything else is plain HTTP.
            if (first == 0x16) {
                s = tls.getSocketFactory().createSocket(raw, new ByteArrayInputStream(new byte[] {0x16}), true);
                in = s.getInputStream();
            } else {
                PushbackInputStream back = new PushbackInputStream(raw.getInputStream());
                back.unread(first);
                in = back;
            }
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] request = line.split(" ");
            Call call = new Call(request[0], request[1], first == 0x16);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                call.headers.putIfAbsent(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            call.body = readBody(in, call);
            Reply reply;
            try {
                synchronized (this) {
                    reply = dispatch(call);
                }
            } catch (Exception e) {
                reply = Reply.text(500, String.valueOf(e));
            }
            write(s.getOutputStream(), reply);
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Chunked or sized body; a gzip Content-Encoding (bodies of 256 bytes and more) is undone. */
    private static byte[] readBody(InputStream in, Call call) throws IOException {
        byte[] body;
        if ("chunked".equalsIgnoreCase(call.headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                out.write(in.readNBytes(size));
            }
            readLine(in);
            body = out.toByteArray();
        } else {
            String length = call.headers.get("Content-Length");
            body = length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
        }
        String encoding = call.headers.get("Content-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = gz.readAllBytes();
            }
        }
        return body;
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(reply.body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(reply.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 304: return "Not Modified";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
