/*
 * Declares creating and updating a register, where updating adds a Long id before the same four
 * Strings, and toggling the online account with an origin enum.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;

public interface RegisterUseCase {
    void makeRegister(String document, String name, String email, String phone);

    void updateRegister(Long id, String document, String name, String email, String phone);

    void upateOnlineAccount(boolean active, OnlineAccountOriginEnum page);
}
