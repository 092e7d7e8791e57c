/*
 * Part of the SDK server stand-in (see DmaServerStub): the visitor chat of app/chat/visitor. Each
 * company of the data file with a "chat" account answers under /api/account/{account}: the
 * account's links, a visit (session) with its keep-alive, info and custom variables, availability
 * and waiting time, and chats whose agent answers each line the visitor sends. Links are absolute,
 * in the scheme and host the client used. Requests carry "Authorization: LivePerson appKey=...".
 */
package stubs.dmaserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;
import stubs.backend.Json;

final class ChatArea {

    private static final int VISIT_MAX_AGE_SECONDS = 600;

    private static final class Visit {
        final long visitorId;
        final Map<String, String> variables = new HashMap<>();

        Visit(long visitorId) {
            this.visitorId = visitorId;
        }
    }

    private static final class Chat {
        final JsonObject company;
        String state;
        final JsonArray events = new JsonArray();

        Chat(JsonObject company) {
            this.company = company;
        }
    }

    private final DmaServerStub stub;
    private final Map<String, Visit> visits = new HashMap<>();
    private final Map<String, Chat> chats = new HashMap<>();
    private long lastVisitorId = 7000;

    ChatArea(DmaServerStub stub) {
        this.stub = stub;
    }

    Reply handle(Call call) {
        String[] p = call.path.split("/");
        if (p.length < 4 || !p[1].equals("api") || !p[2].equals("account")) return null;
        JsonObject company = null;
        for (JsonElement e : stub.data.getAsJsonArray("companies")) {
            JsonObject chat = e.getAsJsonObject().getAsJsonObject("chat");
            if (chat != null && p[3].equals(Json.str(chat, "account"))) company = e.getAsJsonObject();
        }
        if (company == null) return Reply.json(404, Json.obj("error", "No account " + p[3]));
        JsonObject account = company.getAsJsonObject("chat");
        if (!("LivePerson appKey=" + Json.str(account, "appKey")).equals(call.header("Authorization"))) {
            return Reply.json(401, Json.obj("error", "Wrong appKey"));
        }
        String base = call.base(call.tls) + "/api/account/" + p[3];
        String route = call.method + " " + String.join("/", Arrays.copyOfRange(p, 4, p.length)).replaceAll("^(visit|chat)/\\d+", "$1/ID");
        String id = p.length > 5 ? p[5] : null;
        switch (route) {
            case "GET ":
                return Reply.json(200, Json.obj("account", Json.obj("link", links(
                        "chat-request", base + "/chat/request", "chat-availability", base + "/chat/availability",
                        "chat-estimatedWaitTime", base + "/chat/estimatedWaitTime", "visit", base + "/visit"))));
            case "POST visit": {
                List<String> known = DmaServerStub.xml(call.text(), "visitorId");
                long visitorId = known.isEmpty() ? ++lastVisitorId : Long.parseLong(known.get(0));
                String visitId = String.valueOf(visits.size() + 1);
                visits.put(visitId, new Visit(visitorId));
                return new Reply(201, null, new byte[0]).header("Location", base + "/visit/" + visitId);
            }
            case "GET chat/availability":
                return Reply.json(200, Json.obj("availability", available(account, call.query.get("skill"))));
            case "GET chat/estimatedWaitTime": {
                int waiting = 0;
                for (Chat chat : chats.values()) if (chat.company == company && "waiting".equals(chat.state)) waiting++;
                return Reply.json(200, Json.obj("estimatedWaitTime", available(account, call.query.get("skill")) ? waiting * 60 : -1));
            }
            case "POST chat/request":
                return requestChat(call, company, base);
            default:
                break;
        }
        if (route.contains("visit/ID")) {
            Visit visit = visits.get(id);
            if (visit == null) return Reply.json(404, Json.obj("error", "No visit " + id));
            String self = base + "/visit/" + id;
            switch (route) {
                case "GET visit/ID":
                    return Reply.json(200, Json.obj("visitId", Json.obj("link", links("self", self,
                            "chat-request", base + "/chat/request", "keep-alive", self + "/keepAlive", "info", self + "/info",
                            "custom-variables", self + "/customVariables"))));
                case "POST visit/ID/keepAlive":
                    return Reply.json(200, new JsonObject()).header("Cache-Control", "private, max-age=" + VISIT_MAX_AGE_SECONDS);
                case "GET visit/ID/info":
                    return Reply.json(200, Json.obj("info", Json.obj("visitorId", visit.visitorId)));
                case "POST visit/ID/customVariables": {
                    List<String> names = DmaServerStub.xml(call.text(), "name");
                    List<String> values = DmaServerStub.xml(call.text(), "value");
                    for (int i = 0; i < names.size() && i < values.size(); i++) visit.variables.put(names.get(i), values.get(i));
                    return Reply.json(200, Json.obj("customVariables", Json.GSON.toJsonTree(visit.variables)));
                }
                default:
                    return null;
            }
        }
        Chat chat = chats.get(id);
        if (chat == null || !route.contains("chat/ID")) return null;
        String self = base + "/chat/" + id;
        switch (route) {
            case "GET chat/ID": {
                long from = call.query.containsKey("from") ? Long.parseLong(call.query.get("from")) : 0;
                JsonArray events = new JsonArray();
                for (JsonElement e : chat.events) {
                    if (e.getAsJsonObject().get("@id").getAsLong() > from) events.add(e);
                }
                return Reply.json(200, Json.obj("chat", Json.obj(
                        "link", links("self", self, "events", self + "/events", "next", self + "?from=" + chat.events.size()),
                        "info", Json.obj("state", chat.state), "events", Json.obj("event", events))));
            }
            case "POST chat/ID/events": {
                List<String> texts = DmaServerStub.xml(call.text(), "text");
                if (texts.isEmpty() || !"chatting".equals(chat.state)) return Reply.json(400, Json.obj("error", "Not chatting"));
                event(chat, "line", "by", "you", "text", texts.get(0));
                event(chat, "line", "by", agent(chat), "text", answer(chat.company, texts.get(0)));
                return Reply.json(200, Json.obj("events", chat.events.size()));
            }
            default:
                return null;
        }
    }

    /**
     * A new chat: "chatting" at once, with the agent's greeting (and an answer to the last line the
     * visitor wrote before), when an agent of the account covers the skill; else "waiting".
     */
    private Reply requestChat(Call call, JsonObject company, String base) {
        JsonObject account = company.getAsJsonObject("chat");
        String skill = DmaServerStub.xml(call.text(), "skill").stream().findFirst().orElse(null);
        Chat chat = new Chat(company);
        String id = String.valueOf(chats.size() + 1);
        chats.put(id, chat);
        if (!available(account, skill)) {
            chat.state = "waiting";
            event(chat, "state", "state", chat.state);
        } else {
            chat.state = "chatting";
            event(chat, "state", "state", chat.state);
            event(chat, "line", "by", agent(chat), "text", "Olá, aqui é " + agent(chat) + " da " + Json.str(company, "name") + ".");
            // Lines the visitor wrote before the chat follow a blank line in the pre-chat lines.
            List<String> lines = DmaServerStub.xml(call.text(), "line");
            int blank = lines.indexOf(" ");
            if (blank >= 0 && blank < lines.size() - 1) {
                event(chat, "line", "by", agent(chat), "text", answer(company, lines.get(lines.size() - 1)));
            }
        }
        return new Reply(201, null, new byte[0]).header("Location", base + "/chat/" + id);
    }

    /** The agent answers with the phone of each action of the company the line names, else lists them. */
    private static String answer(JsonObject company, String line) {
        StringBuilder named = new StringBuilder();
        List<String> all = new ArrayList<>();
        for (JsonElement e : company.getAsJsonArray("actions")) {
            String name = Json.str(e.getAsJsonObject(), "name");
            all.add(name);
            if (line.toLowerCase().contains(name.toLowerCase())) {
                named.append(named.length() == 0 ? "" : " ").append(name).append(": ").append(Json.str(e.getAsJsonObject(), "phone")).append('.');
            }
        }
        if (named.length() > 0) return "Você pode falar direto com " + named;
        return "Recebi: \"" + line + "\". Posso ajudar com " + String.join(", ", all) + ".";
    }

    private static boolean available(JsonObject account, String skill) {
        if (!account.has("online") || !account.get("online").getAsBoolean()) return false;
        if (skill == null || skill.isEmpty()) return true;
        for (JsonElement s : account.getAsJsonArray("skills")) if (s.getAsString().equalsIgnoreCase(skill)) return true;
        return false;
    }

    private static String agent(Chat chat) {
        return Json.str(chat.company.getAsJsonObject("chat"), "agent");
    }

    private static void event(Chat chat, String type, String... fields) {
        JsonObject event = Json.obj("@id", String.valueOf(chat.events.size() + 1), "@type", type);
        for (int i = 0; i < fields.length; i += 2) event.addProperty(fields[i], fields[i + 1]);
        chat.events.add(event);
    }

    private static JsonArray links(String... relHref) {
        JsonArray links = new JsonArray();
        for (int i = 0; i < relHref.length; i += 2) links.add(Json.obj("@rel", relHref[i], "@href", relHref[i + 1]));
        return links;
    }
}
