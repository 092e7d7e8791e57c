package br.com.bellalio.minhaoiempresas.domain;

public interface GetPurchaseProductListUseCase {

    /**
     * The CEP comes first and the CNPJ second. Both are plain Strings.
     */
    void getPurchaseProductList(String cep, String cnpj);

}
