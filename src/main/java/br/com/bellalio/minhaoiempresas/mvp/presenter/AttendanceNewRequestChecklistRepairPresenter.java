/*
 * Offers two ways forward for a repair request. onContinue sends the view to an external checklist
 * whose URL depends on the selected product key. openDefaultForm passes the stored request type,
 * product key and motive on to the view's default form.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChecklistRepairView;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;

public class AttendanceNewRequestChecklistRepairPresenter extends Presenter<AttendanceNewRequestChecklistRepairView> {

    public Channel.Type mNewRequestType;
    private String mProductKeySelected;
    private Motive mMotiveSelected;

    public AttendanceNewRequestChecklistRepairPresenter(Channel.Type newRequestType,
                                                        String productKeySelected,
                                                        Motive motiveSelected, boolean iOEmpresasPlusVisible) {
        mNewRequestType = newRequestType;
        mProductKeySelected = productKeySelected;
        mMotiveSelected = motiveSelected;
    }

    public void onContinue() {
        mView.goToChecklist(getUrl());
    }

    public void openDefaultForm() {
        mView.showDefaultForm(mNewRequestType, mProductKeySelected, mMotiveSelected);
    }

    /**
     * Maps VOZFIXA, BANDALARGA and MOVEL to their checklist URLs from ConfigurationPreferences.
     * Any other key, null included, falls back to the voice checklist; the constant-first equals
     * never throws on null.
     */
    public String getUrl() {
        if ("VOZFIXA".equals(mProductKeySelected))
            return ConfigurationPreferences.getInstance().getUrlChecklistVoice();
        else if ("BANDALARGA".equals(mProductKeySelected))
            return ConfigurationPreferences.getInstance().getUrlChecklistVelox();
        else if ("MOVEL".equals(mProductKeySelected))
            return ConfigurationPreferences.getInstance().getUrlChecklistMobile();
        return ConfigurationPreferences.getInstance().getUrlChecklistVoice();
    }
}
