/*
 * Builds the title of the product-not-found screen when it is created, using the company name and
 * CNPJ stored in preferences and joining them with a spaced hyphen, name first.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.mvp.view.ProductNotFoundView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

public class ProductNotFoundPresenter extends Presenter<ProductNotFoundView>{
    @Override
    public void onCreate(ProductNotFoundView view) {
        super.onCreate(view);

        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();

        String cnpj = preferencesWrapper.getString("COMPANY_DOCUMENT");
        String companyName = preferencesWrapper.getString("COMPANY_NAME");

        mView.setTitleNameWithCnpj(companyName + " - " + cnpj);
    }
}
