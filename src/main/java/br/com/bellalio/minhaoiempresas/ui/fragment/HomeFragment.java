/*
 * Shows the home screen: company name and CNPJ, a main menu list and a dismissable tipping alert,
 * with the decisions left to a HomePresenter. The presenter is created in onCreate and handed this
 * fragment as its HomeView in onCreateView. The lifecycle methods onStart, onResume, onStop and
 * onDestroy then drive it. It calls back through the HomeView methods to fill the texts, load the
 * menu, show the alert, update the badge and open other screens. Menu taps return to the presenter
 * through onMenuSelected. The hosting context must implement OnBadgeChange, which onAttach
 * enforces.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.dialinterceptor.DialInterceptor;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccount;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.mvp.presenter.HomePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.HomeView;
import br.com.bellalio.minhaoiempresas.ui.activity.TeleSalesActivity;
import br.com.bellalio.minhaoiempresas.ui.adapter.HomeMenuAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.OnBadgeChange;
import br.com.bellalio.minhaoiempresas.ui.widget.LinearLayoutManagerMeasured;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Shows main menu
 */
public class HomeFragment extends BaseFragment implements HomeView {

    @BindView(R.id.home_txt_title_company_name)
    protected TextView mTxtTitleName;

    @BindView(R.id.home_txt_subtitle_company_cnpj)
    protected TextView mTxtSubtitleCnpj;

    @BindView(R.id.home_rcv_main_menu)
    protected RecyclerView mRcvMainMenu;

    @BindView(R.id.home_layout_tipping_alert)
    protected LinearLayout mLayoutHomeTippingAlert;

    @BindView(R.id.home_txt_tipping_alert)
    protected TextView mTxtHomeTippingAlert;

    /**
     * The host context, cast in onAttach; updateNotificationBadge forwards badge updates from the
     * presenter to it.
     */
    private OnBadgeChange mOnBadgeChange;
    private HomePresenter mPresenter;

    public static Fragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        mPresenter = new HomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_home);

        // The presenter is attached only after the layout has been inflated, since the HomeView
        // callbacks it may make write to the view fields.
        mPresenter.onCreate(this);

        mTxtHomeTippingAlert.setText(getContext().getString(R.string.home_tipping_title));
        return view;
    }

    @OnClick(R.id.home_layout_tipping_alert)
    protected void tippingAlertPressed() {
        // Opens the active online account screen only when an account exists with status ACTIVE; a
        // null account or any other status opens the general online account screen.
        OnlineAccount onlineAccount = PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount();
        if (onlineAccount != null && onlineAccount.getOnlineAccountStatus() == OnlineAccountStatusEnum.ACTIVE) {
            ActivityActionsUtils.startOnlineAccountActiveActivity(getContext());
        } else {
            ActivityActionsUtils.startOnlineAccountActivity(getContext());
        }
        // The alert stays hidden after navigating until the presenter calls showTippingAlert
        // again.
        mLayoutHomeTippingAlert.setVisibility(View.GONE);
    }

    @OnClick(R.id.home_btn_close_tipping_alert)
    protected void tippingAlertCloseBtnPressed() {
        mLayoutHomeTippingAlert.setVisibility(View.GONE);
    }

    @Override
    public void setCompanyName(final String companyName) {
        mTxtTitleName.setText(companyName);
    }

    @Override
    public void setCompanyCnpj(final String cnpj) {
        mTxtSubtitleCnpj.setText(cnpj);
    }

    @Override
    public void updateNotificationBadge() {
        mOnBadgeChange.updateNotificationBadge();
    }

    @Override
    public void loadMainMenu(final HomeMenu[] menuOptions) {
        // A new layout manager and adapter are set on every call, so calling loadMainMenu again
        // rebuilds the list from the new array.
        mRcvMainMenu.setHasFixedSize(true);
        mRcvMainMenu.setLayoutManager(new LinearLayoutManagerMeasured(getContext()));

        final HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(menuOptions);
        homeMenuAdapter.setOnClickListener(new HomeMenuAdapter.OnClickListener() {
            @Override
            public void onClick(final HomeMenu homeMenu) {
                // Each tap sends an analytics event whose label ends with the menu title, e.g.
                // title "Bills" gives "clicou_btn_menu_Bills", before the presenter handles the
                // choice.
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "oi\u2010mais\u2010empresas", AnalyticsUtils.LabelWithUf("clicou_btn_menu_" + homeMenu.getTitle()));
                mPresenter.onMenuSelected(homeMenu);
            }
        });
        mRcvMainMenu.setAdapter(homeMenuAdapter);
    }

    @Override
    public void goToNewOiFiber() {
        ActivityActionsUtils.startOiFiberCepActivity(getContext());
    }

    @Override
    public void goToTelesales(final String cnpj, final String cep) {
        // Telesales opens when there is no credit data, when credit is not approved, or when
        // StringUtils.isNotEmpty(cep) is false. Only approved credit with a non-empty CEP reaches
        // the purchase list, so approved credit with CEP "" still opens telesales.
        if (PreferencesWrapper.getInstance().getHome().getCompany().getCreditData() == null
                || !PreferencesWrapper.getInstance().getHome().getCompany().getCreditData().isCreditApproved()
                || !StringUtils.isNotEmpty(cep)) {

            final Intent subscribeIntent = new Intent(getContext(), TeleSalesActivity.class);
            subscribeIntent.putExtra("PARAM_DOCUMENT", cnpj);
            startActivity(subscribeIntent);

        } else {

            PurchaseListActivity.startInstance(getContext(), cnpj, cep);

        }
    }

    @Override
    public void goToAttendance() {
        ActivityActionsUtils.startAttendanceActivity(getContext());
    }

    @Override
    public void goToOnlineAccount() {
        // Same routing rule as tippingAlertPressed, but the alert is left as it is.
        OnlineAccount onlineAccount = PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount();
        if (onlineAccount != null && onlineAccount.getOnlineAccountStatus() == OnlineAccountStatusEnum.ACTIVE) {
            ActivityActionsUtils.startOnlineAccountActiveActivity(getContext());
        } else {
            ActivityActionsUtils.startOnlineAccountActivity(getContext());
        }
    }

    @Override
    public void goToDebitQuery(final String title) {
        ActivityActionsUtils.startDebitQueryActivity(getContext(), title);
    }

    @Override
    public void showTippingAlert() {
        mLayoutHomeTippingAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDialInterceptorCurrentNumber(String msisdn) {
        final Context context = getContext();
        // getContext() returns null once the fragment is detached, so a late presenter callback is
        // dropped instead of reaching DialInterceptor.
        if (context == null) {
            return;
        }
        DialInterceptor.setCurrentNumber(context, msisdn);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time, with a message naming the host, when the host does not
            // implement OnBadgeChange, because updateNotificationBadge depends on it.
            mOnBadgeChange = (OnBadgeChange) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnBadgeChange");
        }
    }

}
