package br.com.bellalio.minhaoiempresas.domain;

public interface GetPurchaseProductDetailUseCase {

    /**
     * Keyed by a cart id rather than a product id.
     */
    void getPurchaseProductDetail(String cartId);

}
