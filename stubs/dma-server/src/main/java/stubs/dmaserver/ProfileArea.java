/*
 * Part of the SDK server stand-in (see DmaServerStub): company profiles (phone.check,
 * phone.address2, the CDN list phone.address3 and its phone.profile entries), the phone filter
 * the lists name as "bloomer" (phone.bloomer: a Guava Bloom filter of the enabled companies'
 * phones), wellknown files (wellknown/update) and the assets the profiles point at (pages, logo,
 * zip of a profile's app).
 */
package stubs.dmaserver;

import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;
import stubs.backend.Json;

final class ProfileArea {

    /** A profile action's page per call state, under the profile JSON keys the SDK reads. */
    private static final String[][] STATE_URLS = {{"idle", "outgoing"}, {"ringing", "incoming"}, {"offhook", "outgoing-after-finish"}};

    private final DmaServerStub stub;

    ProfileArea(DmaServerStub stub) {
        this.stub = stub;
    }

    Reply handle(Call call) throws IOException {
        switch (call.method + " " + call.path) {
            case "GET /phone.check": return check(call);
            case "POST /phone.address2": return update(call);
            case "GET /phone.address3": return cdnList(call);
            case "GET /phone.profile": return cdnProfile(call);
            case "GET /phone.bloomer": return bloomer(call);
            case "GET /wellknown/update": return wellknownList(call);
            case "POST /wellknown/update": return wellknownFiles(call);
            default: return call.method.equals("GET") && call.path.startsWith("/assets/") ? asset(call, call.path.substring(8)) : null;
        }
    }

    /** ?profile= a profile key, or the SDK's SHA-256 of one of its phones (or the phone itself). Like the lists, names the bloomer. */
    private Reply check(Call call) {
        String wanted = call.query.get("profile");
        for (JsonElement e : companies()) {
            JsonObject company = e.getAsJsonObject();
            if (company.has("disabled") && company.get("disabled").getAsBoolean()) continue;
            boolean found = company.get("profile").getAsString().equals(wanted);
            for (JsonElement a : company.getAsJsonArray("actions")) {
                String phone = Json.str(a.getAsJsonObject(), "phone");
                found |= phone.equals(wanted) || sdkSha256(phone).equals(wanted);
            }
            if (found) return Reply.json(200, Json.obj("profiles", array(profileJson(call, company)), "bloomer", bloomerVersion()));
        }
        return Reply.json(404, Json.obj("profiles", new JsonArray()));
    }

    /**
     * The sync request: each queried profile whose version is above its "sync", and each profile
     * not queried whose version is above "sync-since" (disabled ones too, so the SDK drops them).
     */
    private Reply update(Call call) {
        JsonObject request = call.json();
        long since = request.has("sync-since") ? request.get("sync-since").getAsLong() : 0;
        Map<String, Long> queried = new TreeMap<>();
        if (request.has("query")) {
            for (JsonElement q : request.getAsJsonArray("query")) {
                JsonObject query = q.getAsJsonObject();
                queried.put(Json.str(query, "name"), query.has("sync") ? query.get("sync").getAsLong() : 0);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : companies()) {
            JsonObject company = e.getAsJsonObject();
            long version = company.get("version").getAsLong();
            Long sync = queried.get(company.get("profile").getAsString());
            if (version > (sync != null ? sync : since)) answer.add(profileJson(call, company));
        }
        return Reply.json(200, Json.obj("profiles", answer, "version", listVersion(), "bloomer", bloomerVersion()));
    }

    /** The CDN's list: name, version, download url and preload flag of each profile, with an ETag. */
    private Reply cdnList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : companies()) {
            JsonObject company = e.getAsJsonObject();
            String key = company.get("profile").getAsString();
            boolean preload = !company.has("preload") || company.get("preload").getAsBoolean();
            list.add(Json.obj("n", key, "v", company.get("version").getAsLong(),
                    "u", call.base(false) + "/phone.profile?name=" + key, "a", preload ? 1 : 0));
        }
        JsonObject body = Json.obj("version", listVersion(), "bloomer", bloomerVersion(), "profiles", list);
        String etag = "\"" + DmaServerStub.hex("MD5", Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8)) + "\"";
        if (etag.equals(call.header("If-None-Match"))) return new Reply(304, null, new byte[0]).header("ETag", etag);
        return Reply.json(200, body).header("ETag", etag);
    }

    private Reply cdnProfile(Call call) {
        JsonObject company = company(call.query.get("name"));
        if (company == null) return Reply.json(404, new JsonObject());
        return Reply.json(200, Json.obj("profile", profileJson(call, company)));
    }

    /** ?version= the current bloomer version: every phone of the enabled companies, in Guava's form. */
    private Reply bloomer(Call call) throws IOException {
        if (!String.valueOf(bloomerVersion()).equals(call.query.get("version"))) return Reply.text(404, "No bloomer " + call.query.get("version"));
        List<String> phones = new ArrayList<>();
        for (JsonElement e : companies()) {
            JsonObject company = e.getAsJsonObject();
            if (company.has("disabled") && company.get("disabled").getAsBoolean()) continue;
            for (JsonElement a : company.getAsJsonArray("actions")) phones.add(Json.str(a.getAsJsonObject(), "phone"));
        }
        BloomFilter<CharSequence> filter = BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), Math.max(phones.size(), 1), 0.001);
        phones.forEach(filter::put);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        filter.writeTo(bytes);
        return new Reply(200, "application/octet-stream", bytes.toByteArray());
    }

    /** Name to MD5 of every wellknown file, with an ETag over that list; 304 when unchanged. */
    private Reply wellknownList(Call call) {
        JsonObject hashes = new JsonObject();
        for (Map.Entry<String, JsonElement> file : sorted(wellknown()).entrySet()) {
            hashes.addProperty(file.getKey(), md5(file.getValue().getAsString()));
        }
        String etag = "\"" + DmaServerStub.hex("MD5", hashes.toString().getBytes(StandardCharsets.UTF_8)) + "\"";
        if (etag.equals(call.header("If-None-Match"))) return new Reply(304, null, new byte[0]).header("ETag", etag);
        return Reply.json(200, hashes).header("ETag", etag);
    }

    /** Body: names wanted (to their old hash). Answer: "name@md5" to the file in Base64. */
    private Reply wellknownFiles(Call call) {
        JsonObject files = new JsonObject();
        for (String name : call.json().keySet()) {
            String content = Json.str(wellknown(), name);
            if (content == null) continue;
            files.addProperty(name + "@" + md5(content), Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        }
        return Reply.json(200, files);
    }

    /** A wellknown file, or profiles/KEY/PAGE (a page of the company, logo.png) or profiles/KEY.zip. */
    private Reply asset(Call call, String name) throws IOException {
        String wellknownFile = Json.str(wellknown(), name);
        if (wellknownFile != null) return new Reply(200, type(name), wellknownFile.getBytes(StandardCharsets.UTF_8));
        String[] parts = name.split("/");
        if (parts.length == 2 && parts[0].equals("profiles") && parts[1].endsWith(".zip")) {
            JsonObject company = company(parts[1].substring(0, parts[1].length() - 4));
            if (company != null) return new Reply(200, "application/zip", zip(company));
        }
        if (parts.length == 3 && parts[0].equals("profiles")) {
            byte[] file = companyFile(company(parts[1]), parts[2]);
            if (file != null) return new Reply(200, type(parts[2]), file);
        }
        return Reply.text(404, "No asset " + name);
    }

    /** The SDK's form of a company: its profile JSON, with absolute urls to this server's assets. */
    private JsonObject profileJson(Call call, JsonObject company) {
        String key = company.get("profile").getAsString();
        String assets = call.base(false) + "/assets/profiles/" + key + "/";
        JsonArray phones = new JsonArray();
        for (JsonElement e : company.getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject().deepCopy();
            for (String[] state : STATE_URLS) {
                JsonElement page = action.remove(state[0]);
                if (page != null) action.addProperty(state[1], assets + page.getAsString());
            }
            phones.add(action);
        }
        JsonObject profile = Json.obj("profile", key, "version", company.get("version").getAsLong(),
                "search-title", Json.str(company, "name"), "logo", assets + "logo.png",
                "profile-view", assets + "index.html", "phones", phones, "disabled", company.get("disabled"));
        if (company.has("zip") && company.get("zip").getAsBoolean()) {
            profile.addProperty("app-root", "zip://" + call.base(false).substring(7) + "/assets/profiles/" + key + ".zip/index.html");
        }
        return profile;
    }

    /** A page of the company in a frame with its name and logo, or its logo: a square of its colour. */
    private static byte[] companyFile(JsonObject company, String file) throws IOException {
        if (company == null) return null;
        if (file.equals("logo.png")) {
            BufferedImage logo = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = logo.createGraphics();
            g.setColor(Color.decode(Json.str(company, "color")));
            g.fillRect(0, 0, 96, 96);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", png);
            return png.toByteArray();
        }
        String page = Json.str(company.getAsJsonObject("pages"), file);
        if (page == null) return null;
        String name = Json.str(company, "name");
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<img src=\"logo.png\" alt=\"" + name + "\" width=\"48\" height=\"48\"><h1>" + name + "</h1>"
                + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The profile's app: its pages and logo in one zip. */
    private static byte[] zip(JsonObject company) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : company.getAsJsonObject("pages").keySet()) {
                zip.putNextEntry(new ZipEntry(file));
                zip.write(companyFile(company, file));
            }
            zip.putNextEntry(new ZipEntry("logo.png"));
            zip.write(companyFile(company, "logo.png"));
        }
        return bytes.toByteArray();
    }

    private JsonArray companies() {
        return stub.data.getAsJsonArray("companies");
    }

    JsonObject company(String key) {
        for (JsonElement e : companies()) {
            if (e.getAsJsonObject().get("profile").getAsString().equals(key)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject wellknown() {
        return stub.data.getAsJsonObject("wellknown");
    }

    private static Map<String, JsonElement> sorted(JsonObject o) {
        Map<String, JsonElement> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue());
        return map;
    }

    private long listVersion() {
        long version = 0;
        for (JsonElement e : companies()) version = Math.max(version, e.getAsJsonObject().get("version").getAsLong());
        return version;
    }

    /** The phone filter's version: the sum of the companies' versions, so it moves with any company's change. */
    private long bloomerVersion() {
        long version = 0;
        for (JsonElement e : companies()) version += e.getAsJsonObject().get("version").getAsLong();
        return version;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static String md5(String content) {
        return DmaServerStub.hex("MD5", content.getBytes(StandardCharsets.UTF_8));
    }

    /** The SDK's hash of a phone for phone.check: SHA-256 in hex, each byte without a leading zero. */
    private static String sdkSha256(String phone) {
        StringBuilder sb = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(phone.getBytes(StandardCharsets.UTF_8))) {
                sb.append(Integer.toHexString(b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String type(String name) {
        if (name.endsWith(".html")) return "text/html; charset=UTF-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".js")) return "application/javascript; charset=UTF-8";
        if (name.endsWith(".css")) return "text/css; charset=UTF-8";
        return name.endsWith(".json") ? "application/json; charset=UTF-8" : "application/octet-stream";
    }
}
