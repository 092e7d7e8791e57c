/*
 * Drives the new-request screen, where the user picks a channel tab, then a product, then a
 * motive, and the motive's template screen decides which form the view opens. onCreate fills
 * mProducts once and pushes it to the view. Picking a product fills mMotives for the current
 * channel, and selectMotive searches that array, so it only works after a product has been chosen.
 * Switching tabs keeps the products but empties the motive list and the main content, because
 * motives depend on the channel.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterProductsToNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.RetrieveTypesRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterProductsToNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveTypesRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import java.util.Set;

public class AttendanceNewRequestPresenter extends Presenter<AttendanceNewRequestView> {

	/**
	 * Set when a motive is picked and set back to null when the selection is cleared.
	 */
	private String mMotiveKeySelected;
	private String mProductKeySelected;
	/**
	 * Starts at INVOICE, so the first loadNewRequestType highlights the invoice tab.
	 * onMenuSelected changes it, and it is passed to every form that depends on the channel.
	 */
	public Channel.Type mNewRequestType = Channel.Type.INVOICE;

	/**
	 * mProducts is filled only in onCreate. mMotives is replaced on each product selection and
	 * becomes an empty array when the product is cleared.
	 */
	private Product[] mProducts;
	private Motive[] mMotives;

	private RetrieveTypesRequestUseCase retrieveTypesRequestUseCase = new RetrieveTypesRequestUseCaseImpl();
	private FilterProductsToNewRequestUseCase mFilterProductsToNewRequestUseCase;
	private RetrieveDddUseCase mRetrieveDddUseCase;
	private FilterPlanUseCase mFilterPlanUseCase;

	public AttendanceNewRequestPresenter() {
		mFilterProductsToNewRequestUseCase = new FilterProductsToNewRequestUseCaseImpl();
		mRetrieveDddUseCase = new RetrieveDddUseCase();
		mFilterPlanUseCase = new FilterPlanUseCaseImpl();
	}

	public void onCreate(AttendanceNewRequestView mvpView, String productKey, String motiveKey) {
		super.onCreate(mvpView);

		// Must run before loadNewRequestType, which hands mProducts to the view.
		mProducts = mFilterProductsToNewRequestUseCase.filterProducts();

		loadNewRequestType();

		mView.loadProducts(mProducts);

		// Preselection needs both keys; a product key given alone is ignored.
		if (productKey != null && motiveKey != null)
			startWithMotiveAndProductSelected(productKey, motiveKey);

		Set<String> channels = mFilterProductsToNewRequestUseCase.filterChannels();
		// With zero or one channel there is nothing to switch between, so the tabs are hidden.
		if(channels.isEmpty() || channels.size() == 1){
			mView.hideHeaderTabs();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		mView.setToolbarTitle(mView.getContext().getString(R.string.attendance_new_request_toolbar_title));
	}

	public void onMenuSelected(Channel.Type newRequestType) {
		// Tapping the tab that is already active does nothing, so the current product and motive
		// lists stay as they are.
		if (!newRequestType.equals(mNewRequestType)) {
			mNewRequestType = newRequestType;
			loadNewRequestType();
		}
	}

	public void onProductSelected(Product product) {
		if (product != null) {
			mProductKeySelected = product.getKey();
			// Motives are looked up by product and by the current channel's value, so the same
			// product can list different motives on each tab.
			mMotives = retrieveTypesRequestUseCase.getTypesRequest(product, mNewRequestType.getValue());
			mView.loadTypesRequest(mMotives);
		} else {
			// A null product means nothing is selected: the motive list is emptied and the product
			// key is dropped.
			mMotives = new Motive[0];
			mView.loadTypesRequest(mMotives);
			mProductKeySelected = null;
		}

        mView.clearMainContent();
	}
	
	/**
	 * Order matters: the first call fills mMotives, which selectMotive then searches.
	 */
	public void onProductSelected(Product product, String motiveKey) {
		onProductSelected(product);
		selectMotive(motiveKey);
	}

	private void loadNewRequestType() {

        // Any type other than INVOICE or SERVICES highlights the repair tab.
        if (mNewRequestType.equals(Channel.Type.INVOICE)) {
			mView.highlightInvoice();
        }
        else if (mNewRequestType.equals(Channel.Type.SERVICES))  {
			mView.highlightServices();
        }
        else {
			mView.highlightRepair();
		}

		mView.loadProducts(mProducts);
		// The motive list is emptied because the motives of the previous tab are not valid for the
		// new one.
		mView.loadTypesRequest(new Motive[0]);

        mView.clearMainContent();
	}
	
	public void onMotiveSelected(Motive motive) {
        // A null motive clears the stored key and the form area, and nothing else is shown.
        if (motive == null) {
            mMotiveKeySelected = null;
            mView.clearMainContent();
            return;
        }

		mMotiveKeySelected = motive.getKey();

		final String templateScreen = motive.getTemplateScreen();

		// An empty template falls back to the DEFAULT form, and so does any unrecognised value in
		// the final else. For example, a value equal to REQUEST_PERIOD's shows the default form
		// with REQUEST_PERIOD passed along.
		if (StringUtils.isEmpty(templateScreen)) {
			mView.showDefaultForm(mNewRequestType, Motive.TemplateScreen.DEFAULT, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.DUPLICATE_ACCOUNT.getValue().equals(templateScreen)) {
            PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();

            // The online-account dialog is shown only when the company has an online account, a
            // duplicate was already requested, and the account is not ACTIVE. Otherwise the
            // duplicate screen is chosen by product key.
            if (preferencesWrapper.getHome().getCompany().getOnlineAccount() != null
                    && preferencesWrapper.getHome().getCompany().getOnlineAccount().isHasRequestedDuplicateAccount()
                    && preferencesWrapper.getHome().getCompany().getOnlineAccount().getOnlineAccountStatus() != OnlineAccountStatusEnum.ACTIVE
                    ) {
                mView.showOnlineAccountDialog(Motive.TemplateScreen.DUPLICATE_ACCOUNT, mProductKeySelected, motive);
            }
            else if (mProductKeySelected.equals("MOVEL")) {
			    mView.showDuplicateAccountMobile(Motive.TemplateScreen.DUPLICATE_ACCOUNT, mProductKeySelected, motive);
            }
            else if (mProductKeySelected.equals("VOZFIXA")) {
			    mView.showDuplicateAccountVoice(Motive.TemplateScreen.DUPLICATE_ACCOUNT, mProductKeySelected, motive);
            }
            else if (mProductKeySelected.equals("BANDALARGA"))  {
			    mView.showDuplicateAccountVelox(Motive.TemplateScreen.DUPLICATE_ACCOUNT, mProductKeySelected, motive);
            }
		} else if (Motive.TemplateScreen.REQUEST_PERIOD.getValue().equals(templateScreen)) {
			mView.showDefaultForm(mNewRequestType, Motive.TemplateScreen.REQUEST_PERIOD, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.INFORM_PAYMENT.getValue().equals(templateScreen)) {
			mView.showDefaultForm(mNewRequestType, Motive.TemplateScreen.INFORM_PAYMENT, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.DISAGREE_ACCOUNT_VALUE.getValue().equals(templateScreen)) {
			mView.showDefaultForm(mNewRequestType, Motive.TemplateScreen.DISAGREE_ACCOUNT_VALUE, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHANGE_BILLING_ADDRESS.getValue().equals(templateScreen)) {
			mView.showChangeAddressForm(Motive.TemplateScreen.CHANGE_BILLING_ADDRESS, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHANGE_OWNER_CNPJ.getValue().equals(templateScreen)) {
			mView.showSendEmailForm(Motive.TemplateScreen.CHANGE_OWNER_CNPJ, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHANGE_ADDRESS.getValue().equals(templateScreen)) {
			mView.showSendEmailForm(Motive.TemplateScreen.CHANGE_ADDRESS, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CLICK_TO_CALL.getValue().equals(templateScreen)) {
			// Both click-to-call variants open the same view method.
			mView.showClickToCall(mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CLICK_TO_CALL_B.getValue().equals(templateScreen)) {
			mView.showClickToCall(mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHECKLIST_REPAIR.getValue().equals(templateScreen)) {
			mView.showChecklist(mNewRequestType, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.APP_TECNICO_VIRTUAL.getValue().equals(templateScreen)) {
			mView.showRepairTecnicoVirtual(mNewRequestType, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHANGE_ACCOUNT_EXPIRATION.getValue().equals(templateScreen)) {
			mView.showChangeDueDate(Motive.TemplateScreen.CHANGE_ACCOUNT_EXPIRATION, mProductKeySelected, motive);
		} else if (Motive.TemplateScreen.CHANGE_MANAGER_MOBILE.getValue().equals(templateScreen)) {
			mView.showWebView(Motive.TemplateScreen.CHANGE_MANAGER_MOBILE, mProductKeySelected, motive);
		} else {
			mView.showDefaultForm(mNewRequestType, Motive.TemplateScreen.DEFAULT, mProductKeySelected, motive);
		}
	}

    /**
     * Scans mProducts without breaking, so if several products share the key, the last one wins.
     * If none match, index 0 is used and the first product ends up selected. motiveKey is not read
     * here.
     */
    public void startWithMotiveAndProductSelected(String productKey, String motiveKey) {
        Product productSelected = new Product();
        int productIndexSelected = 0;
        if  (productKey != null) {
            for(int i = 0; i < mProducts.length; i++) {
                Product product = mProducts[i];
                if (product.getKey().equals(productKey)) {
                    productSelected = product;
                    productIndexSelected = i;
                }
            }
        }

		if (productSelected != null) {
			mView.setProductSpinner(productIndexSelected);
		}

    }

	/**
	 * Works on mMotives, so a product must have been selected first. For example, motives [A, B,
	 * C] with key "B" give setTypeSpinner(1), while an unknown or null key gives 0.
	 */
	public void selectMotive(String motiveKey) {
		Motive motiveSelected = new Motive();
		int motiveIndexSelected = 0;
		if  (motiveKey != null) {
			for(int i = 0; i < mMotives.length; i++) {
				Motive motive = mMotives[i];
				if (motive.getKey().equals(motiveKey)) {
					motiveSelected = motive;
					motiveIndexSelected = i;
				}
			}
		}

		if (motiveSelected != null) {
			mView.setTypeSpinner(motiveIndexSelected);
		}
	}	
}
