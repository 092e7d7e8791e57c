/*
 * Declares two register overloads, one with a notification token String and one without.
 */
package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

public interface RegisterNotificationUseCase {
    void makeRegister(Context context, String tokenNotification);

    void makeRegister(Context context);
}
