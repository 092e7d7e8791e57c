package br.com.bellalio.minhaoiempresas.domain;

public interface GetPurchaseProductListUseCase {

    /**
     * genericType comes first and the CNPJ second. Both are plain Strings.
     */
    void getPurchaseProductList(String genericType, String cnpj);

}
