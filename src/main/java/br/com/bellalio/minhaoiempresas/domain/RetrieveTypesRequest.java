/*
 * Declares a lookup of Motive types for a Product and a caller String, with the same signature as
 * RetrieveTypesRequestUseCase.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Product;

public interface RetrieveTypesRequest {
    Motive[] getTypesRequest(Product optionProduct, String caller);
}
