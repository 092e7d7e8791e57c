/*
 * Declares one void call that fetches a purchase's detail by its String id.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface GetPurchaseDetailUseCase {

    void getPurchaseDetail(String purchaseId);

}
