/*
 * Gathers and sends a new request to change the billing address. The DDD choices and the plans for
 * a DDD come from synchronous use-case calls made with the selected product key. The address
 * lookup by CEP and the creation of the request go through the bus and come back as Address,
 * BaseResponse or exception events. changeBillingAddress validates the form and sends nothing when
 * a check fails; the selected product and motive passed to the constructor go into the request.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.AddressNotFoundException;
import br.com.bellalio.minhaoiempresas.domain.impl.CreateNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.GetAddressUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChangeAddressView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import com.squareup.otto.Subscribe;

import java.util.List;

public class AttendanceNewRequestChangeAddressPresenter extends Presenter<AttendanceNewRequestChangeAddressView> {

	private Motive.TemplateScreen mTemplateScreen;
	private String mProductKeySelected;
	/**
	 * Set only by onDddSelected with a non-empty value, so an empty selection keeps the previous
	 * DDD and its plans.
	 */
	private String mDdd;
	private RetrieveDddUseCase mRetrieveDddUseCase;
	private FilterPlanUseCase mFilterPlanUseCase;
	private GetAddressUseCase mGetAddressUseCase;
	private CreateNewRequestUseCase mCreateNewRequestUseCase;
	private Motive mMotiveSelected;
	/**
	 * The last CEP sent for lookup. It starts empty, so the first valid CEP is always looked up,
	 * and the same CEP typed again is skipped.
	 */
	private String mCepTemp = "";

	public AttendanceNewRequestChangeAddressPresenter(Motive.TemplateScreen templateScreen, String productKeySelected, Motive motiveSelected) {
		mTemplateScreen = templateScreen;
		mMotiveSelected = motiveSelected;
		mProductKeySelected = productKeySelected;
		mRetrieveDddUseCase = new RetrieveDddUseCase();
		mFilterPlanUseCase = new FilterPlanUseCaseImpl();
		mGetAddressUseCase = new GetAddressUseCase(mBus);
		mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
	}

	@Override
	public void onCreate(AttendanceNewRequestChangeAddressView view) {
		super.onCreate(view);
		mView.initializeListener();
		mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
		// Plans start empty until a DDD is chosen.
		mView.loadPlans(null);
		PreferencesWrapper preferences = PreferencesWrapper.getInstance();
		// The contact name is filled in beforehand from the stored registration name.
		mView.setContactName(preferences.getString("REGISTER_NAME"));
	}

	public void onDddSelected(String ddd) {
		if (StringUtils.isNotEmpty(ddd)) {
			mDdd = ddd;
			// The plans come back directly from the filter and replace those already in the view.
			Plan[] plans = mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected);
			mView.loadPlans(plans);
		}
	}

	public void onRetrieveAddress(String cep) {
		// An invalid CEP is ignored without a message.
		if (!ValidatorUtils.isValidCep(cep) || mCepTemp.equals(cep)) {
			return;
		}
		mView.showLoading(null,
				mView.getContext().getString(R.string.attendance_new_request_change_address_text_retrieving_address));
		mGetAddressUseCase.getAddressByCep(cep);
		// Stored after the lookup is issued, whatever it returns. If that CEP is not found, typing
		// it again does not retry; a different CEP has to be entered first.
		mCepTemp = cep;
	}

	@Subscribe
	public void onRetrievedAddress(Address address) {
		// The found address replaces the address fields, and then the loading message is hidden.
		mView.loadAddress(address);
		mView.hideLoading();
	}

	public void changeBillingAddress(List<Plan> planSelected, Address address, String description, String contactName,
									 String contactPhone) {
		// A failed check returns before any loading message is shown, so only the warning appears.
		if (!isValidForm(contactName, contactPhone, address, planSelected)) return;
		mView.showLoading(null, mView.getContext().getString(R.string.attendance_new_request_text_sending));
		mCreateNewRequestUseCase.changeBillingAddress(mProductKeySelected, mMotiveSelected, planSelected, address, description, contactName, contactPhone);
	}

	private boolean isValidForm(String contactName, String contactPhone, Address address, List<Plan> planSelected) {
		// The checks run in a fixed order and stop at the first failure, with one warning each:
		// DDD, plan, CEP, street, neighborhood, city, UF, contact name, phone present, phone
		// format. For example, an address with a CEP but no street and an empty contact name shows
		// only the street warning. The null check on the address in the CEP step comes before the
		// later address getters.
		Context context = mView.getContext();
		if (StringUtils.isEmpty(mDdd)) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_ddd_required));
			return false;
		}
		if ((planSelected == null || planSelected.isEmpty())) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_number_required));
			return false;
		}
		if ((address == null || StringUtils.isEmpty(address.getCep()))) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_address_cep_required));
			return false;
		}
		if (StringUtils.isEmpty(address.getStreet())) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_address_street_required));
			return false;
		}
		if (StringUtils.isEmpty(address.getNeighborhood())) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_address_neighborhood_required));
			return false;
		}
		if (StringUtils.isEmpty(address.getCity())) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_address_city_required));
			return false;
		}
		if (StringUtils.isEmpty(address.getUf())) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_address_uf_required));
			return false;
		}
		if (StringUtils.isEmpty(contactName)) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_contact_name_required));
			return false;
		}
		if (StringUtils.isEmpty(contactPhone)) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_contact_phone_required));
			return false;
		}
		if (!ValidatorUtils.isValidPhone(contactPhone)) {
			mView.showMessage(context.getString(R.string.label_attention),
					context.getString(R.string.attendance_new_request_warn_contact_phone_invalid));
			return false;
		}
		return true;
	}

	@Subscribe
	public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> requestResponse) {
		mView.hideLoading();
		mView.showSuccessMessage(requestResponse.getTitle(), requestResponse.getMessage());
	}

	@Subscribe
	public void onNotFound(NotFoundException throwable) {
		// A not-found response goes to the base class's network-error handling.
		super.onNetworkError(throwable);
	}

	@Override
	@Subscribe
	public void onForbidden(ForbiddenException throwable) {
		super.onForbidden(throwable);
	}

	@Override
	@Subscribe
	public void onBadRequest(BadRequestException throwable) {
		super.onBadRequest(throwable);
	}

	@Override
	@Subscribe
	public void onUnexpectedErrorException(UnexpectedErrorException throwable) {
		// Unlike the other overrides, this one does not call the base handler. It hides the
		// loading message and shows the exception's own title and message.
		mView.hideLoading();
		mView.showErrorMessage(throwable.getTitle(), throwable.getMessage());
	}

	@Subscribe
	public void onAddressNotFound(AddressNotFoundException throwable) {
		// A CEP with no address hides the loading message and shows a short toast, leaving the
		// form fields as they were.
		mView.hideLoading();
		Toast.makeText(mView.getContext(), R.string.attendance_new_request_change_address_text_address_not_found, Toast.LENGTH_SHORT).show();
	}

	@Override
	@Subscribe
	public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
		super.onNetworkUnavailable(networkUnavailable);
	}
}
