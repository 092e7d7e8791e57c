package br.com.bellalio.minhaoiempresas.domain;

public interface ValidateDocumentUseCase {
    /**
     * Both arguments are Strings, with the document number first and the phone line's msisdn
     * second.
     */
    void makeValidation(String documentNumber, String msisdn);
}
