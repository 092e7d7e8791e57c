package br.com.bellalio.minhaoiempresas.domain;

public interface ValidateDocumentUseCase {
    /**
     * Both arguments are Strings, with the document first and the caller second.
     */
    void makeValidation(String document, String caller);
}
