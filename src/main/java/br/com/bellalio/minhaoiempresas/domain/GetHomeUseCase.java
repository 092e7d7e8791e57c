package br.com.bellalio.minhaoiempresas.domain;

public interface GetHomeUseCase {

    /**
     * The CNPJ comes first, as in the login use cases, followed by the register email.
     */
    void getHome(String cnpj, String email);

}
