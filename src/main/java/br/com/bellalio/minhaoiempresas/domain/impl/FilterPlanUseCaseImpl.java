/*
 * Builds the plans a company can pick for a product key. It reads the products of the Home stored
 * in preferences and keeps those that match the key and, when a DDD is given, that DDD too.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterPlanUseCaseImpl implements FilterPlanUseCase {

    /**
     * Returns null when productKey is empty, otherwise a possibly empty array. An empty ddd
     * matches every DDD. For example, ddd "21" and productKey "X" keep only products with ddd
     * "21" and key "X".
     */
    @Override
    public Plan[] filterPlans(String ddd, String productKey) {
        if (StringUtils.isEmpty(productKey)) {
            return null;
        }
        // Relies on a Home with a company and its products already saved in preferences.
        Home home = PreferencesWrapper.getInstance().getHome();
        List<Plan> plans = new ArrayList<>();
        // Products are scanned in stored order, so plans come out in that order, and two matching
        // products yield two plans.
        for (Product product : home.getCompany().getProducts()) {
            if (StringUtils.isNotEmpty(ddd)) {
                if (ddd.equals(product.getDdd()) && productKey.equals(product.getKey())) {
                    // Each match is reduced to a Plan of its plan id, number and DDD; no other
                    // product field is kept.
                    Plan plan = new Plan(product.getIdPlan(), product.getNumber(), product.getDdd());
                    plans.add(plan);
                }
            } else {
                if (productKey.equals(product.getKey())) {
                    Plan plan = new Plan(product.getIdPlan(), product.getNumber(), product.getDdd());
                    plans.add(plan);
                }
            }
        }
        return plans.toArray(new Plan[plans.size()]);
    }
}
