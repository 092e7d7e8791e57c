package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Class used to represent the response of a document validation.
 */

public class ValidateDocumentResponse extends BaseResponse<Company> {
}
