/*
 * Loads the notification list when the screen is created and shows either the list or an empty
 * state. The fetch starts in onCreate with the main content hidden behind a loading indicator, and
 * the result arrives as a Notification[] event on the bus. Every error handler except the
 * app-blocked one makes the main content visible again before delegating to the base Presenter, so
 * an error does not leave the screen hidden.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.GetNotificationsUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetNotificationsUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Notification;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.NotificationListView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

public class NotificationListPresenter extends Presenter<NotificationListView> {

    /**
     * This field initializer reads the inherited mBus; Java runs superclass initialization first,
     * so the base class's value is the one passed in.
     */
    private GetNotificationsUseCase mGetNotificationsUseCase = new GetNotificationsUseCaseImpl(mBus);

    @Override
    public void onCreate(NotificationListView view) {
        super.onCreate(view);

        // The content stays hidden until onReceiveNotifications or one of the error handlers shows
        // it again.
        mView.hideMainContent();
        mView.showLoading(null, null);
        mView.setToolbarTitle(mView.getContext().getString(R.string.notification_list_toolbar_title));
        mGetNotificationsUseCase.getNotifications();
    }

    @Subscribe
    public void onReceiveNotifications(Notification[] notifications) {
        mView.hideLoading();
        mView.showMainContent();

        // Clears the home notification badge as soon as any result arrives, including an empty
        // one.
        PreferencesWrapper.getInstance().getHome().setNotificationBadge(0);

        // A null array and a zero-length array are treated alike, and both show the empty state
        // instead of the list.
        if (notifications == null || notifications.length == 0) {
            mView.hideNotifications();
            mView.showEmptyNotificationsContent();
        } else {
            mView.loadNotifications(notifications);
        }
    }

    /**
     * Each error handler from here on first restores the main content, then falls through to the
     * base class's handling of that error.
     */
    @Subscribe
    public void onNotFound(NotFoundException exception) {
        mView.showMainContent();
        super.onNetworkError(exception);
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException exception) {
        mView.showMainContent();
        onNetworkError(exception);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException exception) {
        mView.showMainContent();
        super.onForbidden(exception);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException exception) {
        mView.showMainContent();
        super.onBadRequest(exception);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException exception) {
        mView.showMainContent();
        super.onUnexpectedErrorException(exception);
    }

    /**
     * Opens the blocked-app screen with the update URL carried by the exception.
     */
    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception){
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        mView.showMainContent();
        super.onNetworkUnavailable(networkUnavailable);
    }

}
