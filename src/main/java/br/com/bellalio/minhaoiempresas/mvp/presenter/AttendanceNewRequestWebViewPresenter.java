/*
 * Holds the template screen, product key and motive chosen on the new-request screen, and gives a
 * plain view the change-manager URL kept in ConfigurationPreferences.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;

public class AttendanceNewRequestWebViewPresenter extends Presenter<MVPView> {

	private Motive.TemplateScreen mTemplateScreen;
	private String mProductKeySelected;
	private Motive mMotiveSelected;

	public AttendanceNewRequestWebViewPresenter(Motive.TemplateScreen templateScreen, String productKeySelected, Motive motiveSelected) {
		this.mTemplateScreen = templateScreen;
		this.mProductKeySelected = productKeySelected;
		this.mMotiveSelected = motiveSelected;
	}

	@Override
	public void onCreate(MVPView mvpView) {
		super.onCreate(mvpView);
	}

	/**
	 * Returns the same configured URL for every product and motive.
	 */
	public String getUrl() {
		ConfigurationPreferences.getInstance();

		return ConfigurationPreferences.getUrlChangeManager();
	}
}
