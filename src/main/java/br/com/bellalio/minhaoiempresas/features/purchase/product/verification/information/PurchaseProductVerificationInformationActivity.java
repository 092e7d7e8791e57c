/*
 * Shows a product-availability information screen. One of three static starters packs the product,
 * document, postal code, quantity, message and, optionally, a toolbar title into Intent extras.
 * onCreate reads them back through loadExtras and installs a
 * PurchaseProductVerificationInformationFragment built from them as the main fragment, then
 * adjusts the toolbar. An analytics tracker is sent when the screen is created, and an event when
 * back is pressed. The extra keys are literal strings shared by the starters, loadExtras and the
 * fragment's arguments, so renaming a key means renaming it in all of them.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

public class PurchaseProductVerificationInformationActivity extends BaseActivity {

    /**
     * Request code that only startInstanceForResultByFragment uses; the launching fragment's
     * onActivityResult receives this value and compares against it.
     */
    public static int REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG = 398;
    /**
     * Holds the whole serialized product object, not an id; it is null when the extra is absent.
     */
    private PurchaseProductNormalized mProductId;
    private String mDocument;
    private String mPostalCode;
    private String mMessage;
    /**
     * Only the startInstance overload taking titleToolbar supplies this, so the other starters
     * leave it "" and customizeToolbar keeps the default title.
     */
    private String mScreenTitle;
    private int mQuantity;

    /**
     * Plain start with no toolbar title and no result delivered back to the caller.
     */
    public static void startInstance(Context context, PurchaseProductNormalized productId,
                                     String document, String postalCode, int quantity, String message) {

        Intent intent = new Intent(context, PurchaseProductVerificationInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productId);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
        bundle.putString("PARAM_MESSAGE", message);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same extras as the first overload plus PARAM_SCREEN_TITLE, which customizeToolbar applies
     * when it is not empty.
     */
    public static void startInstance(Context context, String titleToolbar, PurchaseProductNormalized productId,
                                     String document, String postalCode, int quantity, String message) {

        Intent intent = new Intent(context, PurchaseProductVerificationInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productId);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
        bundle.putString("PARAM_MESSAGE", message);
        bundle.putString("PARAM_SCREEN_TITLE", titleToolbar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Starts through the fragment so the result returns to that fragment's onActivityResult with
     * REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG; the fragment must be attached for getContext to
     * give a context.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, PurchaseProductNormalized productId,
                                                        String document, String postalCode, int quantity, String message) {

        Intent intent = new Intent(fragment.getContext(), PurchaseProductVerificationInformationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", productId);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
        bundle.putString("PARAM_MESSAGE", message);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, including recreation after a configuration change.
        AnalyticsUtils.sendTracker(getApplication(), "Tela de verificação de disponibilidade de produto (mensagem de indisponibilidade)");

        // Must run before the fragment is built, since newInstance takes these fields.
        loadExtras();

        // On recreation the fragment manager restores the existing fragment with its own
        // arguments, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseProductVerificationInformationFragment.newInstance(mProductId,
                    mDocument, mPostalCode, mQuantity, mMessage));
        }

        showUpNavigation();

        // Comes after loadExtras because it reads mScreenTitle.
        customizeToolbar();
    }

    private void customizeToolbar() {
        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0.0f);
            mToolbar.setElevation(0.0f);
        }

        // An empty title, the default when none was passed, leaves the action bar and toolbar
        // titles unchanged.
        if (StringUtils.isNotEmpty(mScreenTitle)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(mScreenTitle);
            }

            mToolbar.setTitle(mScreenTitle);
        }
    }

    /**
     * Each absent key falls back to product null, quantity 0 and the strings to ""; a key that is
     * present but holds null still yields null. If getIntent returns null, nothing is assigned and
     * the fields keep their Java defaults.
     */
    private void loadExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null && bundle.containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
                // A different Serializable type stored under this key makes the cast throw
                // ClassCastException.
                mProductId = (PurchaseProductNormalized) intent.getSerializableExtra("PARAM_PURCHASE_PRODUCT_ID");
            } else {
                mProductId = null;
            }

            if (bundle != null && bundle.containsKey("PARAM_DOCUMENT")) {
                mDocument = bundle.getString("PARAM_DOCUMENT");
            } else {
                mDocument = "";
            }

            if (bundle != null && bundle.containsKey("PARAM_POSTAL_CODE")) {
                mPostalCode = bundle.getString("PARAM_POSTAL_CODE");
            } else {
                mPostalCode = "";
            }

            if (bundle != null && bundle.containsKey("PARAM_QUANTITY")) {
                mQuantity = bundle.getInt("PARAM_QUANTITY");
            } else {
                mQuantity = 0;
            }

            if (bundle != null && bundle.containsKey("PARAM_MESSAGE")) {
                mMessage = bundle.getString("PARAM_MESSAGE");
            } else {
                mMessage = "";
            }

            if (bundle != null && bundle.containsKey("PARAM_SCREEN_TITLE")) {
                mScreenTitle = bundle.getString("PARAM_SCREEN_TITLE");
            } else {
                mScreenTitle = "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Records the back press before the default handling closes the screen.
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_viabilidade\u2010endereco",
                AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }

}
