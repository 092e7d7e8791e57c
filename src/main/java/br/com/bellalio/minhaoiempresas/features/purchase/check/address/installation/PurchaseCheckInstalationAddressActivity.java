/*
 * Hosts the installation-address form for one purchase document. Both start methods put the
 * document under "PARAM_DOCUMENT", and onCreate reads it back through loadExtras. It passes the
 * document to a new fragment only on first creation. Opening the screen and pressing back are
 * reported to analytics.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseCheckInstalationAddressActivity extends BaseActivity {

    private String mDocument;

    public static void startInstance(Context context, String document) {
        Intent intent = new Intent(context, PurchaseCheckInstalationAddressActivity.class);

        Bundle args = new Bundle();
        args.putString("PARAM_DOCUMENT", document);

        intent.putExtras(args);

        context.startActivity(intent);
    }

    /**
     * The calling fragment gets requestCode back in onActivityResult.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, String document, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PurchaseCheckInstalationAddressActivity.class);

        Bundle args = new Bundle();
        args.putString("PARAM_DOCUMENT", document);

        intent.putExtras(args);

        // The fragment sets RESULT_OK and finishes this activity when the form is completed.
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Quero Comprar - Endere\u00e7o da Solicita\u00e7\u00e3o");
        loadExtras();

        // After recreation the fragment manager restores the previous fragment, so adding a new
        // one only when there is no saved state avoids a duplicate.
        if (savedInstanceState == null)
            setMainFragment(PurchaseCheckInstalationAddressFragment.newInstance(mDocument));

        showUpNavigation();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
                mDocument = extras.getString("PARAM_DOCUMENT");
            } else {
                // A missing extra becomes an empty document string instead of null before it
                // reaches the fragment.
                mDocument = "";
            }
        }
    }

    @Override
    public void onBackPressed(){
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_endereco\u2010de\u2010instalacao", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
