/*
 * Runs the telesales purchase screen. onCreate fills the form from the REGISTER_NAME,
 * REGISTER_EMAIL and REGISTER_PHONE preferences and loads the leading products from
 * ConfigurationPreferences. makeSales passes the form and the CNPJ given at construction to a
 * MakeSalesUseCase built on the presenter's mBus. The outcome comes back later as Otto events on
 * that bus: a Message ends in a success dialog, a NotFoundException in a generic error message, a
 * blocked version in the app-blocked screen, and the other errors go to the base Presenter.
 * nextActionAfterSuccess sends a user who is not logged in to document validation.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.MakeSalesUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.MakeSalesUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.TelesalesView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

import java.util.List;

public class TelesalesPresenter extends Presenter<TelesalesView> {

    /**
     * Company CNPJ fixed when the presenter is built; every sale uses it, and the view never
     * supplies it.
     */
    private String mCnpj;

    private MakeSalesUseCase makeSalesUseCase;

    public TelesalesPresenter(String cnpj) {
        mCnpj = cnpj;
        // mBus is read here in the constructor, after the base Presenter's construction has run.
        // The use case posts its results on that bus, where the @Subscribe methods below receive
        // them.
        makeSalesUseCase = new MakeSalesUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(TelesalesView view) {
        // Runs before any use of mView below.
        super.onCreate(view);
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();

        mView.setName(preferencesWrapper.getString("REGISTER_NAME"));
        mView.setEmail(preferencesWrapper.getString("REGISTER_EMAIL"));
        mView.setContactPhone(preferencesWrapper.getString("REGISTER_PHONE"));

        // The product list comes from configuration, not from the sale request.
        mView.loadLeadingProducts(ConfigurationPreferences.getInstance().getLeadingProducts());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title is resolved from string resources through the view's Context each time the
        // screen starts.
        mView.setToolbarTitle(mView.getContext().getString(R.string.purchase_toolbar_title));
    }

    /**
     * The result arrives asynchronously, so the loading dialog stays up after this returns. This
     * class hides it in onSaleCompletedSuccessfully and onNotFoundException;
     * onAppVersionBlockedException does not hide it.
     */
    public void makeSales(String name, String email, String phone, List<Integer> productsCode) {
        mView.hideKeyboard();
        mView.showLoading(null, mView.getContext().getString(R.string.purchase_products_making_sales));
        makeSalesUseCase.makeSales(this.mCnpj, name, email, phone, productsCode);
    }

    @Subscribe
    public void onSaleCompletedSuccessfully(Message message) {
        mView.hideLoading();
        mView.showSuccessDialogMessage(message.getTitle(), message.getText());
    }

    /**
     * A missing IS_LOGGED flag reads as false, so a user with no stored login goes to document
     * validation. A logged-in user stays where they are.
     */
    public void nextActionAfterSuccess() {
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        if (!preferencesWrapper.getBoolean("IS_LOGGED", false)) {
            ActivityActionsUtils.startValidateDocumentActivity(mView.getContext());
        }
    }

    @Subscribe
    @Override
    public void onBadRequest(BadRequestException error) {
        super.onBadRequest(error);
    }

    @Subscribe
    public void onNotFoundException(NotFoundException error) {
        mView.hideLoading();
        String title = mView.getContext().getString(R.string.label_attention);
        String message = mView.getContext().getString(R.string.network_generic_error_message);
        mView.showMessage(title, message);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException error) {
        // Opens the blocked screen with the update URL from the error.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), error.getUpdateVersionUrl());
    }

    @Subscribe
    @Override
    public void onUnexpectedErrorException(UnexpectedErrorException error) {
        super.onUnexpectedErrorException(error);
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable error) {
        super.onNetworkUnavailable(error);
    }

}
