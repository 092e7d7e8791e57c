/*
 * Shows the purchase terms in a JavaScript-enabled WebView with an accept button. A loading dialog
 * stays up from loadUrl until the WebView reports the page finished. http links are sent out to
 * another app, and every other URL loads inside the WebView. Accepting logs an analytics event,
 * sets RESULT_OK on the host activity and finishes it, which ends the terms step for whoever
 * started the activity for a result.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.terms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseCheckTermsFragment extends BaseFragment {

    /**
     * Loaded again each time the view is created, so a recreated view fetches the terms anew.
     */
    public static String TERMS_URL = "https://static.company-portal.example/static/webviews/index.html#/termoaceite-qc";

    /**
     * Bound views are filled during super.onCreateView by the binding class and set back to null
     * when it unbinds.
     */
    @BindView(R.id.purchase_terms_webview)
    WebView mTermsWebView;

    @BindView(R.id.purchase_terms_btn_accept)
    Button mAddSignatureBtn;

    private String mDocument;

    public static Fragment newInstance(String document) {
        Fragment fragment = new PurchaseCheckTermsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
    }

    private void loadExtras() {
        Bundle bundle = getArguments();

        if (null != bundle && bundle.containsKey("PARAM_DOCUMENT")) {
            mDocument = bundle.getString("PARAM_DOCUMENT");

        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must fill mRootView and the bound views, because both are used right after
        // it.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_terms);

        mTermsWebView.getSettings().setJavaScriptEnabled(true);
        mTermsWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // onPageFinished also fires for every page loaded later inside the WebView, so hideLoading
        // can run more than once.
        mTermsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wView, String url) {

                // Only http URLs are opened through ACTION_VIEW, and returning true stops the
                // WebView from loading them. https and all other schemes return false, so the
                // WebView loads them itself.
                if (url != null && url.startsWith("http://")) {
                    wView.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;

                } else {
                    return false;
                }
            }
        });

        // Shown before loadUrl so the dialog covers the whole load; onPageFinished dismisses it.
        showLoading("Aguarde", "Carregando termos...");
        mTermsWebView.loadUrl(TERMS_URL);

        return mRootView;
    }

    @OnClick(R.id.purchase_terms_btn_accept)
    public void onFinishButtonClicked() {

        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_termo‐de‐aceite",
                AnalyticsUtils.LabelWithUf("clicou_btn_li-e-concordo-com-o-termo-de-aceite"));

        // No extras are attached; the result code alone signals acceptance.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }
}
