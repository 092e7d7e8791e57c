package br.com.bellalio.minhaoiempresas.features.purchase.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

/**
 * The customer's purchases for a document (PARAM_DOCUMENT), with the way into a new purchase for
 * the postal code PARAM_POSTAL_CODE.
 */
public class PurchaseListActivity extends BaseActivity {

    private String mDocument;
    private String mPostalCode;

    public static void startInstance(Context context, String document, String postalCode) {
        context.startActivity(buildIntent(context, document, postalCode));
    }

    /**
     * Used once a purchase is done: any screens above an existing purchase list are finished and
     * the list opens anew, so it shows the new purchase.
     */
    public static void startInstanceNewTask(Activity activity, String document, String postalCode) {
        Intent intent = buildIntent(activity, document, postalCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private static Intent buildIntent(Context context, String document, String postalCode) {
        Intent intent = new Intent(context, PurchaseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getApplication(), "Screen Quero Comprar - Compre Agora");
        setToolbarTitle(getString(R.string.purchase_toolbar_title));

        loadExtras(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseListFragment.newInstance(mDocument, mPostalCode));
        }

        showUpNavigation();
    }

    /**
     * A missing key becomes an empty string. A notification's tracking id is reported as CLICKED.
     */
    private void loadExtras(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        mDocument = extras != null && extras.containsKey("PARAM_DOCUMENT") ? extras.getString("PARAM_DOCUMENT") : "";
        mPostalCode = extras != null && extras.containsKey("PARAM_POSTAL_CODE") ? extras.getString("PARAM_POSTAL_CODE") : "";

        String trackingId = extras != null ? extras.getString("PARAM_TRACKING_ID") : null;
        if (savedInstanceState == null && !TextUtils.isEmpty(trackingId)) {
            new NGTUtils(getContext()).notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
        }
    }
}
