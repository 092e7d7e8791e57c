/*
 * Hosts the broadband availability step of the purchase flow. It is opened with a product,
 * document, postal code and quantity as intent extras, reads them back in loadExtras, and hands
 * them to a PurchaseProductVerificationFragment that does the actual work. The two start methods
 * and loadExtras must use the same four keys, or the fragment quietly gets default values.
 * Analytics is sent when the screen is created and when the user goes back.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseProductVerificationActivity extends BaseActivity {

    /**
     * Request code used when a fragment opens this screen for a result, so that fragment's
     * onActivityResult can tell this reply apart from others.
     */
    public static int REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG = 398;

    private PurchaseProductNormalized mProductId;

    private String mDocument;
    private String mPostalCode;
    private int mQuantity;


    public static void startInstance(Context context, PurchaseProductNormalized productId, String document, String postalCode, int quantity) {
        Intent intent = new Intent(context, PurchaseProductVerificationActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productId);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * Puts the same extras as startInstance, but launches through the fragment so the result goes
     * back to that fragment with the request code above.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, PurchaseProductNormalized productId, String document, String postalCode, int quantity) {
        final Intent intent = new Intent(fragment.getContext(), PurchaseProductVerificationActivity.class);

        final Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productId);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
        intent.putExtras(bundle);

        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getApplication(),
                "Screen Quero Comprar - Disponibilidade de Banda Larga");

        // Extras are read first because they are passed straight into newInstance below.
        loadExtras();

        // The fragment is built only on first creation; after a configuration change the fragment
        // manager restores the previous one with its own arguments, so adding another here would
        // duplicate it.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseProductVerificationFragment.newInstance(mProductId,
                    mDocument, mPostalCode, mQuantity));
        }

        showUpNavigation();
        customizeToolbar();
    }

    private void customizeToolbar() {
        // setElevation exists only from API 21 (Lollipop), so older devices keep the default
        // toolbar shadow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

        mAppBarLayout.setElevation(0);
        mToolbar.setElevation(0);
    }

    private void loadExtras() {
        final Intent intent = getIntent();
        if (intent == null)
            return;

        Bundle extras = intent.getExtras();

        // Each missing value falls back to a default (null product, empty strings, zero quantity)
        // instead of failing, so an intent without extras still opens the screen.
        if (extras != null && extras.containsKey("PARAM_PURCHASE_PRODUCT_ID"))
            mProductId = (PurchaseProductNormalized) intent.getSerializableExtra("PARAM_PURCHASE_PRODUCT_ID");
        else
            mProductId = null;

        if (extras != null && extras.containsKey("PARAM_DOCUMENT"))
            mDocument = extras.getString("PARAM_DOCUMENT");
        else
            mDocument = "";

        if (extras != null && extras.containsKey("PARAM_POSTAL_CODE"))
            mPostalCode = extras.getString("PARAM_POSTAL_CODE");
        else
            mPostalCode = "";

        if (extras != null && extras.containsKey("PARAM_QUANTITY"))
            mQuantity = extras.getInt("PARAM_QUANTITY");
        else
            mQuantity = 0;
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_disponibilidade",
                AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));

        // The event is sent before super because the default back handling finishes the activity.
        super.onBackPressed();
    }
}
