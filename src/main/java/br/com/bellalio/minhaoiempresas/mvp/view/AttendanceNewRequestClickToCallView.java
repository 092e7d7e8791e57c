/*
 * Click-to-call screen; the presenter only loads its plans.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface AttendanceNewRequestClickToCallView extends MVPView {

    public void loadPlans(Plan[] plans);
}
