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
 * its own certificate (tls.p12, for api.appvendor.example and 127.0.0.1); clientSocketFactory() trusts it.
 * It is built on java.net sockets rather than com.sun.net.httpserver, whose Headers class rewrites
 * header names ("ETag" goes out as "Etag") while the SDK reads headers case-sensitively; the HTTP
 * plumbing and JSON helpers are the backend stand-in's (stubs.backend.BackendStub and Json).
 */
package stubs.dmaserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import stubs.backend.BackendStub;
import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;
import stubs.backend.Json;

public final class DmaServerStub {

    private static final char[] TLS_PASSWORD = "dmaserver".toCharArray();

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
            data = Json.parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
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
        stub.pool = BackendStub.listen(stub.server, "dma-server-stub", stub::serve);
        return stub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * "api.appvendor.example:port": the value for the SDK's host settings (RestClientConfiguration),
     * a name of its service's domain that stubs/dma-server/hosts gives this machine.
     */
    public String getHost() {
        return "api.appvendor.example:" + getPort();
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
        return BackendStub.newToken(random);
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
            Call call = BackendStub.read(in);
            if (call == null) return;
            call.tls = first == 0x16;
            Reply reply;
            try {
                synchronized (this) {
                    reply = dispatch(call);
                }
            } catch (Exception e) {
                reply = Reply.text(500, String.valueOf(e));
            }
            BackendStub.write(s.getOutputStream(), reply);
        } catch (IOException ignored) {
        }
    }
}
