/*
 * Works on a CNPJ's purchase cart in three ways: it reads the cart synchronously as a
 * PurchaseCart, removes the cart, and posts a PurchaseCartLogRequest.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCartLogRequest;

public interface GetPurchaseShoppingCartListUseCase {

    PurchaseCart getPurchaseShoppingCartList(String cnpj);

    void removePurchaseShoppingCartList(String cnpj);

    void postPurchaseCartLog(PurchaseCartLogRequest purchaseCartLogRequest);

}
