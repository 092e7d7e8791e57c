/*
 * Activity base that puts a navigation drawer around every screen built on it. It always inflates
 * the drawer layout, links the toolbar's toggle to the drawer and fills the drawer list from
 * NavigationDrawerItem.getItems(). Each tapped item is logged to AnalyticsUtils, opens its own
 * screen and then closes the drawer. The footer shows a contact number from
 * ConfigurationPreferences, and tapping the footer opens the dialer with that number. Back closes
 * an open drawer before any other back handling, and HomeActivity gets all of this by extending
 * the class.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.NavigationDrawerAdapter;
import br.com.bellalio.minhaoiempresas.model.entities.NavigationDrawerItem;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccount;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class BaseWithNavigationDrawerActivity extends BaseActivity {

    @BindView(R.id.navigation_drawer_rcv_option)
    protected RecyclerView mRcvOptions;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @BindView(R.id.navigation_drawer_footer_txt_call_to_oi)
    protected TextView mTxtCallToOi;

    /**
     * Read once in onCreate and reused by callToOi, so the number that is dialled is the same one
     * the footer shows.
     */
    private String mContactOi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, @LayoutRes int layoutResID) {
        // The layoutResID argument is not used, and the drawer layout is always passed up. This
        // call must come before setupNavigationDrawer and the footer text, because both use views
        // from this layout.
        super.onCreate(savedInstanceState, R.layout.base_layout_with_navigation_drawer);
        setupNavigationDrawer();
        mContactOi = ConfigurationPreferences.getInstance().getContactOi();
        // The contact number is placed into the footer's string resource as a format argument.
        mTxtCallToOi.setText(getString(R.string.navigation_drawer_footer_text_bottom, mContactOi));
        AnalyticsUtils.sendTracker(getApplication(), "Screen Servi\u00e7os \u2010 Home Menu");
    }

    private void setupNavigationDrawer() {
        // Linkando o drawerlayout com a toolbar
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );

        //Now set the drawer listener to DrawerLayout
        mDrawerLayout.addDrawerListener(toggle);

        // syncState makes the toolbar icon match the drawer's current open or closed state.
        // Without it, the icon can show the wrong state right after creation.
        toggle.syncState();
        setOptions();
    }

    private void setOptions() {
        // Fixed size tells the RecyclerView that adapter changes do not resize the list itself, so
        // it can skip a full re-measure.
        mRcvOptions.setHasFixedSize(true);
        mRcvOptions.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));
        // Menu entries appear in the order NavigationDrawerItem.getItems() returns them, and no
        // item is added or removed here.
        NavigationDrawerAdapter navigationDrawerAdapter = new NavigationDrawerAdapter(NavigationDrawerItem.getItems());
        navigationDrawerAdapter.setOnClickListener(new NavigationDrawerAdapter.OnClickListener() {
            @Override
            public void onClick(NavigationDrawerItem item) {
                PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
                AnalyticsUtils.sendEvent(getApplication(), "oi\u2010mais\u2010empresas\u2010menu",
                        AnalyticsUtils.LabelWithUf("clicou_btn_" + item.getTitle()));
                // The switch has no default branch, so a key with no case only sends the analytics
                // event and closes the drawer.
                switch (item.getKey()) {
                    case NEW_FIBER:
                        ActivityActionsUtils.startOiFiberCepActivity(getContext());
                        break;
                    case TELESALES:
                        // Starts as false, so a company with no credit data is treated as not
                        // approved and goes to TeleSalesActivity.
                        boolean creditApproved = false;
                        if (PreferencesWrapper.getInstance().getHome().getCompany().getCreditData() != null) {
                            creditApproved = PreferencesWrapper.getInstance().getHome().getCompany().getCreditData().isCreditApproved();
                        }
                        if (creditApproved) {
                            // An approved company skips telesales and goes straight to the
                            // purchase list, using the document and CEP from the cached home data.
                            PurchaseListActivity.startInstance(getContext(),
                                    preferencesWrapper.getHome().getCompany().getDocument(),
                                    preferencesWrapper.getHome().getCompany().getAddress().getCep());
                        } else {
                            // Without approval, TeleSalesActivity opens with the company document
                            // in PARAM_DOCUMENT.
                            Intent telesalesIntent = new Intent(getContext(), TeleSalesActivity.class);
                            telesalesIntent.putExtra("PARAM_DOCUMENT", preferencesWrapper.getHome().getCompany().getDocument());
                            startActivity(telesalesIntent);
                        }
                        break;
                    case ONLINE_ACCOUNT:
                        OnlineAccount onlineAccount = PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount();
                        // A missing account and any status other than ACTIVE both lead to the
                        // online-account onboarding screen. For example, an account in a
                        // non-active status never reaches startOnlineAccountActiveActivity.
                        if (onlineAccount == null || onlineAccount.getOnlineAccountStatus() != OnlineAccountStatusEnum.ACTIVE) {
                            ActivityActionsUtils.startOnlineAccountActivity(getContext());
                        } else {
                            ActivityActionsUtils.startOnlineAccountActiveActivity(getContext());
                        }
                        break;
                    case ABOUT:
                        ActivityActionsUtils.startAboutActivity(getContext());
                        break;
                    case UPDATE_REGISTER:
                        // RegisterActivity opens with PARAM_UPDATE_REGISTER set to true, so it
                        // starts as an update of the register and not as a first sign-up.
                        Intent intent = new Intent(getContext(), RegisterActivity.class);
                        intent.putExtra("PARAM_UPDATE_REGISTER", true);
                        startActivity(intent);
                        break;
                    case FAQ:
                        ActivityActionsUtils.startWebViewActivity(getContext(),
                                ConfigurationPreferences.getInstance().getUrlFaq(), R.string.faq_toolbar_title,
                                "Screen Servi\u00e7os - Ajuda");
                        break;
                    case LOGOUT:
                        // Logout only finishes this activity. No preferences are cleared here.
                        finish();
                        break;
                    case DEBIT_QUERY:
                        // The item's own title is passed along with the request to open the debit
                        // query screen.
                        ActivityActionsUtils.startDebitQueryActivity(getContext(), item.getTitle());
                        break;
                    case ATTENDANCE:
                        ActivityActionsUtils.startAttendanceActivity(getContext());
                        break;
                }
                // Runs after every case, including LOGOUT, whose finish() has already been
                // requested.
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });

        mRcvOptions.setAdapter(navigationDrawerAdapter);
    }

    /**
     * Tapping anywhere on the footer container runs this method, not only tapping the text.
     */
    @OnClick(R.id.navigation_drawer_container_footer)
    public void callToOi() {
        AnalyticsUtils.sendEvent(getApplication(), "oi\u2010mais\u2010empresas\u2010menu",
                AnalyticsUtils.LabelWithUf("clicou_btn_fale"));
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // confirm the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The stored number is passed through StringUtils.normalize before it is put into the tel:
        // URI.
        intent.setData(Uri.parse("tel:" + StringUtils.normalize(mContactOi)));
        startActivity(intent);
        // The drawer is closed only if it is still open, for the case where the user returns from
        // the dialer.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it. When it is closed, the default back
        // handling runs.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) mDrawerLayout.closeDrawer(Gravity.START);
        else super.onBackPressed();
    }
}
