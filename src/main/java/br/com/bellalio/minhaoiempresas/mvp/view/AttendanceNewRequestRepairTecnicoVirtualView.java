/*
 * Virtual-technician repair screen. Its plans arrive as plain strings, the area-code and number
 * fields and the confirm layout can be toggled, and it hands off with an msisdn and a CNPJ.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

public interface AttendanceNewRequestRepairTecnicoVirtualView extends MVPView {

    public void loadPlans(String[] plans);

    public void loadDdds(String[] ddds);

    public void showDddAndNumber();

    public void hideDddAndNumber();

    public void showConfirmLayout();

    public void hideConfirmLayout();

    public void goToTecnicoVirtual(String msisdn, String cnpj);
}
