/*
 * Declares a lookup that returns Motive types for a chosen Product and a caller String.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Product;

public interface RetrieveTypesRequestUseCase {
    Motive[] getTypesRequest(Product optionProduct, String caller);
}
