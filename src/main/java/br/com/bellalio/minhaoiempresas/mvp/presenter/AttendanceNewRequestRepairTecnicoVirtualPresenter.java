/*
 * Lets the user choose which phone line goes to the virtual technician in the repair flow.
 * onCreate checks whether the product has exactly one DDD with exactly one plan. If so it skips to
 * the confirm layout; otherwise the user picks a DDD, then a plan. getSelectedMsisdn either
 * recomputes that single number or returns the chosen plan name, and onContinue, event logging and
 * product lookup all rely on it.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.domain.AnalyticsUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.AnalyticsUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestRepairTecnicoVirtualView;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttendanceNewRequestRepairTecnicoVirtualPresenter extends Presenter<AttendanceNewRequestRepairTecnicoVirtualView> {
	
	private boolean mHasOnlyOneNumber = false;
	public Channel.Type mNewRequestType;
	private String mDdd;
	private String mPlan;
	private String mProductKeySelected;
	private Motive mMotiveSelected;
	private RetrieveDddUseCase mRetrieveDddUseCase;
	private FilterPlanUseCase mFilterPlanUseCase;
	private AnalyticsUseCase mAnalyticsUseCase;

	public AttendanceNewRequestRepairTecnicoVirtualPresenter(Channel.Type newRequestType, String productKeySelected, Motive motiveSelected) {
		this.mNewRequestType = newRequestType;
		this.mProductKeySelected = productKeySelected;
		this.mMotiveSelected = motiveSelected;
		this.mRetrieveDddUseCase = new RetrieveDddUseCase();
		this.mFilterPlanUseCase = new FilterPlanUseCaseImpl();
		// mBus comes from the Presenter base class.
		this.mAnalyticsUseCase = new AnalyticsUseCaseImpl(mBus);
	}

	@Override
	public void onCreate(AttendanceNewRequestRepairTecnicoVirtualView mvpView) {
		super.onCreate(mvpView);
		
		final String[] ddds = mRetrieveDddUseCase.retrieveDdds(mProductKeySelected);
		
		// Example: DDDs ["21"] with one plan for 21 sets single-number mode. Two DDDs leave it
		// false even if each DDD has only one plan.
		if (ddds != null && ddds.length == 1) {
			String ddd = ddds[0];
			final Plan[] plans = mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected);
			
			if (plans != null && plans.length == 1) {
				mHasOnlyOneNumber = true;
			}
		}
		
		if (mHasOnlyOneNumber) {
			mView.showConfirmLayout();
		} else {
			mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
			// The plan list stays empty until a DDD is chosen.
			mView.loadPlans(null);
			
			mView.showDddAndNumber();
		}
	}
	
	public void onContinue() {
		final String msisdn = getSelectedMsisdn();
		
		// Nothing happens until a number has been selected.
		if (msisdn == null || !StringUtils.isNotEmpty(msisdn)) return;
		
		final String msisdnFormated = StringUtils.formatMsisdn(msisdn);
		final String cnpj = PreferencesWrapper.getInstance().getHome().getCompany().getCnpj().trim();
		mView.goToTecnicoVirtual(msisdnFormated, cnpj);
	}
	
	public void logTecnicoVirtualEvent(final String msisdn, final boolean installed) {
		final Product product = getSelectedProduct();
		
		// The event is logged only when a company product matches both the selected key and the
		// selected number.
		if (product != null) {
			final Integer idPlan = product.getIdPlan();
			mAnalyticsUseCase.logTecnicoVirtualEvent(msisdn, idPlan, installed);
		}
	}
	
	public String getUrl() {
		// The literal comes first so that a null key simply falls through. Any unknown or null key
		// gets the voice checklist URL.
		if ("VOZFIXA".equals(mProductKeySelected)) {
			return ConfigurationPreferences.getInstance().getUrlChecklistVoice();
		} else if ("BANDALARGA".equals(mProductKeySelected)) {
			return ConfigurationPreferences.getInstance().getUrlChecklistVelox();
		} else if ("MOVEL".equals(mProductKeySelected)) {
			return ConfigurationPreferences.getInstance().getUrlChecklistMobile();
		} else {
			return ConfigurationPreferences.getInstance().getUrlChecklistVoice();
		}
	}
	
	public void onDddSelected(String ddd) {
		if (ddd != null && StringUtils.isNotEmpty(ddd)) {
			// Choosing a DDD hides the confirm layout until a plan is picked again.
			mView.hideConfirmLayout();
			mDdd = ddd;
			final Plan[] plans = mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected);
			if (plans != null) {
				List<String> stringArray = new ArrayList<>();
				
				for (Plan plan : plans) {
					stringArray.add(plan.getName());
				}
				
				// Copying into a String[] turns the Object[] from toArray into the type that
				// loadPlans takes.
				final Object[] objectArray = stringArray.toArray();
				String[] stringArrayConverted = Arrays.copyOf(objectArray, objectArray.length, String[].class);
				
				mView.loadPlans(stringArrayConverted);
			}
		}
	}
	
	public void onPlanSelected(String plan) {
		if (plan != null && StringUtils.isNotEmpty(plan)) {
			// The stored plan name is what getSelectedMsisdn later returns as the number.
			mPlan = plan;
			mView.showConfirmLayout();
		}
	}
	
	public String getSelectedMsisdn() {
		// In single-number mode the number is not stored but recomputed from the use cases each
		// time. Otherwise it is mPlan, which is null until a plan is chosen.
		if (mHasOnlyOneNumber) {
			String[] ddds = mRetrieveDddUseCase.retrieveDdds(mProductKeySelected);
			
			if (ddds != null && ddds.length >= 1) {
				String ddd = ddds[0];
				
				Plan[] plans = mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected);
				
				if (plans != null && plans.length >= 1) {
					return plans[0].getName();
				}
			}
		} 
		
		return mPlan;
	}
	
	public Product getSelectedProduct() {
		PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
		final Product[] products = preferencesWrapper.getHome().getCompany().getProducts();
		
		// getSelectedMsisdn is called for each product, so in single-number mode the use cases run
		// again on every iteration. Returns null if no product matches.
		for (Product product : products) {
			if (product.getKey().equals(mProductKeySelected) 
					&& product.getNumber().equals(getSelectedMsisdn())){
				return product;
			}
		}
		
		return null;
	}

}
