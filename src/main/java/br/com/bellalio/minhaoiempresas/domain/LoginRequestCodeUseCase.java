/*
 * Declares one void call that requests a login code for a CNPJ and phone.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface LoginRequestCodeUseCase {
    void requestCode(String cnpj, String phone);
}
