/*
 * Declares one void call that checks the shopping cart for a CNPJ.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface CheckPurchaseShoppingCartUseCase {
    void checkCart(String cnpj);
}
