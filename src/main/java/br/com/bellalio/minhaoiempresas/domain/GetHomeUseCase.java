package br.com.bellalio.minhaoiempresas.domain;

public interface GetHomeUseCase {

    /**
     * The phone number comes before the CNPJ, which is the reverse of the login use cases.
     */
    void getHome(String phoneNumber, String cnpj);

}
