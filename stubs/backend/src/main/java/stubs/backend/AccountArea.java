/*
 * Part of the backend stand-in (see BackendStub): configuration, company check by CNPJ, login by
 * code, registration and its e-mail confirmation, home, notifications, CEP, fibre and telesales.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;

final class AccountArea {

    /** A login code as it was sent to a phone. */
    private static final class Code {
        final String cnpj;
        final String code;
        final long sentAt = System.currentTimeMillis();

        Code(String cnpj, String code) {
            this.cnpj = cnpj;
            this.code = code;
        }
    }

    private final BackendStub stub;
    private final JsonObject data;
    private final Map<String, Code> codes = new ConcurrentHashMap<>();

    AccountArea(BackendStub stub) {
        this.stub = stub;
        this.data = stub.data;
        stub.on("GET", "/2/config", false, c -> Reply.json(200, data.get("config")));
        stub.on("POST", "/4/auth/checaEmpresa", false, this::checkCompany);
        stub.on("POST", "/services/v2/minhaoiempresa/authToken/generateToken", false, this::requestCode);
        stub.on("POST", "/1/auth/tipoAutenticacao", false, this::validateCode);
        stub.on("PUT", "/1/auth/cadastro", true, this::register);
        stub.on("POST", "/1/auth/checaCadastro", true, this::checkRegister);
        stub.on("POST", "/5/home", true, this::home);
        stub.on("POST", "/1/notification/pull", true, this::pullNotifications);
        stub.on("POST", "/1/notification/register", true, this::registerDevice);
        stub.on("GET", "/1/notification/callback", false, this::track);
        stub.on("GET", "/1/public/cep/{cep}", false, this::address);
        stub.on("POST", "/1/public/consultaFibra", false, this::fiber);
        stub.on("POST", "/1/public/queroSerCliente", false, this::lead);
        // For a run by hand: what the stand-in "sent", and the link of the confirmation e-mail.
        stub.on("GET", "/stub/sms/{phone}", false, c -> text(stub.lastSms(c.param("phone"))));
        stub.on("GET", "/stub/mail/{email}", false, c -> text(stub.lastMail(c.param("email"))));
        stub.on("GET", "/stub/confirmar/{code}", false, this::confirm);
        stub.on("GET", "/stub/push/{cnpj}", false, c -> Reply.json(200, Json.GSON.toJsonTree(
                stub.push(c.param("cnpj"), c.query.get("titulo"), c.query.get("mensagem"), c.query.get("target")))));
    }

    private static Reply text(String text) {
        return text == null ? Reply.text(404, "nada enviado") : Reply.text(200, text);
    }

    private Reply checkCompany(Call c) {
        String cnpj = Json.digits(Json.str(c.json(), "doc"));
        if (cnpj.length() != 14) return Reply.base(400, "CNPJ inválido", "Confira o número do CNPJ.", null, null);
        for (JsonElement e : data.getAsJsonArray("naoEmpresariais")) {
            if (cnpj.equals(e.getAsString())) {
                return Reply.base(403, "Atenção", "Este CNPJ não pertence a um cliente empresarial.", null, null);
            }
        }
        JsonObject company = stub.company(cnpj);
        if (company != null) {
            return Reply.base(200, null, null, "SCREEN_LOGIN_BY_PHONE",
                    Json.obj("nome", Json.str(company, "nome"), "cnpj", cnpj, "doc", cnpj));
        }
        return Reply.base(404, "CNPJ não encontrado", "Este CNPJ ainda não é nosso cliente.", "SCREEN_CNPJ_NOT_FOUND", prospect(cnpj));
    }

    /** A not-yet-client company known to have pre-approved credit, in the shape of DocumentNotFoundResponse. */
    private JsonObject prospect(String cnpj) {
        for (JsonElement e : data.getAsJsonArray("prospects")) {
            if (cnpj.equals(Json.str(e.getAsJsonObject(), "cnpj"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply requestCode(Call c) {
        JsonObject company = stub.company(Json.str(c.json(), "doc"));
        if (company == null) return Reply.base(404, "CNPJ não encontrado", "Identifique a empresa novamente.", null, null);
        String msisdn = Json.digits(Json.str(c.json(), "msisdn"));
        if (msisdn.length() < 12 || msisdn.length() > 13) {
            return Reply.base(400, "Telefone inválido", "Confira o número do telefone.", null, null);
        }
        // A phone that is not a line of the company gets no code: the app offers the fibre check.
        if (!lines(company).contains("," + msisdn.substring(2) + ",")) {
            return Reply.base(200, null, null, "TELA_CEP", new JsonObject());
        }
        Code last = codes.get(msisdn);
        if (last != null && System.currentTimeMillis() - last.sentAt < data.get("intervaloReenvioSegundos").getAsLong() * 1000) {
            return Reply.base(401, "Aguarde", "Um código acabou de ser enviado.", null, null);
        }
        String code = String.format("%06d", stub.random.nextInt(1000000));
        codes.put(msisdn, new Code(Json.digits(Json.str(company, "cnpj")), code));
        stub.sendSms(msisdn, "Seu codigo de acesso: " + code);
        boolean mobile = msisdn.length() == 13 && msisdn.charAt(4) == '9';
        return Reply.base(200, null, null, mobile ? "SCREEN_VALIDATE_SMS_CODE" : "SCREEN_VALIDATE_VOICE_CODE", new JsonObject());
    }

    private static String lines(JsonObject company) {
        StringBuilder lines = new StringBuilder(",");
        for (JsonElement e : Json.arr(company, "telefones")) lines.append(Json.digits(e.getAsString())).append(',');
        for (JsonElement e : Json.arr(company, "produtos")) lines.append(Json.str(e.getAsJsonObject(), "identificador")).append(',');
        return lines.toString();
    }

    /** X-MIP-Authorization: "VOICE_SMS " + Base64("55" + phone + ":" + code). */
    private Reply validateCode(Call c) {
        String pair = null;
        for (String v : c.headers.getOrDefault("X-MIP-Authorization", Collections.emptyList())) {
            if (v.startsWith("VOICE_SMS ")) {
                try {
                    pair = new String(Base64.getMimeDecoder().decode(v.substring(10).trim()), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        if (pair == null || !pair.contains(":")) return Reply.base(400, "Atenção", "Código não informado.", null, null);
        String msisdn = pair.substring(0, pair.indexOf(':'));
        Code sent = codes.get(msisdn);
        if (sent == null || !sent.code.equals(pair.substring(pair.indexOf(':') + 1))
                || !sent.cnpj.equals(Json.digits(Json.str(c.json(), "doc")))) {
            return Reply.base(401, "Código inválido", "O código não confere com o enviado.", null, null);
        }
        codes.remove(msisdn);
        String token = stub.openSession(sent.cnpj);
        Reply reply = Reply.base(200, "Bem-vindo", "Código validado.", "SCREEN_REGISTER", null);
        reply.headers.put("X-MIP-USER-TOKEN", token);
        return reply;
    }

    private Reply register(Call c) {
        JsonObject body = c.json();
        if (!Json.digits(Json.str(body, "doc")).equals(Json.str(c.company, "cnpj"))) {
            return Reply.base(403, "Atenção", "O cadastro é de outra empresa.", null, null);
        }
        String name = Json.str(body, "nome");
        String email = Json.str(body, "email");
        if (Json.empty(name) || !Json.isEmail(email)) {
            return Reply.base(400, "Dados inválidos", "Informe nome e um e-mail válido.", null, null);
        }
        String id = Json.str(body, "id");
        JsonObject reg = id == null ? registration(c.company, email) : registrationById(c.company, id);
        if (reg == null && id != null) return Reply.base(404, "Cadastro não encontrado", "Entre novamente.", null, null);
        if (reg == null) {
            reg = Json.obj("id", stub.sequence.incrementAndGet(), "email", email, "confirmado", false);
            Json.arr(c.company, "cadastros").add(reg);
        }
        boolean newEmail = !email.equalsIgnoreCase(Json.str(reg, "email"));
        reg.addProperty("nome", name);
        reg.addProperty("telefone", Json.str(body, "telefone"));
        reg.addProperty("email", email);
        if (newEmail) reg.addProperty("confirmado", false);
        if (Json.flag(reg, "confirmado")) {
            return Reply.base(200, "Dados atualizados", "Seu cadastro foi atualizado.", "SCREEN_HOME", null);
        }
        String confirmation = stub.newToken();
        reg.addProperty("codigoConfirmacao", confirmation);
        stub.sendMail(email, "Olá, " + name + ". Confirme seu cadastro: "
                + stub.getUrl() + "/stub/confirmar/" + confirmation);
        return Reply.base(200, "Cadastro realizado", "Enviamos um e-mail de confirmação para " + email + ".",
                "SCREEN_CONFIRM_REGISTER", null);
    }

    private Reply confirm(Call c) {
        for (JsonElement company : data.getAsJsonArray("empresas")) {
            for (JsonElement e : Json.arr(company.getAsJsonObject(), "cadastros")) {
                JsonObject reg = e.getAsJsonObject();
                if (c.param("code").equals(Json.str(reg, "codigoConfirmacao"))) {
                    reg.addProperty("confirmado", true);
                    reg.remove("codigoConfirmacao");
                    return Reply.text(200, "Cadastro de " + Json.str(reg, "email") + " confirmado.");
                }
            }
        }
        return Reply.text(404, "Link de confirmação inválido ou já usado.");
    }

    private Reply checkRegister(Call c) {
        JsonObject reg = registration(c.company, Json.str(c.json(), "email"));
        if (reg == null) return Reply.base(404, "Cadastro não encontrado", "Faça seu cadastro novamente.", null, null);
        if (!Json.flag(reg, "confirmado")) {
            return Reply.base(403, "Confirme seu cadastro", "Abra o link que enviamos para " + Json.str(reg, "email") + ".", null, null);
        }
        return Reply.ok("Cadastro confirmado", "Seu cadastro está ativo.");
    }

    private Reply home(Call c) {
        if (!Json.digits(Json.str(c.json(), "doc")).equals(Json.str(c.company, "cnpj"))) {
            return Reply.base(403, "Atenção", "Esta sessão é de outra empresa.", null, null);
        }
        JsonObject reg = registration(c.company, Json.str(c.json(), "email"));
        if (reg == null || !Json.flag(reg, "confirmado")) {
            return Reply.base(404, "Cadastro não encontrado", "Faça seu cadastro novamente.", null, null);
        }
        int unread = 0;
        for (JsonElement e : Json.arr(c.company, "notificacoes")) if (!Json.flag(e.getAsJsonObject(), "lida")) unread++;
        JsonObject home = Json.obj("menu", data.get("menu"), "empresa", companyView(c.company), "notificacao", unread,
                "mensagem", "Olá, " + Json.str(reg, "nome") + "!", "cadastro", registerView(c.company, reg));
        return Reply.base(200, null, null, Json.flag(c.company, "tombamento") ? "SCREEN_HOME_TOMBAMENTO" : "SCREEN_HOME", home);
    }

    JsonObject registration(JsonObject company, String email) {
        for (JsonElement e : Json.arr(company, "cadastros")) {
            if (email != null && email.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject registrationById(JsonObject company, String id) {
        for (JsonElement e : Json.arr(company, "cadastros")) {
            if (Json.id(Json.str(e.getAsJsonObject(), "id")) == Json.id(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject registerView(JsonObject company, JsonObject reg) {
        return Json.obj("id", Json.num(reg, "id", 0), "doc", Json.str(company, "cnpj"), "type", "CNPJ_14",
                "nome", Json.str(reg, "nome"), "telefone", Json.str(reg, "telefone"), "email", Json.str(reg, "email"));
    }

    /** The company as the app's Company entity reads it, with each product's motives and bill months. */
    private JsonObject companyView(JsonObject company) {
        JsonArray products = new JsonArray();
        for (JsonElement e : Json.arr(company, "produtos")) {
            JsonObject product = e.getAsJsonObject();
            JsonArray motives = new JsonArray();
            for (JsonElement m : data.getAsJsonArray("motivos")) {
                if (Json.str(m.getAsJsonObject(), "produtos").contains(Json.str(product, "chave"))) motives.add(m);
            }
            JsonArray months = new JsonArray();
            for (BillArea.Bill bill : BillArea.bills(company)) {
                if (bill.product == product) months.add(Json.obj("mes", bill.month.getMonthValue(), "ano", bill.month.getYear()));
            }
            products.add(Json.obj("regiao", Json.str(product, "regiao"), "identificador", Json.str(product, "identificador"),
                    "idProduto", Json.num(product, "idProduto", 0), "nome", Json.str(product, "nome"), "chave", Json.str(product, "chave"),
                    "idPlanta", Json.num(product, "idPlanta", 0), "ddd", Json.str(product, "ddd"), "motivo", motives,
                    "periodo2ViaContas", months));
        }
        String cnpj = Json.str(company, "cnpj");
        return Json.obj("nome", Json.str(company, "nome"), "cnpj", cnpj, "doc", cnpj, "email", Json.str(company, "email"),
                "endereco", company.get("endereco"), "dadosCredito", company.get("dadosCredito"),
                "contaOnline", company.get("contaOnline"), "produtos", products);
    }

    private Reply pullNotifications(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(c.company, "notificacoes")) {
            JsonObject n = e.getAsJsonObject();
            long date = n.has("data") ? n.get("data").getAsLong()
                    : Json.epochMillis(LocalDate.now().minusDays(Json.num(n, "diasAtras", 0)));
            list.add(Json.obj("title", Json.str(n, "titulo"), "date", date, "message", Json.str(n, "mensagem"),
                    "parameters", new JsonArray(), "read", Json.flag(n, "lida")));
            n.addProperty("lida", true);
        }
        return Reply.json(200, Json.obj("pullList", list));
    }

    private Reply registerDevice(Call c) {
        String token = Json.str(c.json(), "token");
        if (!Json.digits(Json.str(c.json(), "userKey")).equals(Json.str(c.company, "cnpj")) || Json.empty(token)) {
            return Reply.base(400, "Atenção", "Dispositivo inválido.", null, null);
        }
        c.company.add("dispositivo", c.json());
        return Reply.ok("Dispositivo registrado", null);
    }

    Map<String, String> push(String cnpj, String title, String message, String target) {
        JsonObject company = stub.company(cnpj);
        if (company == null) throw new IllegalArgumentException("unknown CNPJ " + cnpj);
        String id = "NGT" + stub.sequence.incrementAndGet();
        Json.arr(company, "notificacoes").add(Json.obj("id", id, "titulo", title, "mensagem", message,
                "data", System.currentTimeMillis(), "lida", false));
        Map<String, String> msg = new HashMap<>();
        msg.put("TRAKING_ID", id);
        msg.put("alert", title);
        msg.put("target", target);
        msg.put("to", Json.str(company, "dispositivo", "token"));
        return msg;
    }

    /** Tracking of a push: headers "traking-id" and "action" (RECEIVED, CLICKED, DISMISSED). */
    private Reply track(Call c) {
        for (JsonElement company : data.getAsJsonArray("empresas")) {
            for (JsonElement e : Json.arr(company.getAsJsonObject(), "notificacoes")) {
                JsonObject n = e.getAsJsonObject();
                if (c.header("traking-id") != null && c.header("traking-id").equals(Json.str(n, "id"))) {
                    Json.arr(n, "eventos").add(String.valueOf(c.header("action")));
                    if ("CLICKED".equals(c.header("action"))) n.addProperty("lida", true);
                    return Reply.ok(null, null);
                }
            }
        }
        return Reply.base(404, null, "Notificação desconhecida.", null, null);
    }

    private Reply address(Call c) {
        JsonObject address = Json.o(data.getAsJsonObject("ceps"), Json.digits(c.param("cep")));
        return address == null ? Reply.base(404, "CEP não encontrado", "Confira o CEP.", null, null) : Reply.json(200, address);
    }

    private Reply fiber(Call c) {
        String cep = Json.digits(Json.str(c.json(), "cep"));
        if (cep.length() != 8) return Reply.base(400, "CEP inválido", "Confira o CEP.", null, null);
        for (JsonElement prefix : data.getAsJsonArray("coberturaFibra")) {
            if (cep.startsWith(prefix.getAsString())) {
                JsonObject fiber = data.getAsJsonObject("fibra");
                return Reply.json(200, Json.obj("deeplink", Json.str(fiber, "deeplink") + "?cep=" + cep,
                        "url", Json.str(fiber, "url") + "?cep=" + cep));
            }
        }
        return Reply.base(404, "Fibra indisponível", "Ainda não temos fibra no CEP " + cep + ".", null, null);
    }

    private Reply lead(Call c) {
        JsonObject body = c.json();
        String phone = Json.digits(Json.str(body, "telefone"));
        if (Json.empty(Json.str(body, "nome")) || !Json.isEmail(Json.str(body, "email")) || phone.length() < 10 || phone.length() > 11) {
            return Reply.base(400, "Dados inválidos", "Informe nome, e-mail e telefone válidos.", null, null);
        }
        JsonArray chosen = Json.arr(body, "produto");
        if (chosen.size() == 0) return Reply.base(400, "Atenção", "Escolha ao menos um produto.", null, null);
        for (JsonElement p : chosen) {
            if (!offered(Json.o(data, "config").getAsJsonArray("produtoLeading"), Json.num(p.getAsJsonObject(), "id", -1))) {
                return Reply.base(400, "Atenção", "Produto desconhecido.", null, null);
            }
        }
        String protocol = "L" + stub.sequence.incrementAndGet();
        Json.arr(data, "leads").add(Json.obj("protocolo", protocol, "pedido", body));
        return Reply.ok("Recebemos seu contato", "Um consultor vai ligar para você. Protocolo " + protocol + ".");
    }

    /** Whether the configured leading products (with their children) hold this id. */
    private static boolean offered(JsonArray products, int id) {
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (Json.num(p, "id", -1) == id || p.has("filhos") && offered(p.getAsJsonArray("filhos"), id)) return true;
        }
        return false;
    }
}
