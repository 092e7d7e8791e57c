/*
 * Hosts the terminal-check step of the purchase flow. The two static starters pack a product,
 * document, postal code and quantity into intent extras; onCreate reads them back through
 * loadExtras and, only on a fresh start, installs a fragment built from the same four values. The
 * keys written by the starters must match the keys read in loadExtras. Screen views and back
 * presses are reported through AnalyticsUtils.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseProductVerificationPhoneActivity extends BaseActivity {

    /**
     * Request code that startInstanceForResultByFragment passes to startActivityForResult. The
     * calling fragment's onActivityResult has to compare against this value. It is a non-final
     * static, so other code could reassign it.
     */
    public static int REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG = 398;

    private String mDocument;
    private String mPostalCode;
    private PurchaseProductNormalized mProductId;
    private int mQuantity;

    /**
     * Plain start that expects no result. Its extras use the same keys as the fragment's
     * arguments.
     */
    public static void startInstance(Context context, PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        Intent intent = new Intent(context, PurchaseProductVerificationPhoneActivity.class);
        Bundle params = new Bundle();
        params.putSerializable("PARAM_PURCHASE_PRODUCT_ID", product);
        params.putString("PARAM_DOCUMENT", document);
        params.putString("PARAM_POSTAL_CODE", postalCode);
        params.putInt("PARAM_QUANTITY", quantity);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    /**
     * The intent is built with the fragment's context and launched through the fragment, so the
     * result is delivered to that fragment's onActivityResult.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        Intent intent = new Intent(fragment.getContext(), PurchaseProductVerificationPhoneActivity.class);
        Bundle params = new Bundle();
        params.putSerializable("PARAM_PURCHASE_PRODUCT_ID", product);
        params.putString("PARAM_DOCUMENT", document);
        params.putString("PARAM_POSTAL_CODE", postalCode);
        params.putInt("PARAM_QUANTITY", quantity);
        intent.putExtras(params);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Quero Comprar - Viabilidade de Terminal");
        // Must run before the fragment is built, because newInstance receives the fields that
        // loadExtras fills.
        loadExtras();
        // On recreation the system restores the fragment from saved state, so a new fragment is
        // built only when there is no saved state.
        if(savedInstanceState == null) {
            setMainFragment(PurchaseProductVerificationPhoneFragment.newInstance(mProductId, mDocument, mPostalCode, mQuantity));
        }
        showUpNavigation();
        customizeToolbar();
    }

    private void customizeToolbar() {
        // View elevation exists only from Lollipop on. Setting it to 0 removes the shadow under
        // the app bar and toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
            mToolbar.setElevation(0);
        }
    }

    /**
     * Each missing key falls back to a default: null for the product, empty strings for the
     * document and postal code, and 0 for the quantity. If the intent is null, the fields keep
     * their Java defaults.
     */
    private void loadExtras() {
        Intent intent = getIntent();
        if(intent != null) {
            Bundle params = intent.getExtras();
            if(params != null && params.containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
                // Read from the intent rather than from the bundle; both calls use the same
                // extras.
                mProductId = (PurchaseProductNormalized)intent.getSerializableExtra("PARAM_PURCHASE_PRODUCT_ID");
            } else {
                mProductId = null;
            }
            if(params != null && params.containsKey("PARAM_DOCUMENT")) {
                mDocument = params.getString("PARAM_DOCUMENT");
            } else {
                mDocument = "";
            }
            if(params != null && params.containsKey("PARAM_POSTAL_CODE")) {
                mPostalCode = params.getString("PARAM_POSTAL_CODE");
            } else {
                mPostalCode = "";
            }
            if(params != null && params.containsKey("PARAM_QUANTITY")) {
                mQuantity = params.getInt("PARAM_QUANTITY");
            } else {
                mQuantity = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_viabilidade\u2010terminal", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
