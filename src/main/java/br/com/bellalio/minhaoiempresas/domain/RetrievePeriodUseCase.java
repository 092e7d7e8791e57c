/*
 * Declares four synchronous lookups returning Period arrays: three variants of the last twelve
 * months and one for a Plan's duplicate account.
 */
package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface RetrievePeriodUseCase {
    Period[] getLastTwelveMonths();

    Period[] getLastTwelveMonthsWithoutActual();

    Period[] getLastTwelveMonthsWithAll();

    Period[] getPeriodsDuplicateAccount(Plan plan);
}
