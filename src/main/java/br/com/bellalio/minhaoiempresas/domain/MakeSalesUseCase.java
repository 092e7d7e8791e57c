package br.com.bellalio.minhaoiempresas.domain;

import java.util.List;

public interface MakeSalesUseCase {
    /**
     * productIds are the Integer ids of the chosen products. Each one is sent as a LeadingProduct.
     */
    void makeSales(String document, String name, String email, String phone, List<Integer> productIds);
}
