/*
 * Hosts the address-availability step of the product purchase flow, which shows where the product
 * would be installed. One of the two static starters packs the product, document, postal code and
 * quantity into intent extras. On creation, loadExtras reads those extras back into fields, and
 * the fields are handed to a new PurchaseProductVerificationAddressFragment that does the actual
 * work. The activity itself only tracks the screen view and the back press in analytics and
 * flattens the toolbar.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseProductVerificationAddressActivity extends BaseActivity {
    /**
     * Keys for the intent extras; startInstance, startInstanceForResultByFragment and loadExtras
     * must all use the same four values.
     */
    private static final String PARAM_PURCHASE_PRODUCT_ID = "PARAM_PURCHASE_PRODUCT_ID";
    private static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";
    private static final String PARAM_POSTAL_CODE = "PARAM_POSTAL_CODE";
    private static final String PARAM_QUANTITY = "PARAM_QUANTITY";

    private PurchaseProductNormalized mProductId;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;

    /**
     * Request code that the fragment-based starter passes to startActivityForResult, so the result
     * is delivered back to that fragment tagged with this value.
     */
    public static int REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG = 398;

    /**
     * Plain start with no result expected; the caller's context launches the activity.
     */
    public static void startInstance(Context context, PurchaseProductNormalized productIdentifier, String document, String postalCode, int quantity) {
        Intent intent = new Intent(context, PurchaseProductVerificationAddressActivity.class);

        Bundle extras = new Bundle();
        extras.putSerializable(PARAM_PURCHASE_PRODUCT_ID, productIdentifier);
        extras.putString(PARAM_DOCUMENT, document);
        extras.putString(PARAM_POSTAL_CODE, postalCode);
        extras.putInt(PARAM_QUANTITY, quantity);

        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Builds the same extras as startInstance but launches through the fragment, so the fragment's
     * result callback receives REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, PurchaseProductNormalized productIdentifier, String document, String postalCode, int quantity) {
        Intent intent = new Intent(fragment.getContext(), PurchaseProductVerificationAddressActivity.class);

        Bundle extras = new Bundle();
        extras.putSerializable(PARAM_PURCHASE_PRODUCT_ID, productIdentifier);
        extras.putString(PARAM_DOCUMENT, document);
        extras.putString(PARAM_POSTAL_CODE, postalCode);
        extras.putInt(PARAM_QUANTITY, quantity);

        intent.putExtras(extras);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(this.getApplication(), "Screen Quero Comprar - Viabilidade no Endere\u00e7o");

        // Must run before the fragment is created, because newInstance takes the values this call
        // loads into the fields.
        loadExtras();

        // Only on a fresh start: after recreation, the fragment manager restores the earlier
        // fragment with its saved arguments, and adding a new one would place a second copy.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseProductVerificationAddressFragment.newInstance(mProductId, mDocument, mPostalCode, mQuantity));
        }

        showUpNavigation();

        customizeToolbar();
    }

    /**
     * View elevation exists only from API 21 (Lollipop), so older devices keep the default shadow
     * under the app bar and toolbar.
     */
    private void customizeToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
            mToolbar.setElevation(0);
        }
    }

    /**
     * A missing key gives a null product, empty strings or quantity 0. If the intent itself is
     * null, nothing is assigned, so the strings stay null rather than empty.
     */
    private void loadExtras() {

        Intent intent = getIntent();
        if (intent != null) {

            Bundle extras = intent.getExtras();

            if (extras != null && extras.containsKey(PARAM_PURCHASE_PRODUCT_ID)) {
                // Reads through the intent instead of the extras bundle; both refer to the same
                // extras, so the containsKey check above still applies.
                mProductId = (PurchaseProductNormalized) intent.getSerializableExtra(PARAM_PURCHASE_PRODUCT_ID);

            } else {
                mProductId = null;
            }

            if (extras != null && extras.containsKey(PARAM_DOCUMENT)) {
                mDocument = extras.getString(PARAM_DOCUMENT);

            } else {
                mDocument = "";
            }

            if (extras != null && extras.containsKey(PARAM_POSTAL_CODE)) {
                mPostalCode = extras.getString(PARAM_POSTAL_CODE);

            } else {
                mPostalCode = "";
            }

            if (extras != null && extras.containsKey(PARAM_QUANTITY)) {
                mQuantity = extras.getInt(PARAM_QUANTITY);

            } else {
                mQuantity = 0;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is sent before super.onBackPressed so it is logged while the activity is
        // still running.
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_viabilidade\u2010endereco", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
