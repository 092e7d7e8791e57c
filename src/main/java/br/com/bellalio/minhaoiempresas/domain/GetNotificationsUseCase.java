/*
 * Declares a single no-argument void call that fetches notifications.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface GetNotificationsUseCase {

    public void getNotifications();
}
