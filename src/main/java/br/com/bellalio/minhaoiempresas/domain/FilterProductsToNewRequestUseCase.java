/*
 * Declares two synchronous filters, one returning a Product array and one a Set of channel
 * Strings.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Product;

import java.util.Set;

public interface FilterProductsToNewRequestUseCase {
    Product[] filterProducts();

    Set<String> filterChannels();
}
