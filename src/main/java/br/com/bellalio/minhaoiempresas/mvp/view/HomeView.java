/*
 * Home screen. The presenter loads the main menu, sets the company name and CNPJ, refreshes the
 * notification badge and the dial interceptor's number, shows a tipping alert, and navigates to
 * the online account, attendance, fiber, telesales or debit query.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;

public interface HomeView extends MVPView {
    void goToOnlineAccount();

    void loadMainMenu(HomeMenu[] mainMenu);

    void setCompanyName(String companyName);

    void setCompanyCnpj(String cnpj);

    void updateNotificationBadge();

    void setDialInterceptorCurrentNumber(String number);

    void goToAttendance();

    void goToNewOiFiber();

    /**
     * Telesales receives the company's CNPJ and CEP.
     */
    void goToTelesales(String cnpj, String cep);

    /**
     * The debit query screen receives its title from the caller.
     */
    void goToDebitQuery(String title);

    void showTippingAlert();
}
