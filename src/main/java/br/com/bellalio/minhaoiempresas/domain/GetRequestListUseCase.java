package br.com.bellalio.minhaoiempresas.domain;

public interface GetRequestListUseCase {

    /**
     * The company document number comes first, then the status key to filter by. An empty
     * status is sent as no filter.
     */
    void getRequests(String documentNumber, String status);
}
