/*
 * Lists the distinct DDDs of the cached company's products whose key equals the given product key.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import java.util.Set;
import java.util.TreeSet;

public class RetrieveDddUseCase {

    public RetrieveDddUseCase() {

    }

    public String[] retrieveDdds(String productKey) {
        // The TreeSet drops duplicates and sorts in String order, so DDDs "21", "11", "21" give
        // {"11", "21"}. When no product matches, the result is an empty array.
        Set<String>  dddSet = new TreeSet<>();

        Home home = PreferencesWrapper.getInstance().getHome();
        Product[] products = home.getCompany().getProducts();

        for (Product product : products) {
            if (productKey.equals(product.getKey())) {
                dddSet.add(product.getDdd());
            }
        }

        return dddSet.toArray(new String[dddSet.size()]);
    }
}
