/*
 * Sets up the home screen from the Home cached in PreferencesWrapper: the company name, the masked
 * CNPJ, the menu entries, an optional alert and the dialer number. onCreate stores that Home in
 * mHome, which onMenuSelected later uses to build navigation arguments, so onCreate must run
 * first. onStart sets the toolbar title, and onResume refreshes the notification badge each time
 * the screen comes back.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.Target;
import br.com.bellalio.minhaoiempresas.mvp.view.HomeView;
import br.com.bellalio.minhaoiempresas.utils.MaskUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import java.util.ArrayList;

public class HomePresenter extends Presenter<HomeView> {

    private Home mHome;

    @Override
    public void onCreate(HomeView view) {
        super.onCreate(view);

        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();

        mHome = preferencesWrapper.getHome();

        Company company = mHome.getCompany();

        mView.setCompanyName(company.getName());

        String cnpj = StringUtils.normalize(company.getDocument());
        // The mask pattern has fourteen digit slots, which are filled from the normalized company
        // document.
        mView.setCompanyCnpj(MaskUtils.mask("##.###.###/####-##", cnpj));

        ArrayList<HomeMenu> homeMenus = new ArrayList(mHome.getMenus().length);

        // Add home menu in the main menu list beside the unknown case.
        for (HomeMenu homeMenu : mHome.getMenus()) {
            // Entries with the UNKNOWN key are left out of the menu; the list is presized to the
            // full menu count.
            if (homeMenu.getKey() != HomeMenu.Key.UNKNOWN) {
                homeMenus.add(homeMenu);
            }
        }

        mView.loadMainMenu(homeMenus.toArray(new HomeMenu[0]));

        String screenTarget = preferencesWrapper.getString("SCREEN_HOME_TARGET");
        // The alert shows only when the stored target equals the SCREEN_HOME_TOMBAMENTO enum name;
        // a null value skips it.
        if (screenTarget != null && screenTarget.equals(Target.SCREEN_HOME_TOMBAMENTO.name())) {
            mView.showTippingAlert();
        }

        String phoneNumber = PreferencesWrapper.getInstance().getString("COMPANY_PHONE");

        // COMPANY_PHONE is written by LoginPhonePresenter when a code reply arrives; if it is
        // absent, the dial interceptor is not set.
        if (phoneNumber != null) {
            view.setDialInterceptorCurrentNumber(StringUtils.normalize(phoneNumber));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        mView.setToolbarTitle(mView.getContext().getString(R.string.app_name));
    }

    @Override
    public void onResume() {
        super.onResume();

        // On resume refresh the unread messages display counter
        mView.updateNotificationBadge();
    }

    public void onMenuSelected(HomeMenu homeMenu) {
        switch (homeMenu.getKey()) {

            case ONLINE_ACCOUNT:
                mView.goToOnlineAccount();
                break;

            case TELESALES:
                String cep = "";
                // Without an address, the CEP is sent as an empty string.
                if (mHome.getCompany().getAddress() != null) {
                    cep = mHome.getCompany().getAddress().getCep();
                }
                mView.goToTelesales(mHome.getCompany().getDocument(), cep);
                break;

            case ATTENDANCE: mView.goToAttendance(); break;
            case DEBIT_QUERY: mView.goToDebitQuery(homeMenu.getTitle()); break;
            case NEW_FIBER: mView.goToNewOiFiber(); break;

            // Keys with no case here, UNKNOWN among them, do nothing.
            default: break;
        }
    }
}
