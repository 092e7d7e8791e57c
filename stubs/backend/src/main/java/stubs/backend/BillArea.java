/*
 * Part of the backend stand-in (see BackendStub): bills. Each product of a company bills a month's
 * value (data.json: valorMensal, vencimento day, faturas = months billed back from this one, the
 * latest emAberto of them still unpaid), so the periods the app asks for, relative to today, always exist.
 * Debits, digital-account bills, duplicate bills, their PDFs (written here) and e-mails come from it.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.backend.BackendStub.Call;
import stubs.backend.BackendStub.Reply;

final class BillArea {

    /** One month's bill of one product. */
    static final class Bill {
        final JsonObject company;
        final JsonObject product;
        final YearMonth month;
        final LocalDate due;
        final double value;
        final boolean paid;

        Bill(JsonObject company, JsonObject product, int monthsAgo, boolean paid) {
            this.company = company;
            this.product = product;
            this.month = YearMonth.now().minusMonths(monthsAgo);
            this.due = month.atDay(Math.min(Json.num(product, "vencimento", 10), month.lengthOfMonth()));
            double base = Double.parseDouble(Json.str(product, "valorMensal"));
            this.value = Math.round(base * (1 + 0.04 * (month.getMonthValue() % 4)) * 100) / 100.0;
            this.paid = paid;
        }

        String barcode() {
            String digits = String.format("8%011d%06d%04d%s", Math.round(value * 100), Json.num(product, "idPlanta", 0),
                    month.getYear() * 100 % 10000 + month.getMonthValue(), Json.digits(Json.str(company, "cnpj")).substring(0, 8));
            return digits.substring(0, 11) + " " + digits.substring(11, 22) + " " + digits.substring(22);
        }

        boolean overdue() {
            return !paid && due.isBefore(LocalDate.now());
        }
    }

    private final BackendStub stub;
    /** Code handed to the app for a bill (ResponseDuplicateAccountInfo.codigo) to that bill. */
    private final Map<String, Bill> codes = new ConcurrentHashMap<>();

    BillArea(BackendStub stub) {
        this.stub = stub;
        stub.on("POST", "/1/solicitacao/consultar-debitos", true, this::debits);
        stub.on("POST", "/1/solicitacao/consultar-debitos/fatura", true, this::billCode);
        stub.on("GET", "/1/solicitacao/consultar-debitos/fatura/download/{code}", true, this::pdf);
        stub.on("POST", "/1/solicitacao/consultar-debitos/fatura/email/{code}", true, this::mail);
        stub.on("POST", "/2/solicitacao/segundaViaPdf", true, this::duplicateCode);
        stub.on("POST", "/2/solicitacao/downloadPdf/{code}", true, this::pdf);
        stub.on("POST", "/2/solicitacao/emailPdf/{code}", true, this::mail);
        stub.on("POST", "/1/solicitacao/segundavia/{productType}/consulta", true, this::duplicates);
        stub.on("POST", "/1/solicitacao/segundavia/{productType}/fatura/web/download", true, this::duplicatePdf);
        stub.on("POST", "/1/solicitacao/segundavia/{productType}/enviarBoletoPorEmail", true, this::duplicateMail);
        stub.on("PUT", "/1/conta-online/estado", true, this::onlineAccountState);
        stub.on("GET", "/1/conta-online/contas", true, this::onlineAccountTickets);
        stub.on("POST", "/1/conta-online/solicitacao", true, this::onlineAccountCode);
        stub.on("POST", "/1/conta-online/{code}/download", true, this::pdf);
        stub.on("POST", "/1/conta-online/{code}/email", true, this::mail);
        stub.on("POST", "/1/callback-envio-conta", true, c -> {
            Json.arr(c.company, "compartilhamentos").add(c.json());
            return Reply.ok(null, null);
        });
    }

    /** All bills of a company, newest first. */
    static List<Bill> bills(JsonObject company) {
        List<Bill> bills = new ArrayList<>();
        for (JsonElement e : Json.arr(company, "produtos")) {
            JsonObject product = e.getAsJsonObject();
            for (int ago = 0; ago < Json.num(product, "faturas", 0); ago++) {
                bills.add(new Bill(company, product, ago, ago >= Json.num(product, "emAberto", 0)));
            }
        }
        bills.sort((a, b) -> b.due.compareTo(a.due));
        return bills;
    }

    private static Bill find(JsonObject company, String field, String value, YearMonth month) {
        for (Bill bill : bills(company)) {
            if (bill.month.equals(month) && Json.digits(value).equals(Json.digits(Json.str(bill.product, field)))) return bill;
        }
        return null;
    }

    private Reply debits(Call c) {
        JsonObject paging = Json.o(c.json(), "paginacao");
        int start = Math.max(1, Json.num(paging, "inicio", 1));
        int limit = Math.max(1, Json.num(paging, "limite", 20));
        YearMonth month = Json.month(Json.str(c.json(), "periodo"));
        List<Bill> debits = new ArrayList<>();
        for (Bill bill : bills(c.company)) {
            if (bill.overdue() && (month == null || month.equals(bill.month))) debits.add(bill);
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (Bill bill : debits.subList(Math.min(start - 1, debits.size()), Math.min(start - 1 + limit, debits.size()))) {
            String type = "MOVEL".equals(Json.str(bill.product, "chave")) ? "MOVEL" : "FIXA";
            long days = ChronoUnit.DAYS.between(bill.due, LocalDate.now());
            groups.computeIfAbsent(type, k -> new JsonArray()).add(Json.obj("ddd", Json.str(bill.product, "ddd"),
                    "identificador", Json.str(bill.product, "identificador"), "data", Json.epochMillis(bill.due), "tipo", type,
                    "valorReajustado", Json.money(bill.value * (1.02 + 0.00033 * days)), "valorOriginal", Json.money(bill.value),
                    "idPlanta", Json.num(bill.product, "idPlanta", 0),
                    "periodo", Json.text(bill.month)));
        }
        JsonArray groupers = new JsonArray();
        groups.forEach((type, list) -> groupers.add(Json.obj("produto", type, "debitos", list)));
        return Reply.json(200, Json.obj("paginacao", Json.obj("inicio", start, "limite", limit, "total", debits.size()),
                "agrupamentoDebito", groupers));
    }

    /** NewRequest with plantas [plant] and periodo: a code for that bill's PDF, or 404. */
    private Reply billCode(Call c) {
        JsonArray plants = Json.arr(c.json(), "plantas");
        YearMonth month = Json.month(Json.str(c.json(), "periodo"));
        Bill bill = plants.size() == 0 ? null : find(c.company, "idPlanta", plants.get(0).getAsString(), month);
        return code(bill, month);
    }

    /** A duplicate's PDF is kept for the latest data.json mesesPdf months; an older bill is asked for by a request. */
    private Reply duplicateCode(Call c) {
        YearMonth month = Json.month(Json.str(c.json(), "periodo"));
        if (month != null && month.isBefore(YearMonth.now().minusMonths(Json.num(stub.data, "mesesPdf", 6) - 1))) {
            return Reply.base(404, "Conta arquivada", "O PDF da conta de " + Json.text(month)
                    + " não está mais disponível. Continue para pedir a segunda via.", null, null);
        }
        return billCode(c);
    }

    private Reply code(Bill bill, YearMonth month) {
        if (bill == null) {
            return Reply.base(404, "Conta indisponível", "Não há conta deste produto para " + Json.text(month) + ".", null, null);
        }
        String code = "FAT" + stub.newToken().substring(0, 12);
        codes.put(code, bill);
        return Reply.base(200, null, null, null, Json.obj("codigo", code));
    }

    private Bill billOf(Call c) {
        Bill bill = codes.get(c.param("code"));
        return bill != null && bill.company == c.company ? bill : null;
    }

    private Reply pdf(Call c) {
        Bill bill = billOf(c);
        return bill == null ? Reply.base(404, "Conta não encontrada", "Peça a conta novamente.", null, null) : pdf(bill);
    }

    private Reply mail(Call c) {
        Bill bill = billOf(c);
        String email = Json.str(c.json(), "cadastro", "email");
        if (bill == null) return Reply.base(404, "Conta não encontrada", "Peça a conta novamente.", null, null);
        return mail(bill, email);
    }

    private Reply mail(Bill bill, String email) {
        if (!Json.isEmail(email)) return Reply.base(400, "E-mail inválido", "Cadastre um e-mail válido.", null, null);
        stub.sendMail(email, "Segue a conta de " + Json.text(bill.month) + " de " + Json.str(bill.product, "nome") + " ("
                + Json.str(bill.product, "identificador") + "), " + Json.money(bill.value) + ". Anexo: conta-" + bill.month
                + ".pdf (" + pdf(bill).body.length + " bytes).");
        return Reply.ok("E-mail enviado", "Enviamos a conta para " + email + ".");
    }

    /** Voice and broadband duplicates: bills of a terminal from a month back, two months a page. */
    private Reply duplicates(Call c) {
        if (!Json.digits(c.header("x-mip-mais-empresas-user-doc")).equals(Json.str(c.company, "cnpj"))) {
            return Reply.base(403, "Atenção", "Documento diferente do da sessão.", null, null);
        }
        String terminal = Json.digits(Json.str(c.json(), "terminal"));
        YearMonth start = Json.month(Json.str(c.json(), "periodo"));
        boolean paid = "true".equals(Json.str(c.json(), "faturasPagas"));
        Map<YearMonth, JsonArray> months = new LinkedHashMap<>();
        YearMonth next = null;
        for (Bill bill : bills(c.company)) {
            if (!terminal.equals(Json.str(bill.product, "identificador")) || bill.paid != paid
                    || !c.param("productType").equals(Json.str(bill.product, "chave")) || start == null || bill.month.isAfter(start)) {
                continue;
            }
            if (!months.containsKey(bill.month) && months.size() == 2) {
                next = bill.month;
                break;
            }
            months.computeIfAbsent(bill.month, k -> new JsonArray()).add(Json.obj("produto", Json.str(bill.product, "nome"),
                    "terminal", terminal, "status", bill.paid ? "PAGA" : bill.overdue() ? "VENCIDA" : "EM ABERTO",
                    "dataVencimento", bill.due.format(Json.DAY), "tipoFatura", "CONTA", "valor", Json.money(bill.value),
                    "codigoBarras", bill.barcode()));
        }
        String proximo = next == null ? "" : String.format("%d%02d", next.getYear(), next.getMonthValue());
        JsonArray groupers = new JsonArray();
        months.forEach((m, items) -> groupers.add(Json.obj("periodoReferencia", m.getYear() * 100 + m.getMonthValue(),
                "periodo", Json.text(m), "faturaList", items)));
        return Reply.json(200, Json.obj("periodoList", groupers, "paginacao", Json.obj("proximo", proximo)));
    }

    private Reply duplicatePdf(Call c) {
        Bill bill = find(c.company, "identificador", Json.str(c.json(), "terminal"), Json.month(Json.str(c.json(), "periodo")));
        return bill == null ? Reply.base(404, "Conta não encontrada", "Não há conta deste mês.", null, null) : pdf(bill);
    }

    private Reply duplicateMail(Call c) {
        Bill bill = find(c.company, "identificador", Json.str(c.json(), "terminal"), Json.month(Json.str(c.json(), "periodo")));
        if (bill == null || !bill.barcode().equals(Json.str(c.json(), "codigoBarras"))) {
            return Reply.base(404, "Conta não encontrada", "Não há conta deste mês.", null, null);
        }
        return mail(bill, c.header("x-mip-mais-empresas-user-email"));
    }

    private Reply onlineAccountState(Call c) {
        String action = Json.str(c.json(), "acao");
        if (!"ATIVAR".equals(action) && !"DESATIVAR".equals(action)) {
            return Reply.base(400, "Atenção", "Ação desconhecida.", null, null);
        }
        JsonObject account = Json.o(c.company, "contaOnline");
        account.addProperty("status", "ATIVAR".equals(action) ? "ATIVO" : "INATIVO");
        account.addProperty("dataAtualizacao", System.currentTimeMillis());
        JsonObject message = "ATIVAR".equals(action)
                ? Json.obj("titulo", "Conta digital ativada", "texto", "Suas contas chegarão por e-mail e pelo aplicativo.")
                : Json.obj("titulo", "Conta digital desativada", "texto", "Suas contas voltarão a chegar pelo correio.");
        return Reply.json(200, Json.obj("mensagem", message, "contaOnline", account));
    }

    private Reply onlineAccountTickets(Call c) {
        if (!"ATIVO".equals(Json.str(c.company, "contaOnline", "status"))) {
            return Reply.base(403, "Conta digital inativa", "Ative a conta digital para ver suas contas.", null, null);
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : Json.arr(c.company, "produtos")) {
            JsonObject p = e.getAsJsonObject();
            String type = "MOVEL".equals(Json.str(p, "chave")) ? "MOVEL" : "R2".equals(Json.str(p, "regiao")) ? "FIXA_R_2" : "FIXA_R_1";
            JsonArray terminals = new JsonArray();
            terminals.add(Json.str(p, "identificador"));
            groups.computeIfAbsent(Json.str(p, "nome"), k -> new JsonArray()).add(Json.obj("tipo", type, "terminais", terminals,
                    "numeroDocumento", Json.str(p, "numeroConta"), "ddd", Json.str(p, "ddd"), "labelNumeroDocumento", "Conta nº"));
        }
        JsonArray groupers = new JsonArray();
        groups.forEach((name, tickets) -> groupers.add(Json.obj("nome", name, "contas", tickets)));
        return Reply.json(200, groupers);
    }

    private Reply onlineAccountCode(Call c) {
        YearMonth month = Json.month(Json.str(c.json(), "periodo"));
        return code(find(c.company, "numeroConta", Json.str(c.json(), "numeroDocumento"), month), month);
    }

    /** The bill as a one-page PDF. */
    static Reply pdf(Bill bill) {
        String[] lines = {
                "Conta " + Json.str(bill.product, "nome") + " - " + Json.text(bill.month),
                Json.str(bill.company, "nome") + "  CNPJ " + Json.str(bill.company, "cnpj"),
                "Linha " + Json.str(bill.product, "identificador") + "   Conta n\u00ba " + Json.str(bill.product, "numeroConta"),
                "Vencimento " + bill.due.format(Json.DAY) + "   Valor " + Json.money(bill.value) + (bill.paid ? "   (paga)" : ""),
                "C\u00f3digo de barras " + bill.barcode()};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 16 TL 50 790 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") ' ");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        Reply reply = new Reply(200, "application/pdf", out.toByteArray());
        reply.headers.put("Content-Disposition", "attachment; filename=\"conta-" + bill.month + ".pdf\"");
        return reply;
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}
