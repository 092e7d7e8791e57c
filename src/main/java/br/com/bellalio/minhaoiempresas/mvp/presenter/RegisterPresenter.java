/*
 * Handles the registration form in two modes fixed at construction: creating a registration, or
 * updating an existing one, which also lets the user join or leave the online account. The
 * submitted form values are held in fields between submission and the server reply. They are
 * written to preferences only when a Message success event arrives. That success handler uses the
 * mode and the reply's target to decide whether registration confirmation comes next.
 * Online-account replies refresh the view, may show a rating prompt instead of a plain dialog, and
 * write the new account state back into the stored Home.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.domain.RegisterUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RegisterUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccount;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Target;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.RegisterView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

public class RegisterPresenter extends Presenter<RegisterView> {

    /**
     * Set once in the constructor. It selects the toolbar title, which use case call runs, which
     * success dialog appears and whether the login button is managed.
     */
    private boolean mIsUpdate;

    private String mName;
    private String mEmail;
    private String mContactPhone;

    private RegisterUseCase registerUseCase;

    public RegisterPresenter(boolean isUpdate){
        mIsUpdate = isUpdate;
        // Built here rather than in a field initializer. The superclass constructor has already
        // run, so the use case gets the inherited bus.
        registerUseCase = new RegisterUseCaseImpl(mBus);
    }


    @Override
    public void onCreate(RegisterView view) {
        super.onCreate(view);
        mView.initializeListeners();

        PreferencesWrapper preferences = PreferencesWrapper.getInstance();

        String document = preferences.getString("COMPANY_DOCUMENT");
        String nameCompany = preferences.getString("COMPANY_NAME");

        // popula a tela com os dados caso tenham
        mView.setName(preferences.getString("REGISTER_NAME"));
        mView.setEmail(preferences.getString("REGISTER_EMAIL"));
        mView.setContactPhone(preferences.getString("REGISTER_PHONE"));
        // The format string receives the stored company name and document, in that order.
        mView.setTitleNameWithCnpj(mView.getContext().getString(R.string.login_header_name_and_cnpj, nameCompany, document));

        if (mIsUpdate){
            mView.showButtonLogin();
            // Update mode reads the stored Home from an earlier login to get the company's online
            // account.
            OnlineAccount onlineAccount = preferences.getHome().getCompany().getOnlineAccount();

            if (onlineAccount != null){
                boolean active = false;

                // Only ACTIVE and WAITING_ACTIVATION turn the switch on. Any other status leaves
                // active false, as does a missing online account.
                switch (onlineAccount.getOnlineAccountStatus()){
                    case ACTIVE:
                        active = true;
                        break;
                    case WAITING_ACTIVATION:
                        active = true;
                        break;
                }

                mView.setOnlineAccount(active);
            } else {
                mView.setOnlineAccount(false);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (mIsUpdate){
            mView.setToolbarTitle(mView.getContext().getString(R.string.register_complement_update_toolbar_title));
        } else {
            mView.setToolbarTitle(mView.getContext().getString(R.string.register_complement_toolbar_title));
        }
    }

    public void makeOrUpdateRegister(String name, String email, String phone){
        // Kept in fields because the reply arrives later in onRegisterCompletedSuccessfully, which
        // saves these same values.
        mEmail = email;
        mName = name;
        mContactPhone = phone;

        if (mIsUpdate){
            updateRegister();
        } else {
            makeRegister();
        }
    }


    public void makeRegister() {

        Context context = mView.getContext();
        mView.hideKeyboard();
        mView.showLoading(
                context.getString(R.string.wait),
                context.getString(R.string.register_complement_recording_your_data)
        );

        String document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");

        // A new registration needs only the document and the form values. An update also needs the
        // register id from the stored Home.
        registerUseCase.makeRegister(document, mName, mEmail, mContactPhone);
    }

    private void updateRegister() {
        Context context = mView.getContext();
        mView.hideKeyboard();
        mView.showLoading(
                context.getString(R.string.wait),
                context.getString(R.string.register_complement_updating_your_data)
        );

        String document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");

        Home home = PreferencesWrapper.getInstance().getHome();

        registerUseCase.updateRegister(home.getRegister().getId(), document, mName, mEmail, mContactPhone);
    }

    //Método responsável por realizar a adesão ou desistência da conta online
    public void updateOnlineAccount(boolean active, OnlineAccountOriginEnum origin){
        // The reply arrives as an OnlineAccountActivationResponse event, handled by
        // onUpdateOnlineAccountReceived.
        registerUseCase.upateOnlineAccount(active, origin);
    }


    @Subscribe
    public void onRegisterCompletedSuccessfully(Message message) {
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        // The values are saved only on success, so a failed request leaves the previous stored
        // values, which onCreate loads next time.
        wrapper.putString("REGISTER_NAME", mName);
        wrapper.putString("REGISTER_EMAIL", mEmail);
        wrapper.putString("REGISTER_PHONE", mContactPhone);

        mView.hideLoadingWithoutToggle();

        if (mIsUpdate){
            // Compares the target with the enum constant's name. A target of
            // "SCREEN_CONFIRM_REGISTER" sets the flag and shows a dialog leading to confirmation.
            // Any other target, including null, shows the plain update dialog.
            if (Target.SCREEN_CONFIRM_REGISTER.name().equals(message.getTarget())) {
                wrapper.putBoolean("NEED_CONFIRM_REGISTER", true);
                mView.showDialogRegisterSuccessAndGoToConfirm(message.getTitle(), message.getText());
            } else {
                mView.showDialogUpdateSuccess(message.getTitle(), message.getText());
            }

        } else {
            // A new registration always needs confirmation, so the splash routing sends the user
            // to the confirmation check on later launches.
            wrapper.putBoolean("NEED_CONFIRM_REGISTER", true);
            mView.showDialogRegisterSuccess(message.getTitle(), message.getText());
        }
    }

    @Subscribe
    public void onUpdateOnlineAccountReceived(OnlineAccountActivationResponse activationResponse){
        //Atualiza o status da conta online
        mView.updateOnlineAccountStatus();

        // The view is refreshed even for a null reply. Stored data changes only when the reply
        // carries an online account.
        if (activationResponse != null && activationResponse.getOnlineAccount() != null){
            if (activationResponse.getOnlineAccountMessage() != null){
                String title = activationResponse.getOnlineAccountMessage().getTitle();
                String message = activationResponse.getOnlineAccountMessage().getText();
                Context context = mView.getContext();

                //Verifica de deve mostrar ou não o pedido de avaliação do APP
                RatingUtils ratingUtils = new RatingUtils(context);

                // The rating prompt replaces the plain dialog only when the account is now ACTIVE
                // and RatingUtils allows it. Any other status shows just the online-account
                // message.
                if (activationResponse.getOnlineAccount().getOnlineAccountStatus() == OnlineAccountStatusEnum.ACTIVE &&
                        ratingUtils.getCanShowRating()) {

                    // Each listener only logs the user's choice, under the same analytics category
                    // with a different label.
                    DialogInterface.OnClickListener onNeverClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("cart_nunca"));
                        }
                    };

                    DialogInterface.OnClickListener onRateClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                        }
                    };

                    // The view receives these in the order never, later, rate, which differs from
                    // the order they are declared in.
                    DialogInterface.OnClickListener onLaterClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online_adesao", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                        }
                    };

                    //Exibir a popup de avaliação do APP
                    mView.showRatingMessage(title, message, onNeverClickListener, onLaterClickListener, onRateClickListener);
                } else {
                    //Apenas exibe a popup com a mensagem da conta online.
                    mView.showDialog(title, message);
                }
            }

            // Runs whether or not a message was shown. It keeps the stored Home's online account
            // in step with the reply, so onCreate reads the new state next time.
            PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
            Home home = wrapper.getHome();
            home.getCompany().setOnlineAccount(activationResponse.getOnlineAccount());

            wrapper.putHome(home);
        }
    }


    public void clearPurchases() {
        // The document comes from the stored Home's register, the same key the confirmation flow
        // uses to clear the cart and the photo cache.
        String document = PreferencesWrapper.getInstance().getHome().getRegister().getDocument();
        PurchaseCartUtils.clearCart(document);
        PurchasePhotosUrlCache.getInstance().delete(document);
    }

    /**
     * Not-found and unauthorized replies both go to the inherited network-error handling.
     */
    @Subscribe
    public void onNotFound(NotFoundException e) {
        super.onNetworkError(e);
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e){
        onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        super.onForbidden(e);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        // The code is a String. For "400", loading is hidden and the server's title and text are
        // shown, or a generic attention message when the text is empty. Any other code goes to the
        // inherited handling.
        if (e.getCode().equals("400")) {
            mView.hideLoadingWithoutToggle();
            if (StringUtils.isNotEmpty(e.getMessage())) {
                mView.showMessage(e.getTitle(), e.getMessage());
            } else {
                mView.showMessage(mView.getContext().getString(R.string.label_attention) , mView.getContext().getString(R.string.network_generic_error_message));
            }
        } else {
            super.onBadRequest(e);
        }
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }


    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }

    public void softKeyboardShow() {
        // The login button is shown only in update mode, so only then is it hidden while the
        // keyboard is up and restored when it closes.
        if(mIsUpdate)
            mView.hideButtonLogin();
    }

    public void softKeyboardHide() {
        if(mIsUpdate)
            mView.showButtonLogin();
    }


}
