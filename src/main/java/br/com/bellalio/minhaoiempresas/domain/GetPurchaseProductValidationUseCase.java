/*
 * Declares one void call that validates a purchase product from a PurchaseValidationRequest.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationRequest;

public interface GetPurchaseProductValidationUseCase {

    void getProductValidation(PurchaseValidationRequest purchaseValidationRequest);
}
