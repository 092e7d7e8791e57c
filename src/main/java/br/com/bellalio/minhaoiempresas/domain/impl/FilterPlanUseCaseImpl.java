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
     * Returns null when system is empty, otherwise a possibly empty array. An empty terminal
     * matches every DDD. For example, terminal "21" and system "X" keep only products with ddd
     * "21" and key "X".
     */
    @Override
    public Plan[] filterPlans(String terminal, String system) {
        if (StringUtils.isEmpty(system)) {
            return null;
        }
        Home home = PreferencesWrapper.getInstance().getHome();
        List<Plan> plans = new ArrayList<>();
        for (Product product : home.getCompany().getProducts()) {
            if (StringUtils.isNotEmpty(terminal)) {
                if (terminal.equals(product.getDdd()) && system.equals(product.getKey())) {
                    Plan plan = new Plan(product.getIdPlan(), product.getNumber(), product.getDdd());
                    plans.add(plan);
                }
            } else {
                if (system.equals(product.getKey())) {
                    Plan plan = new Plan(product.getIdPlan(), product.getNumber(), product.getDdd());
                    plans.add(plan);
                }
            }
        }
        return plans.toArray(new Plan[plans.size()]);
    }
}
