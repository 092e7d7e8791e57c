package br.com.bellalio.minhaoiempresas.mvp.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Defines operation a view can perform, operations that the presenter have
 * to access in order to interact with the view.
 *
 * Note that it doesn't extends Context; the context is obtained through
 * getContext.
 *
 * */
public interface MVPView {
    /**
     * Views do not extend Context. Presenters reach resources and system services through this
     * method.
     */
    Context getContext();
    void setToolbarTitle(String title);

    /**
     * title may be null; the presenters here pass null and only a message.
     */
    void showLoading(String title, String message);
    void changeLoadingMessage(String message);
    void hideLoading();

    void showMessage(String title, String message);
    /**
     * Rating dialog with one listener for each button: "Nunca", "Mais tarde" and "Avaliar agora".
     */
    void showRatingMessage(String title, String message,
                           DialogInterface.OnClickListener negativeListener,
                           DialogInterface.OnClickListener neutralListener,
                           DialogInterface.OnClickListener positiveListener);
}
