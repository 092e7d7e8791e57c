/*
 * Declares login code validation taking the CNPJ, phone and code, in that order.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface LoginValidateCodeUseCase {
    void validate(String cnpj, String phone, String code);
}
