/*
 * Duplicate-bill screen for voice. Plans, periods with a placeholder hint and area codes are
 * loaded, and the groupers are refreshed with a searchWhitFilter flag. The recycler view and the
 * container can each be shown or hidden independently.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

import java.util.ArrayList;

public interface AttendanceNewRequestDuplicateAccountVoiceView extends MVPView {

    void loadPlans(Plan[] plans);

    void loadPeriods(Period[] periods, String hint);

    void loadDdds(String[] ddds);

    /**
     * Takes an ArrayList, unlike the array-based loaders in this interface.
     */
    void updateGroupers(ArrayList<DuplicateAccountItemGrouper> groupers, boolean searchWhitFilter);

    void setEmail(String email);

    void showRecyclerView();

    void hideRecyclerView();

    void hideContainer();

    void showContainer();

}
