/*
 * Part of the backend stand-in (see BackendStub): service requests. The ones a company has in
 * data.json and the ones the app creates (each with a protocol number) are listed, detailed with
 * their status timeline, evaluated and reopened.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;

final class RequestArea {

    private final BackendStub stub;
    private final JsonObject data;

    RequestArea(BackendStub stub) {
        this.stub = stub;
        this.data = stub.data;
        for (JsonElement company : data.getAsJsonArray("empresas")) {
            for (JsonElement r : Json.arr(company.getAsJsonObject(), "solicitacoes")) {
                JsonObject request = r.getAsJsonObject();
                LocalDate opened = LocalDate.now().minusDays(Json.num(request, "diasAtras", 0));
                String status = Json.str(request, "status");
                open(request, opened);
                if (!"ABERTO".equals(status)) flow(request, status, opened.plusDays(1));
            }
        }
        stub.on("POST", "/1/solicitacao", true, this::list);
        stub.on("POST", "/1/solicitacao/{id}", true, this::detail);
        stub.on("POST", "/1/solicitacao/nova", true, c -> create(c, "nova"));
        stub.on("POST", "/2/solicitacao/altTitularidade", true, c -> create(c, "email"));
        stub.on("POST", "/2/solicitacao/altEndereco", true, c -> create(c, "email"));
        stub.on("POST", "/2/solicitacao/valorConta", true, c -> create(c, "periodos"));
        stub.on("POST", "/2/solicitacao/solicitarFatura", true, c -> create(c, "periodos"));
        stub.on("POST", "/2/solicitacao/informePagamento", true, c -> create(c, "periodos"));
        stub.on("POST", "/2/solicitacao/altEnderecoCobranca", true, c -> create(c, "cobranca"));
        stub.on("POST", "/2/solicitacao/altVencimento", true, c -> create(c, "vencimento"));
        stub.on("POST", "/2/avaliacao/nova", true, c -> evaluate(c, false));
        stub.on("POST", "/1/solicitacao/reabertura", true, c -> evaluate(c, true));
        stub.on("POST", "/1/tecnico-virtual/callback", true, this::virtualTechnician);
    }

    /** Gives a request its id, protocol number and first status. */
    private void open(JsonObject request, LocalDate day) {
        long id = stub.sequence.incrementAndGet();
        request.addProperty("id", id);
        request.addProperty("protocolo", day.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", id));
        request.addProperty("criada", day.format(Json.DAY));
        flow(request, "ABERTO", day);
    }

    private static void flow(JsonObject request, String status, LocalDate day) {
        request.addProperty("status", status);
        Json.arr(request, "fluxo").add(Json.obj("dataCriacao", day.format(Json.DAY), "status", status));
    }

    private Reply list(Call c) {
        if (!Json.digits(Json.str(c.json(), "doc")).equals(Json.str(c.company, "cnpj"))) {
            return Reply.base(403, "Atenção", "Esta sessão é de outra empresa.", null, null);
        }
        String status = Json.str(c.json(), "status");
        JsonArray list = new JsonArray();
        JsonArray all = Json.arr(c.company, "solicitacoes");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (!Json.empty(status) && !status.equals(Json.str(r, "status"))) continue;
            JsonObject product = product(c.company, Json.str(r, "idProduto"));
            JsonObject motive = motive(product, Json.str(r, "motivo"));
            list.add(Json.obj("id", Json.num(r, "id", 0), "statusAtual", statusLabel(Json.str(r, "status")),
                    "dataCriacao", Json.str(r, "criada"), "msisdn", Json.str(product, "identificador"),
                    "produto", Json.str(product, "nome"), "canal", channelLabel(motive), "nomeUsuario", Json.str(r, "nomeContato"),
                    "protocolo", Json.str(r, "protocolo"), "podeAvaliar", evaluable(r)));
        }
        return Reply.base(200, null, null, null, Json.obj("solicitacao", list));
    }

    private Reply detail(Call c) {
        JsonObject r = request(c.company, c.param("id"));
        if (r == null) return Reply.base(404, "Solicitação não encontrada", "Confira o protocolo.", null, null);
        JsonObject product = product(c.company, Json.str(r, "idProduto"));
        JsonArray identifiers = new JsonArray();
        for (JsonElement plant : Json.arr(r, "plantas")) {
            JsonObject p = plant(c.company, plant.getAsString());
            if (p != null) identifiers.add(Json.str(p, "identificador"));
        }
        if (identifiers.size() == 0) identifiers.add(Json.str(product, "identificador"));
        JsonArray flow = new JsonArray();
        for (JsonElement f : Json.arr(r, "fluxo")) {
            String status = Json.str(f.getAsJsonObject(), "status");
            flow.add(Json.obj("dataCriacao", Json.str(f.getAsJsonObject(), "dataCriacao"),
                    "status", Json.obj("chave", status, "valor", statusLabel(status))));
        }
        String period = Json.str(r, "periodo");
        if (period == null && r.has("periodoLista")) period = String.join(", ", Json.GSON.fromJson(r.get("periodoLista"), String[].class));
        int dueDay = Json.num(r, "novoVencimento", 0);
        return Reply.base(200, null, null, null, Json.obj("id", Json.num(r, "id", 0), "protocolo", Json.str(r, "protocolo"),
                "produto", product, "motivo", motive(product, Json.str(r, "motivo")), "periodo", period, "endereco", r.get("endereco"),
                "descricao", Json.str(r, "descricao"), "nomeContato", Json.str(r, "nomeContato"),
                "telefoneContato", Json.str(r, "telefoneContato"), "identificadores", identifiers, "fluxo", flow,
                "novoVencimento", dueDay > 0 ? String.valueOf(dueDay) : null, "podeAvaliar", evaluable(r),
                "avaliada", r.has("avaliacao"), "prazoExpirado", dueDay > 0 && LocalDate.now().getDayOfMonth() > dueDay));
    }

    private Reply create(Call c, String kind) {
        JsonObject body = c.json();
        if (!Json.digits(Json.str(body, "empresa", "doc")).equals(Json.str(c.company, "cnpj"))) {
            return Reply.base(403, "Atenção", "Esta sessão é de outra empresa.", null, null);
        }
        JsonObject product = product(c.company, Json.str(body, "produto"));
        if (product == null || motive(product, Json.str(body, "motivo")) == null) {
            return Reply.base(400, "Atenção", "Escolha um produto e um motivo válidos.", null, null);
        }
        for (JsonElement plant : Json.arr(body, "plantas")) {
            if (plant(c.company, plant.getAsString()) == null) return Reply.base(400, "Atenção", "Linha desconhecida.", null, null);
        }
        String email = Json.str(body, "emailDestinatario");
        JsonObject address = Json.o(body, "endereco");
        if ("periodos".equals(kind) && Json.arr(body, "periodoLista").size() == 0) {
            return Reply.base(400, "Atenção", "Informe o período.", null, null);
        } else if ("email".equals(kind) && !Json.isEmail(email)) {
            return Reply.base(400, "Atenção", "Informe um e-mail válido.", null, null);
        } else if ("cobranca".equals(kind) && (Json.digits(Json.str(address, "cep")).length() != 8
                || Json.empty(Json.str(address, "logradouro")) || Json.empty(Json.str(address, "numero")))) {
            return Reply.base(400, "Atenção", "Informe o endereço completo.", null, null);
        } else if ("vencimento".equals(kind) && !dueDates(product).contains("\"" + Json.num(body, "novoVencimento", -1) + "\"")) {
            return Reply.base(400, "Atenção", "Escolha uma das datas de vencimento oferecidas.", null, null);
        }
        JsonObject request = Json.obj("idProduto", Json.str(product, "idProduto"), "motivo", Json.str(body, "motivo"),
                "plantas", body.get("plantas"), "descricao", Json.str(body, "descricao"), "nomeContato", Json.str(body, "nomeContato"),
                "telefoneContato", Json.str(body, "telefoneContato"), "periodo", Json.str(body, "periodo"),
                "periodoLista", body.get("periodoLista"), "endereco", address, "novoVencimento", body.get("novoVencimento"));
        open(request, LocalDate.now());
        Json.arr(c.company, "solicitacoes").add(request);
        String protocol = Json.str(request, "protocolo");
        if ("email".equals(kind)) {
            stub.sendMail(email, "Solicitação " + protocol + " (" + Json.str(motive(product, Json.str(body, "motivo")), "nome")
                    + "): preencha o formulário anexo e responda a este e-mail com os documentos.");
        }
        return Reply.base(200, "Solicitação registrada", "Anote o protocolo " + protocol + ".", null, Json.obj("protocolo", protocol));
    }

    /** Evaluation (positiva: score, or negativa: motive) of a concluded request; a reopening carries a negativa. */
    private Reply evaluate(Call c, boolean reopen) {
        JsonObject body = c.json();
        JsonObject r = request(c.company, Json.str(body, "solicitacao", "id"));
        if (r == null) return Reply.base(404, "Solicitação não encontrada", "Confira o protocolo.", null, null);
        if (!evaluable(r)) return Reply.base(400, "Atenção", "Esta solicitação não pode ser avaliada.", null, null);
        JsonObject config = data.getAsJsonObject("config");
        if (Json.o(body, "positiva") != null && !reopen) {
            int score = Json.num(Json.o(body, "positiva"), "recomendacao", -1);
            if (score < 0 || score > 10) return Reply.base(400, "Atenção", "Dê uma nota de 0 a 10.", null, null);
            if (score < Json.num(config, "notaLimiteRecomendacao", 5) && Json.empty(Json.str(body, "obs"))) {
                return Reply.base(400, "Atenção", "Conte-nos o que aconteceu.", null, null);
            }
        } else if (!configValue("motivoNaoFechamento", Json.str(body, "negativa", "motivoNaoFechamento")).isPresent()) {
            return Reply.base(400, "Atenção", "Escolha o motivo.", null, null);
        }
        r.add("avaliacao", body);
        if (!reopen) return Reply.ok("Obrigado!", "Sua avaliação foi registrada.");
        JsonObject changed = Json.o(body, "solicitacao");
        for (String key : new String[]{"descricao", "nomeContato", "telefoneContato"}) {
            if (!Json.empty(Json.str(changed, key))) r.addProperty(key, Json.str(changed, key));
        }
        flow(r, "REABERTO", LocalDate.now());
        return Reply.ok("Solicitação reaberta", "A solicitação " + Json.str(r, "protocolo") + " foi reaberta.");
    }

    private Reply virtualTechnician(Call c) {
        if (plant(c.company, Json.str(c.json(), "idPlanta")) == null) {
            return Reply.base(400, "Atenção", "Linha desconhecida.", null, null);
        }
        Json.arr(c.company, "tecnicoVirtual").add(c.json());
        return Reply.ok(null, null);
    }

    private static boolean evaluable(JsonObject request) {
        return "CONCLUIDO".equals(Json.str(request, "status")) && !request.has("avaliacao");
    }

    private static JsonObject request(JsonObject company, String id) {
        for (JsonElement e : Json.arr(company, "solicitacoes")) {
            if (Json.id(Json.str(e.getAsJsonObject(), "id")) == Json.id(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject product(JsonObject company, String id) {
        return find(company, "idProduto", id);
    }

    private static JsonObject plant(JsonObject company, String id) {
        return find(company, "idPlanta", id);
    }

    private static JsonObject find(JsonObject company, String key, String id) {
        for (JsonElement e : Json.arr(company, "produtos")) {
            if (Json.id(id) >= 0 && Json.id(Json.str(e.getAsJsonObject(), key)) == Json.id(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject motive(JsonObject product, String key) {
        for (JsonElement m : data.getAsJsonArray("motivos")) {
            JsonObject motive = m.getAsJsonObject();
            if (product != null && Json.str(motive, "chave").equals(key) && Json.str(motive, "produtos").contains(Json.str(product, "chave"))) {
                return motive;
            }
        }
        return null;
    }

    /** The due dates configured (config.datasVencimento) for the product's type and region. */
    private String dueDates(JsonObject product) {
        for (JsonElement e : data.getAsJsonObject("config").getAsJsonArray("datasVencimento")) {
            JsonObject dates = e.getAsJsonObject();
            String region = Json.str(dates, "regiao");
            if (Json.str(dates, "tipo").contains(Json.str(product, "chave"))
                    && ("TODAS".equals(region) || region.equals(Json.str(product, "regiao")))) {
                return Json.GSON.toJson(dates.get("possiveisDatas"));
            }
        }
        return "[]";
    }

    private String statusLabel(String key) {
        return configValue("status", key).orElse(key);
    }

    /** The value of a key in one of the configured key/value lists. */
    private Optional<String> configValue(String list, String key) {
        for (JsonElement e : data.getAsJsonObject("config").getAsJsonArray(list)) {
            if (Json.str(e.getAsJsonObject(), "chave").equals(key)) return Optional.of(Json.str(e.getAsJsonObject(), "valor"));
        }
        return Optional.empty();
    }

    private static String channelLabel(JsonObject motive) {
        String channel = Json.str(motive, "canal", "chave");
        return "CONTA".equals(channel) ? "Conta" : "REPARO".equals(channel) ? "Reparo" : "Serviços";
    }
}
