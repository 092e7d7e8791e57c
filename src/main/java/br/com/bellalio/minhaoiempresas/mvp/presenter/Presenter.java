/*
 * Base class for the screen presenters. It holds the view and a bus of its own, created and
 * registered in the constructor, so a subclass's @Subscribe methods receive events from
 * construction until onDestroy unregisters them. mView stays null until onCreate, so handlers must
 * not fire earlier. The error callbacks funnel into onNetworkError, which hides loading and shows
 * either the exception's title and message or a generic text. These callbacks have no @Subscribe
 * of their own, so a subclass must override them with the annotation to receive them.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Bus;

public abstract class Presenter<T extends MVPView> {

    protected T mView;
    protected Bus mBus;

    public Presenter() {
        mBus = new Bus();
        // Registering here makes the subclass's @Subscribe methods active before onCreate has set
        // mView.
        mBus.register(this);
    }

    public void onCreate(T view) {
        mView = view;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // After this, events posted on mBus no longer reach this presenter.
        mBus.unregister(this);
    }

    //==============================================================================================
    // Callbacks
    //==============================================================================================
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        // Always uses the fixed attention title and network-unavailable text, never anything from
        // the event.
        mView.hideLoading();
        mView.showMessage(mView.getContext().getString(R.string.label_attention), mView.getContext().getString(R.string.network_unavailable_message));
    }

    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        onNetworkError(e);
    }

    public void onForbidden(ForbiddenException e) {
        onNetworkError(e);
    }

    public void onBadRequest(BadRequestException e) {
        onNetworkError(e);
    }

    protected void onNetworkError(final NetworkErrorException e) {
        mView.hideLoading();

        // The exception's title is used only together with a non-empty message; otherwise both
        // title and text come from resources.
        if (StringUtils.isNotEmpty(e.getMessage())) {
            mView.showMessage(e.getTitle(), e.getMessage());
        } else {
            mView.showMessage(mView.getContext().getString(R.string.label_attention), mView.getContext().getString(R.string.network_generic_error_message));
        }
    }
    //---------------------------------------------------------------
}
