/*
 * Part of the backend stand-in (see BackendStub): the purchase flow. Products for sale by the
 * competition zone of a CEP (data.json: produtosVenda, ceps), availability, cart check against
 * stock, document photos uploaded in batches, purchases with their order numbers, list and detail.
 * A company buys logged in (idCadastro) or, with pre-approved credit, logged out (cnpj + user data).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;

final class PurchaseArea {

    private final BackendStub stub;
    private final JsonObject data;
    /** Photo batch token (PurchasePhotoResponse.token) to the photos uploaded under it. */
    private final Map<String, List<byte[]>> photos = new ConcurrentHashMap<>();

    PurchaseArea(BackendStub stub) {
        this.stub = stub;
        this.data = stub.data;
        stub.on("POST", "/2/compras/produtos/cep/{cep}", false, this::productsByCep);
        stub.on("GET", "/1/compras/produtos/{id}", false, this::productDetail);
        stub.on("POST", "/1/compras/produto/viabilidade", false, this::availability);
        stub.on("POST", "/1/compras/validar/carrinho", false, this::checkCart);
        stub.on("POST", "/1/compras/log", false, c -> {
            Json.arr(data, "logsCarrinho").add(c.json());
            return Reply.ok(null, null);
        });
        stub.on("POST", "/1/compras/nova/imagem", false, this::photo);
        stub.on("POST", "/1/compras/nova", false, this::purchase);
        stub.on("POST", "/1/compras/lista", false, this::purchases);
        stub.on("GET", "/1/compras/pedido/{id}", false, this::purchaseDetail);
    }

    /** A company, or a prospect with pre-approved credit, that may buy; null when none. */
    private JsonObject buyer(Call c, String cnpj) {
        if (Json.empty(cnpj)) return c.company;
        JsonObject company = stub.company(cnpj);
        if (company != null) return company;
        for (JsonElement e : data.getAsJsonArray("prospects")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.digits(cnpj).equals(Json.str(p, "cnpj")) && Json.flag(p, "possuiCreditoPreAprovado")) return p;
        }
        return null;
    }

    private Reply productsByCep(Call c) {
        if (buyer(c, Json.str(c.json(), "cnpj")) == null) {
            return Reply.base(403, "Atenção", "Compra disponível apenas com crédito pré-aprovado.", null, null);
        }
        String cep = Json.digits(c.param("cep"));
        JsonObject address = Json.o(data.getAsJsonObject("ceps"), cep);
        if (address == null) return Reply.base(404, "CEP não encontrado", "Não encontramos o CEP " + cep + ".", null, null);
        String zone = Json.str(address, "zonaCompeticao");
        List<JsonObject> offered = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("produtosVenda")) {
            if (Json.arr(e.getAsJsonObject(), "zonas").contains(new JsonPrimitive(zone))) offered.add(e.getAsJsonObject());
        }
        return Reply.json(200, Json.obj("endereco", address, "listaCategoria", categories(offered, null, zone)));
    }

    /**
     * Products grouped by category in the configured order, offered in a zone or, with the items of
     * a purchase, with each item's status and address.
     */
    private JsonArray categories(List<JsonObject> products, List<JsonObject> items, String zone) {
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("categoriasVenda").entrySet()) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < products.size(); i++) {
                JsonObject p = products.get(i);
                if (!type.getKey().equals(Json.str(p, "categoria"))) continue;
                JsonObject view = Json.obj("id", Json.num(p, "id", 0), "plano", Json.str(p, "plano"), "valorMensal", Json.str(p, "valorMensal"));
                if (items != null) {
                    JsonObject address = Json.o(items.get(i), "enderecoInstalacao");
                    view.addProperty("status", Json.str(items.get(i), "status"));
                    view.add("enderecoInstalacao", address);
                    view.addProperty("zonaCompeticao", zone(address));
                } else {
                    view.addProperty("zonaCompeticao", zone);
                }
                list.add(view);
            }
            if (list.size() > 0) {
                categories.add(Json.obj("tipo", Json.obj("chave", type.getKey(), "titulo", type.getValue().getAsString()), "produtos", list));
            }
        }
        return categories;
    }

    private JsonObject product(String id) {
        for (JsonElement e : data.getAsJsonArray("produtosVenda")) {
            if (Json.id(Json.str(e.getAsJsonObject(), "id")) == Json.id(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private String zone(JsonObject address) {
        return Json.str(Json.o(data.getAsJsonObject("ceps"), Json.digits(Json.str(address, "cep"))), "zonaCompeticao");
    }

    private Reply productDetail(Call c) {
        JsonObject p = product(c.param("id"));
        if (p == null) return Reply.base(404, "Produto não encontrado", "Este produto não está mais à venda.", null, null);
        return Reply.json(200, Json.obj("titulo", Json.str(p, "plano"), "listaDetalhesPlano", p.get("detalhes"),
                "observacoes", Json.str(p, "observacoes")));
    }

    /** Installation possible at an address (its CEP in one of the product's zones) or over a fixed line a company has. */
    private Reply availability(Call c) {
        JsonObject body = c.json();
        JsonObject p = product(Json.str(body, "idProduto"));
        if (p == null) return Reply.base(404, "Produto não encontrado", "Este produto não está mais à venda.", null, null);
        boolean available;
        String why;
        if (!Json.empty(Json.str(body, "msisdn"))) {
            available = fixedLine(Json.digits(Json.str(body, "msisdn")));
            why = "A linha informada não comporta este produto.";
        } else {
            JsonObject address = Json.o(body, "enderecoInstalacao");
            String zone = zone(address);
            available = zone != null && !Json.empty(Json.str(address, "numero"))
                    && Json.arr(p, "zonas").contains(new JsonPrimitive(zone));
            why = "Este produto não está disponível neste endereço.";
        }
        return Reply.json(200, Json.obj("disponivel", available,
                "mensagem", available ? null : Json.obj("title", "Indisponível", "text", why)));
    }

    private boolean fixedLine(String msisdn) {
        for (JsonElement company : data.getAsJsonArray("empresas")) {
            for (JsonElement e : Json.arr(company.getAsJsonObject(), "produtos")) {
                JsonObject p = e.getAsJsonObject();
                if ("VOZFIXA".equals(Json.str(p, "chave")) && msisdn.endsWith(Json.str(p, "identificador"))) return true;
            }
        }
        return false;
    }

    /** The products lacking stock for these items (ids, repeated once per unit); empty when all are there. */
    private String missing(JsonArray items) {
        Map<String, Integer> wanted = new HashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String id = Json.str(item.has("produto") ? Json.o(item, "produto") : item, "id");
            wanted.merge(String.valueOf(Json.id(id)), 1, Integer::sum);
        }
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject p = product(w.getKey());
            if (p == null) return "desconhecido";
            if (Json.num(p, "estoque", 0) < w.getValue()) return Json.str(p, "plano");
        }
        return "";
    }

    private Reply checkCart(Call c) {
        String missing = missing(Json.arr(c.json(), "produtos"));
        if (!missing.isEmpty()) return Reply.base(400, "Produto esgotado", "Sem estoque: " + missing + ".", null, null);
        return Reply.ok(null, null);
    }

    /** Multipart parts "file", "cnpj" and, after the first photo, "token" of the batch. */
    private Reply photo(Call c) {
        Map<String, byte[]> parts = multipart(c);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) return Reply.base(400, "Atenção", "Foto vazia.", null, null);
        if (buyer(c, parts.containsKey("cnpj") ? new String(parts.get("cnpj"), StandardCharsets.UTF_8) : null) == null) {
            return Reply.base(403, "Atenção", "Compra disponível apenas com crédito pré-aprovado.", null, null);
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8).trim() : stub.newToken();
        if (parts.containsKey("token") && !photos.containsKey(token)) {
            return Reply.base(400, "Atenção", "Envie as fotos desde o início.", null, null);
        }
        photos.computeIfAbsent(token, k -> new ArrayList<>()).add(file);
        return Reply.json(200, Json.obj("token", token));
    }

    private Reply purchase(Call c) {
        JsonObject body = c.json();
        JsonObject company = null;
        String registration = Json.str(body, "idCadastro");
        if (registration != null) {
            for (JsonElement e : data.getAsJsonArray("empresas")) {
                for (JsonElement r : Json.arr(e.getAsJsonObject(), "cadastros")) {
                    if (Json.id(Json.str(r.getAsJsonObject(), "id")) == Json.id(registration)) company = e.getAsJsonObject();
                }
            }
            if (company == null || c.company != null && c.company != company) {
                return Reply.base(403, "Atenção", "Cadastro de outra empresa.", null, null);
            }
        } else {
            company = buyer(c, Json.str(body, "cnpj"));
            JsonObject user = Json.o(body, "dadosUsuario");
            String phone = Json.digits(Json.str(user, "telefone"));
            if (company == null) return Reply.base(403, "Atenção", "Compra disponível apenas com crédito pré-aprovado.", null, null);
            if (Json.empty(Json.str(user, "nome")) || !cpf(Json.digits(Json.str(user, "cpf"))) || !Json.isEmail(Json.str(user, "email"))
                    || phone.length() < 10 || phone.length() > 11) {
                return Reply.base(400, "Dados inválidos", "Confira nome, CPF, e-mail e telefone.", null, null);
            }
        }
        List<byte[]> batch = photos.get(String.valueOf(Json.str(body, "token")));
        if (batch == null || batch.size() < 3) {
            return Reply.base(400, "Fotos incompletas", "Envie as fotos do documento e a assinatura.", null, null);
        }
        JsonArray items = Json.arr(body, "compras");
        String missing = missing(items);
        if (items.size() == 0 || !missing.isEmpty()) {
            return Reply.base(400, "Produto esgotado", "Sem estoque: " + (items.size() == 0 ? "carrinho vazio" : missing) + ".", null, null);
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = product(Json.str(item, "produto", "id"));
            p.addProperty("estoque", Json.num(p, "estoque", 0) - 1);
            lines.add(Json.obj("id", Json.num(p, "id", 0), "status", "EM ANÁLISE", "enderecoInstalacao", item.get("enderecoInstalacao"),
                    "enderecoCobranca", item.get("enderecoCobranca"), "dataVencimento", item.get("dataVencimento")));
        }
        photos.remove(Json.str(body, "token"));
        long id = stub.sequence.incrementAndGet();
        String order = "PED" + id;
        Json.arr(data, "compras").add(Json.obj("id", id, "numeroPedido", order, "cnpj", Json.str(company, "cnpj"),
                "idCadastro", registration, "data", LocalDate.now().format(Json.DAY), "status", "EM ANÁLISE",
                "itens", lines, "fotos", batch.size()));
        return Reply.ok("Pedido realizado!", "Seu pedido " + order + " foi recebido e está em análise.");
    }

    private Reply purchases(Call c) {
        String registration = Json.str(c.json(), "idCadastro");
        String cnpj = Json.digits(Json.str(c.json(), "cnpj"));
        JsonArray list = new JsonArray();
        JsonArray all = Json.arr(data, "compras");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            if (registration != null ? Json.id(registration) == Json.id(Json.str(p, "idCadastro")) : cnpj.equals(Json.str(p, "cnpj"))) {
                list.add(Json.obj("id", Json.num(p, "id", 0), "numeroPedido", Json.str(p, "numeroPedido"),
                        "data", Json.str(p, "data"), "status", Json.str(p, "status")));
            }
        }
        return Reply.json(200, Json.obj("compras", list));
    }

    private Reply purchaseDetail(Call c) {
        for (JsonElement e : Json.arr(data, "compras")) {
            JsonObject purchase = e.getAsJsonObject();
            if (Json.id(Json.str(purchase, "id")) != Json.id(c.param("id"))) continue;
            List<JsonObject> products = new ArrayList<>();
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement i : Json.arr(purchase, "itens")) {
                items.add(i.getAsJsonObject());
                products.add(product(Json.str(i.getAsJsonObject(), "id")));
            }
            return Reply.json(200, Json.obj("listaCategoria", categories(products, items, null)));
        }
        return Reply.base(404, "Pedido não encontrado", "Confira o número do pedido.", null, null);
    }

    private static boolean cpf(String cpf) {
        if (cpf.length() != 11 || cpf.chars().distinct().count() == 1) return false;
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) sum += (cpf.charAt(i) - '0') * (n + 1 - i);
            if ((sum * 10 % 11) % 10 != cpf.charAt(n) - '0') return false;
        }
        return true;
    }

    private static Map<String, byte[]> multipart(Call c) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = String.valueOf(c.header("Content-Type"));
        if (!type.contains("boundary=")) return parts;
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[c.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(c.body, 0, body, 2, c.body.length);
        for (int at = indexOf(body, delimiter, 0); at >= 0; ) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.ISO_8859_1);
            int name = head.indexOf("name=\"") + 6;
            parts.put(head.substring(name, head.indexOf('"', name)), Arrays.copyOfRange(body, headEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
