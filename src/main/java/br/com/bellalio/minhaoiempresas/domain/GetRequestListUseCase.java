package br.com.bellalio.minhaoiempresas.domain;

public interface GetRequestListUseCase {

    /**
     * The phone number comes before the CNPJ, matching GetHomeUseCase but not the login calls.
     */
    void getRequests(String phoneNumber, String cnpj);
}
