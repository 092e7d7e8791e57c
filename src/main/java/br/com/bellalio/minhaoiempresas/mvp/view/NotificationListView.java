/*
 * Notification list: loads an array of notifications and switches among the main content, the
 * empty state and a hidden list.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Notification;

public interface NotificationListView extends MVPView {

    void loadNotifications(Notification[] notifications);
    void hideMainContent();
    void showMainContent();
    void showEmptyNotificationsContent();
    void hideNotifications();
}
