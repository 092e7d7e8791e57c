/*
 * Factory methods for AlertDialogs. Every dialog they build is non-cancelable, so the back key and
 * taps outside never close it. The overloads differ in their buttons, and the View overload leaves
 * all controls to the caller's layout. The rating dialog supplies fixed buttons that update
 * RatingUtils state around optional caller listeners.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * Default title and prompt used by createRatingDialog.
     */
    public static final String ratingTitle = "Avalie-nos!";
    public static final String ratingMessage = "Gostaria de realizar uma avaliação do aplicativo agora?";

    public static final String readPhoneDialog = "Ops!";
    public static final String readPhoneMessage = "Entendemos que pedir uma permissão é problemático, mas precisamos " +
            "dela para oferecer uma melhor experiência de usuário. Deseja concedê-la?";

    /**
     * Builds a dialog with a single negative button. Pressing it runs the listener and closes the
     * dialog, as AlertDialog buttons do.
     */
    public static AlertDialog createDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener listener,
                                           String negativeBtn) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeBtn, listener)
                .setCancelable(false)
                .create();
    }

    /**
     * A negative and a positive button, each with its own listener. Neither back nor a tap
     * outside cancels the dialog.
     */
    public static AlertDialog createDialog(Context context, String title, String message,
                                           DialogInterface.OnClickListener negativeListener,
                                           String negativeBtn, DialogInterface.OnClickListener positiveListener,
                                           String positiveBtn) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeBtn, negativeListener)
                .setPositiveButton(positiveBtn, positiveListener)
                .setCancelable(false)
                .create();
    }

    /**
     * Gives no title or buttons, so the supplied view must hold its own controls and call dismiss
     * itself.
     */
    public static AlertDialog createDialog(Context context, View view){
        return new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();
    }

    public static AlertDialog createRatingDialog(Context context, String title, String message,
                                                 DialogInterface.OnClickListener negativeListener,
                                                 DialogInterface.OnClickListener neutralListener,
                                                 DialogInterface.OnClickListener positiveListener) {

        // A null title falls back to the default. A message of "Obrigado" becomes "Obrigado", a
        // blank line, and then the prompt; a null message leaves only the prompt.
        title = (title == null) ? ratingTitle : title;
        message = (message != null) ? message + "\n\n" + ratingMessage : ratingMessage;

        // A single RatingUtils instance is shared by all three button handlers.
        final RatingUtils ratingUtils = new RatingUtils(context);

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Nunca", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Nunca" turns off future prompts before it runs the caller's listener,
                        // if one was given.
                        ratingUtils.setCanShowRating(false);

                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, which);
                        }
                    }
                })
                .setNeutralButton("Mais tarde", new DialogInterface.OnClickListener() {
                    // "Mais tarde" leaves the rating state untouched, so the prompt can appear
                    // again later.
                    public void onClick(DialogInterface dialog, int which) {
                        if (neutralListener != null) {
                            neutralListener.onClick(dialog, which);
                        }
                    }
                })
                .setPositiveButton("Avaliar agora", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }

                        // The caller's listener has already run at this point; only then are
                        // future prompts turned off and the rating flow launched.
                        ratingUtils.setCanShowRating(false);
                        ratingUtils.rate();
                    }
                })
                .setCancelable(false)
                .create();
    }

}
