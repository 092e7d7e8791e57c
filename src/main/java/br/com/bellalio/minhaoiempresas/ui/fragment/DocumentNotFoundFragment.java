/*
 * Shows the screen for a company document (CNPJ) that was not found. It fills in the document
 * number and a highlighted contact number, then offers two actions. newInstance stores the
 * document in the arguments, and onCreate reads it back together with the configured contact
 * number. onCreateView uses both values to fill the bound text views. The solutions button opens
 * the purchase list when the logged-out purchase cache holds credit-approved info; otherwise it
 * opens the telesales form. The contact link opens the phone dialer.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.TeleSalesActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class DocumentNotFoundFragment extends BaseFragment {

    @BindView(R.id.document_not_found_txt_header)
    protected TextView txtHeader;

    @BindView(R.id.login_not_oi_btn_talk_to_oi)
    protected TextView txtTalkToOi;

    private String mCnpj;
    private String mContactOi;

    /**
     * The document goes under "PARAM_DOCUMENT", the same key onCreate reads, and the fragment's
     * arguments are kept when the system recreates the fragment.
     */
    public static Fragment newInstance(final String cnpj) {
        final DocumentNotFoundFragment fragment = new DocumentNotFoundFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", cnpj);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // getArguments() is non-null only when the fragment was built through newInstance;
        // constructing it any other way makes this line throw.
        mCnpj = getArguments().getString("PARAM_DOCUMENT");
        mContactOi = ConfigurationPreferences.getInstance().getContactOi();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_document_not_found);

        // setupView writes to txtHeader and txtTalkToOi, so it has to follow the call that
        // inflates the layout.
        setupView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setToolbarTitle(getString(R.string.document_not_found_toolbar_title));
    }

    private void setupView() {
        txtHeader.setText(getString(R.string.document_not_found_header_title, mCnpj));

        final String talkWithOi = getString(R.string.document_not_found_talk_with_oi_title_label, mContactOi);
        // The contact number is found inside the formatted message so only that part gets
        // coloured; for a message "Call 123 now" with contact "123", the index is 5 and the span
        // covers characters 5 to 8.
        final int textToHighlight = talkWithOi.indexOf(mContactOi);

        final Spannable spannableMessage = new SpannableString(talkWithOi);
        spannableMessage.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_highlight_color)),
                textToHighlight,
                textToHighlight + mContactOi.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTalkToOi.setText(spannableMessage, TextView.BufferType.SPANNABLE);
    }

    @OnClick(R.id.login_not_oi_btn_know_solutions)
    public void goToTelesalesForm() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente", AnalyticsUtils.LabelWithUf("clicou_btn_quero-ser"));

        // The cached info is read three times; the purchase path is taken only when it exists and
        // isCreditApproved returns true.
        if (LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo() != null
                && LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().isCreditApproved()) {

            // The purchase list gets the document without '.', '/' and '-', e.g.
            // "12.345.678/0001-90" becomes "12345678000190", plus the CEP of the cached company
            // address.
            PurchaseListActivity.startInstance(getContext(),
                    mCnpj.replace(".", "")
                            .replace("/", "")
                            .replace("-", ""),
                    LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress().getCep());

        } else {
            final Intent subscribeIntent = new Intent(getContext(), TeleSalesActivity.class);
            // Unlike the purchase path, the telesales form receives the document with its
            // punctuation.
            subscribeIntent.putExtra("PARAM_DOCUMENT", mCnpj);
            startActivity(subscribeIntent);
        }
    }

    @OnClick(R.id.login_not_oi_btn_talk_to_oi)
    public void callToOi() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_nao\u2010cliente", AnalyticsUtils.LabelWithUf("clicou_lnk_call"));

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + StringUtils.normalize(mContactOi)));
        startActivity(intent);
    }
}
