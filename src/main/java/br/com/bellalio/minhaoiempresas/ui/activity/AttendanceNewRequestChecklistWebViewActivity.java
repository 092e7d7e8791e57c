/*
 * Hosts a WebView that walks the user through a repair checklist loaded from the
 * PARAM_URL_CHECKLIST extra, and turns some page events into analytics and an activity result. A
 * custom WebViewClient does the work. onPageFinished records the last checklist page in lastUrl.
 * When the finished page is one of the six URLs in ratingDialogUrls, it also sends a screen
 * tracker and may open a rating dialog. shouldOverrideUrlLoading catches the two links that end
 * the checklist, sends an event chosen by lastUrl, sets a result code and finishes.
 * ratingDialogUrls is filled in onCreate before loadUrl is issued.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.Constants;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;

import butterknife.BindView;

import java.util.ArrayList;

public class AttendanceNewRequestChecklistWebViewActivity extends BaseActivity {

    @BindView(R.id.attendance_new_request_checklist_wbv_content)
    protected WebView mWbvContent;

    /**
     * Last finished page other than a "_semchamado.html" page, or null until the first page
     * finishes; shouldOverrideUrlLoading reads it to tell which step the user left the checklist
     * from.
     */
    private String lastUrl;

    /**
     * Exact page URLs, compared ignoring case by canShowRating, after which onPageFinished sends a
     * tracker and considers the rating dialog; a page not listed here gets neither.
     */
    private ArrayList<String> ratingDialogUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_attendance_new_request_checklist_webview);
        showUpNavigation();
        setToolbarTitle(getString(R.string.attendance_new_request_toolbar_title));

        // These six entries are the same URLs matched one by one in shouldOverrideUrlLoading, so
        // adding or changing a page means editing both places.
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_6.html");
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_2_1.html");
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_3_1.html");
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_4_1.html");
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/MOVEL/cl_movel_6.html");
        this.ratingDialogUrls.add("https://static.checklist.example/static/clreparo/BANDALARGA/cl_bandalarga_3.html");

        String urlChecklist = getIntent().getStringExtra("PARAM_URL_CHECKLIST");
        mWbvContent.loadUrl(urlChecklist);
        // The indicator is hidden only in onPageFinished, so it stays up until a page finishes
        // loading.
        showLoading(null, getString(R.string.loading));

        mWbvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, not just the first, so hideLoading is called on
                // each navigation.
                hideLoading();
                // A "_semchamado.html" page is stored only when nothing was recorded yet;
                // otherwise it never replaces lastUrl, which keeps the checklist step that led to
                // it.
                if (lastUrl == null) {
                    lastUrl = url;
                } else {
                    if (!url.contains("_semchamado.html")) {
                        lastUrl = url;
                    }
                }

                // Its getCanShowRating answer decides below between the rating dialog with the
                // "Desvio" tracker and the plain "Padrão" tracker.
                RatingUtils ratingUtils = new RatingUtils(getContext());

                if (canShowRating(url)) {

                    // The default BANDALARGA also covers a listed URL that contains none of the
                    // three markers, and these checks are case-sensitive, unlike canShowRating.
                    // Example: a finished cl_movel_6.html page under MOVEL is in the list,
                    // contains "MOVEL" but neither "BANDALARGA" nor "VOZFIXA", so repairType
                    // becomes CELULAR.
                    RepairType repairType = RepairType.BANDALARGA;

                    if (url.contains("BANDALARGA")) {
                        repairType = RepairType.BANDALARGA;
                    } else if (url.contains("VOZFIXA")) {
                        repairType = RepairType.FIXO;
                    } else if (url.contains("MOVEL")) {
                        repairType = RepairType.CELULAR;
                    }

                    if (ratingUtils.getCanShowRating()) {
                        // Copied into a final local so the anonymous listeners below can capture
                        // it.
                        final RepairType finalType = repairType;

                        // The three listeners differ only in the label they send (cart_nunca,
                        // cart_avaliar-agora, cart_mais-tarde); each takes its event category from
                        // finalType, and they go to showRatingMessage in that order.
                        DialogInterface.OnClickListener nevers = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (finalType) {
                                    case BANDALARGA:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-banda-larga", AnalyticsUtils.LabelWithUf("cart_nunca"));
                                        break;
                                    case FIXO:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_nunca"));
                                        break;
                                    case CELULAR:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-celular", AnalyticsUtils.LabelWithUf("cart_nunca"));
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnClickListener rateNow = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (finalType) {
                                    case BANDALARGA:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-banda-larga", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                                        break;
                                    case FIXO:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                                        break;
                                    case CELULAR:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-celular", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnClickListener maybeLater = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (finalType) {
                                    case BANDALARGA:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-banda-larga", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                                        break;
                                    case FIXO:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                                        break;
                                    case CELULAR:
                                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-celular", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                                        break;
                                }
                            }
                        };

                        // The switch covers every RepairType value, so each finished listed page
                        // sends exactly one tracker: this "Desvio" name on the dialog path, or the
                        // "Padrão" name in the else branch.
                        switch (repairType) {
                            case BANDALARGA:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Banda Larga - Pós Confirmar Desvio");
                                break;
                            case FIXO:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Fixo - Pós Confirmar Desvio");
                                break;
                            case CELULAR:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Celular - Pós Confirmar Desvio");
                                break;
                        }

                        // Title and message are passed as null; the listeners built above only
                        // send analytics events.
                        showRatingMessage(null, null, nevers, rateNow, maybeLater);
                    } else {
                        switch (repairType) {
                            case BANDALARGA:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Banda Larga- Pós Confirmar Padrão");
                                break;
                            case FIXO:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Fixo - Pós Confirmar Padrão");
                                break;
                            case CELULAR:
                                AnalyticsUtils.sendTracker(getContext(), "Screen Solicitar Reparo Celular - Pós Confirmar Padrão");
                                break;
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("_semchamado.html")) {

                    if (lastUrl == null) {
                        // No page has finished loading yet, so there is no event to send.
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_6.html")) {
                        // These are exact, case-sensitive matches against the six ratingDialogUrls
                        // entries, and each sends one event under its own product's category.
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_sucesso"));
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_2_1.html")) {
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_tomada"));
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_3_1.html")) {
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_fiacao"));
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/VOZFIXA/cl_fixo_4_1.html")) {
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-fixo", AnalyticsUtils.LabelWithUf("cart_condicao-acessorio"));
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/MOVEL/cl_movel_6.html")) {
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-celular", AnalyticsUtils.LabelWithUf("cart_ok"));
                    } else if (lastUrl.equals("https://static.checklist.example/static/clreparo/BANDALARGA/cl_bandalarga_3.html")) {
                        AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_reparo-banda-larga", AnalyticsUtils.LabelWithUf("cart_ok"));
                    }

                    // Reached whatever lastUrl holds, including null or an unlisted page, so the
                    // result and finish never depend on which analytics branch ran.
                    setResult(Constants.ResultCodeActivity.NEW_REQUEST_CHECKLIST_BACK_TO_LIST);
                    finish();

                    return true;
                } else if (url.contains("_chamado.html")) {

                    // A "_chamado.html" link tells the caller to open a request instead, and this
                    // path sends no analytics event.
                    setResult(Constants.ResultCodeActivity.NEW_REQUEST_CHECKLIST_OPEN_REQUEST);
                    finish();

                    return true;
                } else {
                    return false;
                }
            }
        });

        WebSettings settings = mWbvContent.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow behaves like back; other items return false and are left unhandled
        // here.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;

        }
    }

    /**
     * A linear scan doing a case-insensitive full-string match, so a URL with an added query or
     * fragment won't match. The boxed Boolean is unboxed by the caller's if.
     */
    private Boolean canShowRating(String url) {
        for (String currentUrl : this.ratingDialogUrls) {
            if (currentUrl.equalsIgnoreCase(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Product kind inferred from the finished page URL; it selects the analytics event category
     * and the tracker screen name.
     */
    private enum RepairType {
        FIXO("FIXO"), CELULAR("CELULAR"), BANDALARGA("BANDALARGA");

        private final String value;

        RepairType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

}
