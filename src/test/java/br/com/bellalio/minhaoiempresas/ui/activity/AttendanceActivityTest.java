package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.components.duplicateAccount.DuplicateAccountActivity;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/** Jobs 13 to 16: service requests from the home menu – list by status, detail, evaluation, reopening, new requests, duplicate bills. */
public class AttendanceActivityTest extends AppTest {

    public static final String CNPJ = "11.222.333/0001-81";

    /** Job 13: the list filtered by status, and a request's detail with its status timeline. */
    @Test
    public void listFilteredByStatusAndDetailWithTimeline() {
        Activity attendance = openFromHome(home(), "Atendimento");
        assertEquals(AttendanceActivity.class, attendance.getClass());
        assertTrue(waitFor(() -> texts(attendance).contains("Sem sinal dentro da loja") || texts(attendance).contains("Em andamento")));

        select(attendance, R.id.base_list_spn_status_options, "Em andamento");
        assertTrue(waitFor(() -> !texts(attendance).contains("Concluída") && texts(attendance).contains("Em andamento")));

        clickText(attendance, "Reparo - Móvel");
        assertTrue(waitFor(() -> textsOf(attendance.findViewById(R.id.attendance_detail_request_rcv_request_status)).size() >= 2));
        List<String> timeline = textsOf(attendance.findViewById(R.id.attendance_detail_request_rcv_request_status));
        assertTrue(timeline.toString(), timeline.contains("Aberta") && timeline.contains("Em andamento"));
        List<String> shown = texts(attendance);
        assertTrue(shown.toString(), shown.contains("Sem sinal dentro da loja") && shown.contains("Sem sinal"));
        assertTrue(shown.stream().anyMatch(t -> t.startsWith("Protocolo: ")));
    }

    /**
     * Job 14: a concluded request is evaluated as solved (with the input check: a low score needs an
     * observation), another as unsolved and reopened in AttendanceReopenRequestActivity.
     */
    @Test
    public void evaluateSolvedWithLowScoreThenReopenUnsolved() {
        Activity attendance = openFromHome(home(), "Atendimento");
        assertTrue(waitFor(() -> texts(attendance).contains("Reparo - Móvel")));
        select(attendance, R.id.base_list_spn_status_options, "Concluída");
        assertTrue(waitFor(() -> texts(attendance).contains("Serviços - Telefone fixo")));
        clickText(attendance, "Serviços - Telefone fixo");
        assertTrue(waitFor(() -> attendance.findViewById(R.id.attendance_detail_request_container_footer) != null
                && attendance.findViewById(R.id.attendance_detail_request_container_footer).isShown()));
        click(attendance, R.id.attendance_detail_request_btn_ok_footer);

        // Input check: a score below the server's limit with no observation keeps Finish disabled.
        View finish = attendance.findViewById(R.id.attendance_request_evaluate_solved_problem_btn_finish);
        drag(attendance.findViewById(R.id.component_evaluate_seekbar_seekbar), 3);
        assertTrue(attendance.findViewById(R.id.attendance_request_evaluate_solved_alert).isShown());
        assertFalse(finish.isEnabled());
        type(attendance, R.id.attendance_evaluate_request_solved_edt_observation, "Demorou, mas resolveram");
        assertTrue(finish.isEnabled());
        finish.performClick();
        Dialog thanks = awaitDialog();
        assertTrue(textsOf(thanks.getWindow().getDecorView()).contains("Sua avaliação foi registrada."));
        button(thanks, DialogInterface.BUTTON_NEGATIVE).performClick();

        // Back on a new list: the second concluded request is not solved and is reopened.
        Activity list = startNext(attendance);
        assertTrue(waitFor(() -> texts(list).contains("Reparo - Móvel")));
        select(list, R.id.base_list_spn_status_options, "Concluída");
        assertTrue(waitFor(() -> texts(list).contains("Serviços - Internet")));
        clickText(list, "Serviços - Internet");
        assertTrue(waitFor(() -> list.findViewById(R.id.attendance_detail_request_container_footer).isShown()));
        click(list, R.id.attendance_detail_request_btn_nok_footer);
        RadioGroup motives = list.findViewById(R.id.attendance_evaluate_request_unsolved_rdg_options);
        ((RadioButton) motives.getChildAt(0)).performClick();
        click(list, R.id.attendance_request_evaluate_unsolved_problem_btn_reopen);

        Activity reopen = startNext(list);
        assertEquals(AttendanceReopenRequestActivity.class, reopen.getClass());
        type(reopen, R.id.attendance_request_reopen_edt_request_description, "O ramal voltou a falhar");
        click(reopen, R.id.attendance_request_reopen_edt_request_btn_confirm);
        Dialog reopened = awaitDialog();
        assertTrue(textsOf(reopened.getWindow().getDecorView()).contains("Solicitação reaberta"));
        button(reopened, DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(200);
        assertTrue(reopen.isFinishing());
        assertEquals(8889, shadowOf(reopen).getResultCode());
    }

    /**
     * Job 15: a new request – the product and motive pick the form; the default form (with its input
     * checks in the order the code makes them), the change-due-date form and the billing-address form
     * (filled by the CEP lookup) are sent and answered with a protocol; the repair checklist opens its
     * web page, which leads to the default form.
     */
    @Test
    public void newRequestDefaultDueDateBillingAddressAndRepairChecklist() {
        Activity attendance = openFromHome(home(), "Atendimento");
        click(attendance, R.id.base_list_new);
        click(attendance, R.id.attendance_new_request_container_header_repair);
        pickForm(attendance, "Móvel", "Sem sinal", R.id.attendance_new_request_btn_confirm);

        int confirm = R.id.attendance_new_request_btn_confirm;
        assertEquals("Selecione o DDD.", warningAfter(attendance, confirm));
        select(attendance, R.id.attendance_new_request_spn_ddd, "21");
        assertEquals("Selecione o número.", warningAfter(attendance, confirm));
        pick(attendance, R.id.attendance_new_request_spn_number, "21987654321");
        type(attendance, R.id.attendance_new_request_edt_contact_name, "");
        assertEquals("Informe o nome do contato.", warningAfter(attendance, confirm));
        type(attendance, R.id.attendance_new_request_edt_contact_name, "Ana Souza");
        assertEquals("Informe o telefone do contato.", warningAfter(attendance, confirm));
        type(attendance, R.id.attendance_new_request_edt_contact_phone, "2198");
        assertEquals("O telefone do contato é inválido.", warningAfter(attendance, confirm));
        type(attendance, R.id.attendance_new_request_edt_contact_phone, "21987654321");
        type(attendance, R.id.attendance_new_request_edt_description, "Sem sinal no estoque");
        assertTrue(protocolAfter(attendance, confirm).startsWith("Anote o protocolo "));

        // The invoice tab's change of due date, for the fixed line.
        Activity again = startNext(attendance);
        click(again, R.id.base_list_new);
        pickForm(again, "Telefone fixo", "Alterar vencimento", R.id.attendance_new_request_change_due_date_btn_confirm);
        select(again, R.id.attendance_new_request_change_due_date_spn_ddd, "21");
        pick(again, R.id.attendance_new_request_change_due_date_spn_number, "2133334444");
        select(again, R.id.attendance_new_request_change_due_date_spn_due_date, "15");
        type(again, R.id.attendance_new_request_change_due_date_edt_contact_phone, "21987654321");
        assertTrue(protocolAfter(again, R.id.attendance_new_request_change_due_date_btn_confirm).startsWith("Anote o protocolo "));

        // The billing address: its CEP check, then the CEP lookup fills the address when the field is left.
        Activity billing = startNext(again);
        click(billing, R.id.base_list_new);
        pickForm(billing, "Telefone fixo", "Alterar endereço de cobrança", R.id.attendance_new_request_change_address_btn_confirm);
        select(billing, R.id.attendance_new_request_change_address_spn_ddd, "21");
        pick(billing, R.id.attendance_new_request_change_address_spn_number, "2133334444");
        assertEquals("Informe o CEP.", warningAfter(billing, R.id.attendance_new_request_change_address_btn_confirm));
        billing.findViewById(R.id.attendance_new_request_change_address_edt_cep).requestFocus();
        type(billing, R.id.attendance_new_request_change_address_edt_cep, "20040002");
        billing.findViewById(R.id.attendance_new_request_change_address_edt_description).requestFocus();
        assertTrue(waitFor(() -> texts(billing).contains("Avenida Rio Branco")));
        assertTrue(texts(billing).containsAll(java.util.Arrays.asList("20040-002", "Centro", "Rio de Janeiro", "RJ")));
        type(billing, R.id.attendance_new_request_change_address_edt_number, "156");
        type(billing, R.id.attendance_new_request_change_address_edt_contact_phone, "(21)987654321");
        assertTrue(protocolAfter(billing, R.id.attendance_new_request_change_address_btn_confirm).startsWith("Anote o protocolo "));

        // The repair checklist: its web page, whose link to open a request brings the default form.
        Activity repair = startNext(billing);
        click(repair, R.id.base_list_new);
        click(repair, R.id.attendance_new_request_container_header_repair);
        pickForm(repair, "Telefone fixo", "Linha ou internet com defeito", R.id.attendance_new_request_checklist_repair_btn_continue);
        click(repair, R.id.attendance_new_request_checklist_repair_btn_continue);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(repair).getNextStartedActivityForResult();
        Activity checklist = start(started.intent);
        assertEquals(AttendanceNewRequestChecklistWebViewActivity.class, checklist.getClass());
        android.webkit.WebView page = checklist.findViewById(R.id.attendance_new_request_checklist_wbv_content);
        assertEquals("https://static.example/static/clreparo/VOZFIXA/cl_fixo.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://static.example/static/clreparo/VOZFIXA/cl_fixo_chamado.html"));
        assertTrue(checklist.isFinishing());
        shadowOf(repair).receiveResult(started.intent, shadowOf(checklist).getResultCode(), null);
        assertTrue(waitFor(() -> repair.findViewById(R.id.attendance_new_request_btn_confirm) != null));

        // Its link to leave without a request, taken before a page has finished loading.
        Activity left = start(started.intent);
        android.webkit.WebView leftPage = left.findViewById(R.id.attendance_new_request_checklist_wbv_content);
        assertTrue(shadowOf(leftPage).getWebViewClient().shouldOverrideUrlLoading(leftPage,
                "https://static.example/static/clreparo/VOZFIXA/cl_fixo_semchamado.html"));
        assertTrue(left.isFinishing());
        assertEquals(1000, shadowOf(left).getResultCode());
    }

    /**
     * Job 15, the other forms: click-to-call dials the configured number, the virtual technician
     * opens its app and logs the event, the manager change opens its web page; the period form
     * (informing a payment, with its period check) and the change of owner (with its e-mail check,
     * answered by e-mail) are sent and answered with a protocol.
     */
    @Test
    public void newRequestCallTechnicianManagerPaymentAndOwner() {
        Activity attendance = openFromHome(home(), "Atendimento");
        click(attendance, R.id.base_list_new);
        click(attendance, R.id.attendance_new_request_container_header_services);
        pickForm(attendance, "Telefone fixo", "Falar com um atendente", R.id.attendance_new_request_click_to_call_card);
        select(attendance, R.id.attendance_new_request_spn_number, "2133334444");
        assertTrue(attendance.findViewById(R.id.attendance_new_request_click_to_call_card).isShown());
        click(attendance, R.id.attendance_new_request_click_to_call_container);
        Intent dial = shadowOf(attendance).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08000000001", dial.getDataString());

        // The manager of a mobile account is changed on a web page.
        pickForm(attendance, "Móvel", "Trocar o gestor da conta", R.id.attendance_new_request_web_view_wbv_content);
        android.webkit.WebView page = attendance.findViewById(R.id.attendance_new_request_web_view_wbv_content);
        assertEquals("https://static.example/static/contrato/alteracao_gestor_contrato.html", shadowOf(page).getLastLoadedUrl());

        // The virtual technician for the only internet line: its app opens and the event is logged.
        click(attendance, R.id.attendance_new_request_container_header_repair);
        pickForm(attendance, "Internet", "Técnico virtual", R.id.attendance_new_request_repair_tecnico_virtual_btn_continue);
        assertTrue(waitFor(() -> attendance.findViewById(R.id.attendance_new_request_repair_tecnico_virtual_btn_continue).isShown()));
        click(attendance, R.id.attendance_new_request_repair_tecnico_virtual_btn_continue);
        Intent app = shadowOf(attendance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString(), app.getDataString().startsWith("tecnicovirtual://home/2133335555/"));
        assertTrue(waitFor(() -> backend.virtualTechnicianEvents(CNPJ).contains("502 INSTALADO")));

        // Informing a payment: the period check, then the request with the period.
        click(attendance, R.id.attendance_new_request_container_header_invoice);
        pickForm(attendance, "Telefone fixo", "Informar pagamento", R.id.attendance_new_request_mspn_periods);
        assertTrue(waitFor(() -> attendance.findViewById(R.id.attendance_new_request_mspn_periods).isShown()));
        select(attendance, R.id.attendance_new_request_spn_ddd, "21");
        pick(attendance, R.id.attendance_new_request_spn_number, "2133334444");
        assertEquals("Selecione o período.", warningAfter(attendance, R.id.attendance_new_request_btn_confirm));
        pick(attendance, R.id.attendance_new_request_mspn_periods, null);
        type(attendance, R.id.attendance_new_request_edt_contact_phone, "21987654321");
        assertTrue(protocolAfter(attendance, R.id.attendance_new_request_btn_confirm).startsWith("Anote o protocolo "));

        // The change of owner: the e-mail check, then the instructions go to the address given.
        Activity owner = startNext(attendance);
        click(owner, R.id.base_list_new);
        click(owner, R.id.attendance_new_request_container_header_services);
        pickForm(owner, "Móvel", "Alterar titularidade", R.id.attendance_new_request_send_email_btn_continue);
        assertEquals("ana@paodourado.example",
                ((TextView) owner.findViewById(R.id.attendance_new_request_send_email_edt_email)).getText().toString());
        type(owner, R.id.attendance_new_request_send_email_edt_email, "");
        assertEquals("Informe o e-mail.", warningAfter(owner, R.id.attendance_new_request_send_email_btn_continue));
        type(owner, R.id.attendance_new_request_send_email_edt_email, "contador@paodourado.example");
        String sent = protocolAfter(owner, R.id.attendance_new_request_send_email_btn_continue);
        String protocol = sent.replaceAll("\\D", "");
        assertFalse(sent, protocol.isEmpty());
        String mail = backend.lastMail("contador@paodourado.example");
        assertTrue(mail, mail.contains(protocol) && mail.contains("Alterar titularidade"));
    }

    /**
     * Job 16: a fixed line's duplicate bills by period, a second page by "see more", one bill opened in
     * DuplicateAccountActivity: PDF downloaded, sent by e-mail, barcode copied; then a mobile line's
     * bill downloaded and e-mailed, and an archived month's invoice requested.
     */
    @Test
    public void duplicateBillFixedAndMobile() {
        Activity attendance = openFromHome(home(), "Atendimento");
        click(attendance, R.id.base_list_new);
        pickForm(attendance, "Telefone fixo", "Segunda via de conta", R.id.attendance_new_request_duplicate_account_voice_spn_ddd);
        select(attendance, R.id.attendance_new_request_duplicate_account_voice_spn_ddd, "21");
        select(attendance, R.id.attendance_new_request_duplicate_account_voice_spn_number, "2133334444");
        ((Spinner) attendance.findViewById(R.id.attendance_new_request_duplicate_account_mobile_spn_period)).setSelection(1);
        androidx.recyclerview.widget.RecyclerView bills = attendance.findViewById(R.id.attendance_new_request_duplicate_account_voice_rcv);
        assertTrue(waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getItemCount() > 0
                && attendance.findViewById(R.id.item_debit_query_footer_btn_see_more).isShown()));
        int firstPage = bills.getAdapter().getItemCount();
        click(attendance, R.id.item_debit_query_footer_btn_see_more);
        assertTrue(waitFor(() -> bills.getAdapter().getItemCount() > firstPage));

        bills.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity bill = startNext(attendance);
        assertEquals(DuplicateAccountActivity.class, bill.getClass());
        String barcode = ((TextView) bill.findViewById(R.id.duplicate_account_txt_barcode)).getText().toString();
        assertFalse(barcode.isEmpty());

        java.io.File downloads = app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        click(bill, R.id.duplicate_account_btn_download);
        assertTrue(waitFor(() -> downloads.list() != null && java.util.Arrays.stream(downloads.list()).anyMatch(n -> n.startsWith("conta-"))));
        closeRating();

        click(bill, R.id.duplicate_account_btn_send_by_email);
        assertTrue(waitFor(() -> backend.lastMail("ana@paodourado.example") != null));
        closeRating();

        click(bill, R.id.duplicate_account_btn_copy_barcode);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(barcode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back on the form, the mobile line: this month's bill downloaded and e-mailed, an archived one requested.
        pickForm(attendance, "Móvel", "Segunda via de conta", R.id.attendance_new_request_duplicate_account_mobile_btn_confirm);
        assertTrue(texts(attendance).contains("Baixe a conta ou receba por e-mail."));
        select(attendance, R.id.attendance_new_request_duplicate_account_mobile_spn_ddd, "21");
        select(attendance, R.id.attendance_new_request_duplicate_account_mobile_spn_number, "21987654321");
        Spinner period = attendance.findViewById(R.id.attendance_new_request_duplicate_account_mobile_spn_period);
        period.setSelection(1);
        assertTrue(waitFor(() -> attendance.findViewById(R.id.attendance_new_request_duplicate_account_mobile_container_options_download_or_send_pdf).isShown()));
        int files = downloads.list().length;
        click(attendance, R.id.attendance_new_request_duplicate_account_mobile_btn_download_pdf);
        assertTrue(waitFor(() -> downloads.list().length > files));
        closeRating();
        click(attendance, R.id.attendance_new_request_duplicate_account_mobile_btn_send_pdf);
        assertTrue(waitFor(() -> String.valueOf(backend.lastMail("ana@paodourado.example")).contains("21987654321")));
        closeRating();

        period.setSelection(period.getCount() - 1);
        Dialog archived = awaitDialog();
        button(archived, DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> attendance.findViewById(R.id.attendance_new_request_duplicate_account_mobile_container_form).isShown()));
        type(attendance, R.id.attendance_new_request_duplicate_account_mobile_edt_description, "Preciso da conta para a contabilidade");
        type(attendance, R.id.attendance_new_request_duplicate_account_mobile_edt_contact_phone, "21987654321");
        assertTrue(protocolAfter(attendance, R.id.attendance_new_request_duplicate_account_mobile_btn_confirm).startsWith("Anote o protocolo "));
    }

    // ---- helpers

    /** The preferences a real login leaves (document, phone, token, registration), then the app's start. */
    public static Activity home() {
        PreferencesWrapper p = PreferencesWrapper.getInstance();
        p.putString("COMPANY_DOCUMENT", CNPJ);
        p.putString("COMPANY_NAME", "Padaria Pão Dourado Ltda");
        p.putString("COMPANY_PHONE", "(21) 98765-4321");
        p.putString("USER_TOKEN", backend.openSession(CNPJ));
        p.putString("REGISTER_NAME", "Ana Souza");
        p.putString("REGISTER_EMAIL", "ana@paodourado.example");
        p.putString("REGISTER_PHONE", "(21) 98765-4321");
        p.putBoolean("NEED_CONFIRM_REGISTER", false);
        p.putBoolean("IS_LOGGED", true);
        Activity home = follow(launch());
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    public static Activity openFromHome(Activity home, String menu) {
        androidx.recyclerview.widget.RecyclerView items = home.findViewById(R.id.home_rcv_main_menu);
        assertTrue(waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0));
        for (int i = 0; i < items.getAdapter().getItemCount() && !texts(home).contains(menu); i++) {
            items.scrollToPosition(i);
            idle(100);
        }
        clickText(home, menu);
        return startNext(home);
    }

    /** Starts the app's activity that this one started. */
    public static Activity startNext(Activity from) {
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        return start(started[0]);
    }

    /** Clicks the view showing the text, or its nearest clickable parent (a list row). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(200);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Picks the spinner's item shown with this text. */
    static void select(Activity activity, int spinnerId, String text) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if (item != null && text.equals(item.toString())) {
                spinner.setSelection(i);
                idle(300);
                return;
            }
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(spinner.getAdapter().getItem(i));
        throw new AssertionError("no item " + text + " in " + items);
    }

    /** Picks the product and the motive on the new-request screen and waits for their form's view. */
    private static void pickForm(Activity activity, String product, String motive, int formView) {
        select(activity, R.id.attendance_new_request_spn_products, product);
        select(activity, R.id.attendance_new_request_spn_types_requests, motive);
        assertTrue(waitFor(() -> activity.findViewById(formView) != null));
    }

    /** Clicks the button and returns the warning the dialog shows, closing it. */
    private static String warningAfter(Activity activity, int button) {
        click(activity, button);
        Dialog warning = awaitDialog();
        List<String> shown = textsOf(warning.getWindow().getDecorView());
        button(warning, DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals("Atenção", shown.get(0));
        return shown.get(1);
    }

    /** Clicks the button and returns the message of the success dialog that carries the protocol. */
    private static String protocolAfter(Activity activity, int button) {
        click(activity, button);
        Dialog sent = awaitDialog();
        assertTrue(waitFor(() -> sent.findViewById(R.id.attendance_new_request_dialog_txt_message) != null));
        String message = ((TextView) sent.findViewById(R.id.attendance_new_request_dialog_txt_message)).getText().toString();
        sent.findViewById(R.id.attendance_new_request_dialog_btn_ok).performClick();
        idle(100);
        return message;
    }

    /** Ticks the item of a multi-selection spinner (null: the first) in its checklist and confirms. */
    private static void pick(Activity activity, int spinnerId, String text) {
        activity.findViewById(spinnerId).performClick();
        Dialog dialog = awaitDialog();
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text == null ? i == 0 : text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        button(dialog, DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Answers the app's rating dialog, when it shows one, with "later". */
    private static void closeRating() {
        idle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog)) {
            View later = button(d, DialogInterface.BUTTON_NEUTRAL);
            (later != null && later.isShown() ? later : button(d, DialogInterface.BUTTON_POSITIVE)).performClick();
            idle(100);
        }
    }

    /** The latest dialog once it shows, loading dialogs aside. */
    static Dialog awaitDialog() {
        Dialog[] shown = new Dialog[1];
        assertTrue(waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            shown[0] = d;
            return d != null && d.isShowing() && !(d instanceof android.app.ProgressDialog);
        }));
        return shown[0];
    }

    static View button(Dialog dialog, int which) {
        return dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
    }

    /** Drags the seek bar's thumb from its start to the given value, as a finger does. */
    private static void drag(SeekBar bar, int value) {
        int left = bar.getPaddingLeft();
        int width = bar.getWidth() - left - bar.getPaddingRight();
        float x = left + width * (float) value / bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertEquals(value, bar.getProgress());
    }
}
