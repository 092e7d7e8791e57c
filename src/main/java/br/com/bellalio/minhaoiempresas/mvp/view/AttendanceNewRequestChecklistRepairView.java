/*
 * Checklist repair screen: it either falls back to the default form for the channel type, category
 * code and motive, or opens the checklist at a URL.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;

public interface AttendanceNewRequestChecklistRepairView extends MVPView {

    public void showDefaultForm(Channel.Type channelType, String categoryCode, Motive motive);

    public void goToChecklist(String url);
}
