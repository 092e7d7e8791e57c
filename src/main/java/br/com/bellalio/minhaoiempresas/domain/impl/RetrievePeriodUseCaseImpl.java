/*
 * Builds period lists: the last twelve calendar months starting at either the current month or the
 * month before it, the same twelve months placed after an "all" entry, and the duplicate-account
 * periods stored on a chosen plan's product. The month lists are computed from the device clock on
 * each call.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.RetrievePeriodUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import java.util.Calendar;

public class RetrievePeriodUseCaseImpl implements RetrievePeriodUseCase {

    @Override
    public Period[] getLastTwelveMonths() {
        return getLastTwelveMonths(true);
    }

    @Override
    public Period[] getLastTwelveMonthsWithoutActual() {
        return getLastTwelveMonths(false);
    }

    /**
     * month steps back from the start and wraps to 11 below zero, moving the calendar one year
     * back at the same time. Example in March (MONTH 2) with includeActual true: March, February
     * and January, then December of the previous year down to April of the previous year. With
     * includeActual false in January, month starts at -1, so the first entry is already December
     * of the previous year.
     */
    private Period[] getLastTwelveMonths(boolean includeActual) {
        Period[] result = new Period[12];
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        if (!includeActual) month--;
        for (int i = 0; i < 12; i++) {
            if (month < 0) {
                month = 11;
                calendar.add(Calendar.YEAR, -1);
            }
            calendar.set(Calendar.MONTH, month);
            // Setting day 1 places each entry at the start of its month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            result[i] = new Period(calendar);
            month--;
        }
        return result;
    }

    @Override
    public Period[] getLastTwelveMonthsWithAll() {
        Period[] result = new Period[13];
        // Index 0 is the "all" entry; indices 1 to 12 hold the current month and the eleven before
        // it, as getLastTwelveMonths(true) would return them.
        result[0] = Period.periodWithAll();
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);

        for (int i = 1; i < 13; i++) {
            if (month < 0) {
                month = 11;
                calendar.add(Calendar.YEAR, -1);
            }
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            result[i] = new Period(calendar);
            month--;
        }
        return result;
    }

    /**
     * Returns the periods of the first product whose plan id equals the selected plan's id; a null
     * plan or no matching product gives an empty array.
     */
    @Override
    public Period[] getPeriodsDuplicateAccount(Plan selectedPlan) {
        if(selectedPlan != null) {
            Home home = PreferencesWrapper.getInstance().getHome();
            for (Product p : home.getCompany().getProducts()) {
                if(p.getIdPlan().equals(selectedPlan.getId())) {
                    return p.getPeriodsDuplicateAccount();
                }
            }
        }
        return new Period[0];
    }
}
