package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseRequest;

public interface MakePurchaseUseCase {

    void postPurchase(PurchaseRequest purchaseRequest);

    void postImage(String filePath, String documentNumber);

    /**
     * Same as postImage, with an extra token String appended after the document number.
     */
    void postImageWithToken(String filePath, String documentNumber, String token);
}
