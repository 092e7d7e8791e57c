/*
 * Returns a Plan array filtered by a DDD and a product key.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface FilterPlanUseCase {
    Plan[] filterPlans(String ddd, String productKey);
}
