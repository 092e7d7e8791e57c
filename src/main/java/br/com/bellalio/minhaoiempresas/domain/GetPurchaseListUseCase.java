/*
 * Declares one void call that lists purchases from a PurchaseStatusListRequest.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusListRequest;

public interface GetPurchaseListUseCase {

    void getPurchases(PurchaseStatusListRequest purchaseStatusListRequest);

}
