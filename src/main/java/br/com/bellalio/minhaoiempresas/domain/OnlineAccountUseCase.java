/*
 * Declares a status fetch and an activation toggle that takes the new state and an origin enum.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;

public interface OnlineAccountUseCase {
    void getOnlineAccountStatus();
    void toggleOnlineAccountActivation(boolean active, OnlineAccountOriginEnum origin);
}
