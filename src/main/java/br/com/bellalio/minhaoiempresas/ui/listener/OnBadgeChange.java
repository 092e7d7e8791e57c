/*
 * Callback for asking an implementer to refresh its notification badge.
 */
package br.com.bellalio.minhaoiempresas.ui.listener;

public interface OnBadgeChange {

    void updateNotificationBadge();

}
