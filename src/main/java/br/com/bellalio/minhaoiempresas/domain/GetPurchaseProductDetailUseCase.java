package br.com.bellalio.minhaoiempresas.domain;

public interface GetPurchaseProductDetailUseCase {

    /**
     * Keyed by the product's id, passed as a String.
     */
    void getPurchaseProductDetail(String productId);

}
