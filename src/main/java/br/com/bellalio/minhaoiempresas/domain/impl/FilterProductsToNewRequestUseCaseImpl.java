/*
 * Derives choices for a new request from the products stored with the Home in preferences. It
 * returns one product per distinct key and the distinct channel keys across all motives, each in
 * first-seen order.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.FilterProductsToNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class FilterProductsToNewRequestUseCaseImpl implements FilterProductsToNewRequestUseCase {

    @Override
    public Product[] filterProducts() {
        Home home = PreferencesWrapper.getInstance().getHome();
        Map<String, Product> groupedPlans = new LinkedHashMap<>();
        for (Product product : home.getCompany().getProducts()) {
            // A later product with the same key replaces the earlier value but keeps the first
            // one's position: keys A, B, A give [second A, B].
            groupedPlans.put(product.getKey(), product);
        }
        return groupedPlans.values().toArray(new Product[groupedPlans.values().size()]);
    }

    @Override
    public Set<String> filterChannels() {
        Set<String> channels = new LinkedHashSet<>();
        Product[] products = PreferencesWrapper.getInstance().getHome().getCompany().getProducts();
        for (Product product : products) {
            for (Motive motive : product.getMotives()) {
                // LinkedHashSet drops repeated channel keys and keeps the order in which each
                // first appears.
                channels.add(motive.getChannel().getKey());
            }
        }
        return channels;
    }
}
