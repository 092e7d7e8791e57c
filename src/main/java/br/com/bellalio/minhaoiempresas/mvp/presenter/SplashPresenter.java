/*
 * Decides where the app goes after the splash screen, using flags stored in preferences. onCreate
 * starts the configuration cache and notification registration. Each resume schedules one delayed
 * route: fetch home for a logged-in user, re-check a registration awaiting confirmation, or go to
 * document validation. Check and home replies arrive as bus events; a confirmed registration leads
 * to a home fetch, and a successful home stores the session and opens home. Unauthorized,
 * bad-request and not-found replies clear the login and return to document validation. A blocked
 * app version opens the blocked screen and suppresses the pending validation route.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import br.com.bellalio.minhaoiempresas.domain.CheckRegisterUseCase;
import br.com.bellalio.minhaoiempresas.domain.GetHomeUseCase;
import br.com.bellalio.minhaoiempresas.domain.MakeConfigurationCacheUseCase;
import br.com.bellalio.minhaoiempresas.domain.RegisterNotificationUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.NeedConfirmRegisterException;
import br.com.bellalio.minhaoiempresas.domain.impl.CheckRegisterUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.GetHomeUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.MakeConfigurationCacheUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RegisterNotificationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.SplashView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

public class SplashPresenter extends Presenter<SplashView> {

    /**
     * Set by onAppVersionBlockedException. Only the delayed route to document validation checks
     * it.
     */
    private boolean isBlocked = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the presenter. The
     * delayed routes run there and can all be cancelled at once.
     */
    private final Handler mHandler = new Handler();
    private MakeConfigurationCacheUseCase makeConfigurationCache = new MakeConfigurationCacheUseCaseImpl(mBus);
    private CheckRegisterUseCase checkRegisterUseCase = new CheckRegisterUseCaseImpl(mBus);
    private GetHomeUseCase getHomeUseCase = new GetHomeUseCaseImpl(mBus);
    private RegisterNotificationUseCase mRegisterNotificationUseCase = new RegisterNotificationUseCaseImpl(mBus);

    @Override
    public void onCreate(SplashView view) {
        super.onCreate(view);
        Context context = view.getContext();
        mView.customizeProgress();
        makeConfigurationCache.makeConfigurationCache(context);
        mRegisterNotificationUseCase.makeRegister(context);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Routing runs on every resume, not just once, so returning to this screen schedules it
        // again, replacing any route still pending.
        goToNextScreen();

    }

    @Override
    public void onDestroy() {
        // A route still pending would act on the destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void goToNextScreen() {
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();

        boolean needConfirmRegister = wrapper.getBoolean("NEED_CONFIRM_REGISTER", false);

        // Dropping earlier routes first keeps at most one pending, even when this runs more than
        // once.
        mHandler.removeCallbacksAndMessages(null);

        // NEED_CONFIRM_REGISTER takes precedence over IS_LOGGED. With both true, the second branch
        // runs and the registration is checked instead of loading home.
        if (wrapper.getBoolean("IS_LOGGED", false) && !needConfirmRegister) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getHome();
                }
            }, 1000);
        } else if (needConfirmRegister){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfAlreadyConfirmedRegister();
                }
            }, 1000);
        } else {
            // With neither flag set, the longer 2000 ms wait leads to document validation, unless
            // a blocked-version reply arrived in the meantime.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isBlocked) {
                        mView.goToValidateDocument();
                    }
                }
            }, 2000);
        }
    }




    private void checkIfAlreadyConfirmedRegister() {

        // Uses the same stored document and e-mail that RegisterPresenter saves after a successful
        // registration.
        String document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        String email = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        checkRegisterUseCase.checkRegister(mView.getContext(),document, email);
    }

    @Subscribe
    public void onRegisterNeedConfirmation(NeedConfirmRegisterException e) {
        // Keeps the flag set so later launches come back to this check.
        PreferencesWrapper.getInstance().putBoolean("NEED_CONFIRM_REGISTER", true);
        mView.goToRegisterConfirmation();
    }

    @Subscribe
    public void onRegisterAlreadyConfirmed(Message message) {
        // Clearing the flag means later launches route by IS_LOGGED, which the home reply then
        // sets.
        PreferencesWrapper.getInstance().putBoolean("NEED_CONFIRM_REGISTER", false);
        getHome();

    }


    public void getHome() {
        String document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        String email = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");

        getHomeUseCase.getHome(document, email);
    }

    @Subscribe
    public void onHomeRequestedSuccessfully(BaseResponse<Home> homeResponse) {
        Home home = homeResponse.getBody();


        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        wrapper.putHome(home);

        wrapper = PreferencesWrapper.getInstance();
        // Marks the session as logged in and saves the reply's target for the home screen to use.
        wrapper.putBoolean("IS_LOGGED", true);
        wrapper.putString("SCREEN_HOME_TARGET", homeResponse.getTarget());

        mView.goToHome();

    }

    /**
     * Unauthorized, bad-request and not-found replies are each handled the same way: the stored
     * login is cleared and the user starts again at document validation.
     */
    @Subscribe
    public void onUnauthorized(UnauthorizedException e) {
        PreferencesWrapper.getInstance().clearLogin();
        mView.goToValidateDocument();
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        PreferencesWrapper.getInstance().clearLogin();
        mView.goToValidateDocument();
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        PreferencesWrapper.getInstance().clearLogin();
        mView.goToValidateDocument();
    }


    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        // Set before opening the blocked screen so that the pending 2000 ms route does not open
        // document validation on top of it.
        isBlocked = true;
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
