/*
 * Stand-in for the app's backend, which can't be had. A small HTTP server that answers the paths of
 * model/rest/RestApi that the app's jobs use, computing each answer from what the app sends, from
 * its own data file (stubs/backend/data.json) and from its state (sessions, registrations, requests,
 * purchases, SMS and e-mails it "sent"). Written from the app's callers, not from the real service.
 *
 * It is built on java.net sockets rather than com.sun.net.httpserver, whose Headers class rewrites
 * header names ("X-MIP-USER-TOKEN" goes out as "X-mip-user-token") while the app matches names
 * case-sensitively. Its HTTP plumbing (Call, Reply, read, write, listen) and Json serve the SDK
 * server stand-in (stubs.dmaserver) too.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

    /** One request as the app (or the SDK) sent it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        Map<String, String> params = new HashMap<>();
        byte[] body = new byte[0];
        JsonObject company;
        /** Whether it came over TLS (set by a server that speaks both). */
        public boolean tls;
        private JsonObject json;

        Call(String method, String target) {
            this.method = method;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) form(target.substring(q + 1), query);
        }

        String param(String name) {
            return decode(params.get(name));
        }

        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null ? null : values.get(0);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body; an empty object when there is none. */
        public JsonObject json() {
            if (json == null) {
                JsonElement e = body.length == 0 ? null : Json.parse(text());
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return form(text(), new HashMap<>());
        }

        /** "http(s)://host:port" as the client reached this server. */
        public String base(boolean secure) {
            String host = header("Host");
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
            return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, headers (names sent exactly as given) and body. */
    public static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.body = body;
            if (type != null) headers.put("Content-Type", type);
        }

        public static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=UTF-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        /** The BaseResponse shape the app parses: code (the status as text), title, message, target, body. */
        static Reply base(int status, String title, String message, String target, JsonElement body) {
            return json(status, Json.obj("code", String.valueOf(status), "title", title, "message", message,
                    "target", target, "body", body));
        }

        static Reply ok(String title, String message) {
            return base(200, title, message, null, null);
        }

        public static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(Call call) {
            String[] got = call.path.split("/");
            if (!method.equals(call.method) || got.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), got[i]);
                else if (!parts[i].equals(got[i])) return null;
            }
            return params;
        }
    }

    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    final AtomicLong sequence = new AtomicLong(1000);
    /** Session token (sent back in X-MIP-USER-TOKEN) to the CNPJ it was issued for. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    private final Map<String, String> mailOutbox = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final AccountArea accounts;
    private volatile int minimumVersion;
    private volatile String updateUrl;
    private ServerSocket server;
    private ExecutorService pool;
    private String scheme;

    private BackendStub() throws IOException {
        try (InputStream in = BackendStub.class.getResourceAsStream("/stubs/backend/data.json")) {
            data = Json.parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        minimumVersion = data.get("versaoMinima").getAsInt();
        updateUrl = Json.str(data, "urlAtualizacao");
        accounts = new AccountArea(this);
        new BillArea(this);
        new RequestArea(this);
        new PurchaseArea(this);
    }

    /** Starts on 127.0.0.1 over plain HTTP; port 0 takes any free port. */
    public static BackendStub start(int port) throws IOException {
        return start(port, false);
    }

    /** With https, serves TLS with the stand-in's own certificate (the one in res/raw/current_prod). */
    public static BackendStub start(int port, boolean https) throws IOException {
        BackendStub stub = new BackendStub();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        if (https) {
            try (InputStream in = BackendStub.class.getResourceAsStream("/stubs/backend/tls.p12")) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, "backend".toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keys, "backend".toCharArray());
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                stub.server = tls.getServerSocketFactory().createServerSocket(port, 50, loopback);
            } catch (Exception e) {
                throw new IOException("TLS setup failed", e);
            }
        } else {
            stub.server = new ServerSocket(port, 50, loopback);
        }
        stub.scheme = https ? "https" : "http";
        stub.pool = listen(stub.server, "backend-stub", stub::serve);
        return stub;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public String getUrl() {
        return scheme + "://127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Text of the last SMS (or voice call) that carried a login code to this phone, or null. */
    public String lastSms(String phone) {
        return smsOutbox.get(msisdn(phone));
    }

    /** Text of the last e-mail sent to this address, or null. */
    public String lastMail(String email) {
        return email == null ? null : mailOutbox.get(email.toLowerCase());
    }

    /** App versions whose X-MIP-APP-VERSION-ID is below versionId get 403 with X-MIP-VC-UPDATE-URL. */
    public void setMinimumVersion(int versionId, String url) {
        minimumVersion = versionId;
        updateUrl = url;
    }

    /** Opens a session for a company as a validated login code does; for tests that start logged in. */
    public String openSession(String cnpj) {
        String token = newToken();
        sessions.put(token, Json.digits(cnpj));
        return token;
    }

    /**
     * Sends a push to a company: the notification joins its list (and its home badge) and the data
     * of the message the app receives is returned (TRAKING_ID, alert, target, and the device token).
     */
    public Map<String, String> push(String cnpj, String title, String message, String target) {
        synchronized (data) {
            return accounts.push(Json.digits(cnpj), title, message, target);
        }
    }

    /** The tracking actions (RECEIVED, CLICKED, DISMISSED) the app sent for a push, in order. */
    public List<String> pushEvents(String trackingId) {
        synchronized (data) {
            for (JsonElement company : data.getAsJsonArray("empresas")) {
                for (JsonElement n : Json.arr(company.getAsJsonObject(), "notificacoes")) {
                    if (trackingId.equals(Json.str(n.getAsJsonObject(), "id"))) {
                        return Json.GSON.fromJson(Json.arr(n.getAsJsonObject(), "eventos"), List.class);
                    }
                }
            }
            return new ArrayList<>();
        }
    }

    /** The virtual technician events the app logged for a company, each "idPlanta acao" (e.g. "502 INSTALADO"). */
    public List<String> virtualTechnicianEvents(String cnpj) {
        synchronized (data) {
            List<String> events = new ArrayList<>();
            for (JsonElement e : Json.arr(company(cnpj), "tecnicoVirtual")) {
                events.add(Json.str(e.getAsJsonObject(), "idPlanta") + " " + Json.str(e.getAsJsonObject(), "acao"));
            }
            return events;
        }
    }

    /** Arguments: port (0 = any free one), then "--https" for TLS. Runs until killed. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        boolean https = args.length > 1 && "--https".equals(args[1]);
        BackendStub stub = start(port, https);
        System.out.println("Backend stand-in at " + stub.getUrl() + "  (run the app with -Dbackend.url=" + stub.getUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- used by the areas

    void on(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    JsonObject company(String cnpj) {
        String digits = Json.digits(cnpj);
        for (JsonElement e : data.getAsJsonArray("empresas")) {
            if (Json.digits(Json.str(e.getAsJsonObject(), "cnpj")).equals(digits)) return e.getAsJsonObject();
        }
        return null;
    }

    String newToken() {
        return newToken(random);
    }

    /** A random token of 32 hex digits (the SDK server's stand-in uses it too). */
    public static String newToken(SecureRandom random) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    void sendSms(String msisdn, String text) {
        smsOutbox.put(msisdn, text);
    }

    void sendMail(String email, String text) {
        mailOutbox.put(email.toLowerCase(), text);
    }

    /** "55" + DDD + number, from any way of writing a Brazilian phone. */
    static String msisdn(String phone) {
        String digits = Json.digits(phone);
        return digits.length() <= 11 ? "55" + digits : digits;
    }

    // ---- HTTP plumbing (the SDK server stand-in uses it too)

    /** Accepts connections on daemon threads named threadName, each handed to serve; returns their pool. */
    public static ExecutorService listen(ServerSocket server, String threadName, Consumer<Socket> serve) {
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    pool.execute(() -> serve.accept(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return pool;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Call call = read(s.getInputStream());
            if (call == null) return;
            Reply reply;
            try {
                reply = dispatch(call);
            } catch (Exception e) {
                reply = Reply.base(500, "Erro", String.valueOf(e), null, null);
            }
            write(s.getOutputStream(), reply);
        } catch (IOException ignored) {
        }
    }

    private Reply dispatch(Call call) throws Exception {
        String version = call.header("X-MIP-APP-VERSION-ID");
        if (version != null && !call.path.startsWith("/stub/") && Integer.parseInt(version.trim()) < minimumVersion) {
            Reply reply = Reply.base(403, "Atualize o aplicativo", "Esta versão do aplicativo não é mais aceita.", null, null);
            reply.headers.put("X-MIP-VC-UPDATE-URL", updateUrl);
            return reply;
        }
        Route found = null;
        for (Route route : routes) {
            // A literal path ("/1/solicitacao/nova") wins over a pattern ("/1/solicitacao/{id}").
            Map<String, String> params = route.match(call);
            if (params != null && (found == null || params.size() < call.params.size())) {
                found = route;
                call.params = params;
            }
        }
        if (found == null) return Reply.base(404, "Não encontrado", "Caminho desconhecido: " + call.method + " " + call.path, null, null);
        String cnpj = sessions.get(sessionToken(call));
        if (cnpj != null) call.company = company(cnpj);
        if (found.auth && call.company == null) {
            return Reply.base(401, "Sessão expirada", "Entre novamente com seu telefone.", null, null);
        }
        synchronized (data) {
            return found.handler.handle(call);
        }
    }

    /** The token of "X-MIP-Authorization: Token ..." (the interceptor of RestClient adds it). */
    private static String sessionToken(Call call) {
        List<String> values = call.headers.get("X-MIP-Authorization");
        if (values != null) {
            for (String v : values) {
                if (v.startsWith("Token ")) return v.substring(6).trim();
            }
        }
        return "";
    }

    /** One request: its line, headers and body; null when the connection brought none. */
    public static Call read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] request = line.split(" ");
        Call call = new Call(request[0], request[1]);
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            call.headers.computeIfAbsent(h.substring(0, colon).trim(), k -> new ArrayList<>()).add(h.substring(colon + 1).trim());
        }
        call.body = readBody(in, call);
        return call;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** Chunked or sized body; a gzip Content-Encoding (the SDK's bodies of 256 bytes and more) is undone. */
    private static byte[] readBody(InputStream in, Call call) throws IOException {
        byte[] body;
        if ("chunked".equalsIgnoreCase(call.header("Transfer-Encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                out.write(in.readNBytes(size));
            }
            readLine(in);
            body = out.toByteArray();
        } else {
            String length = call.header("Content-Length");
            body = length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
        }
        String encoding = call.header("Content-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            try (InputStream gz = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = gz.readAllBytes();
            }
        }
        return body;
    }

    public static void write(OutputStream out, Reply reply) throws IOException {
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
            case 403: return "Forbidden";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
