/*
 * Handles change-of-owner and change-of-address requests that need only an email address. onCreate
 * prefills the stored email and picks the explanatory text by template screen. onContinue
 * validates the address, shows a loading dialog and calls the use case for that template. The Otto
 * @Subscribe handlers then close the loading dialog and show the success message or the error.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.CreateNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestSendEmailView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import com.squareup.otto.Subscribe;

public class AttendanceNewRequestSendEmailPresenter extends Presenter<AttendanceNewRequestSendEmailView> {
	
	private Motive.TemplateScreen mTemplateScreen;
	private String mProductKeySelected;
	private Motive mMotiveSelected;
	private CreateNewRequestUseCase mCreateNewRequestUseCase;

	public AttendanceNewRequestSendEmailPresenter(Motive.TemplateScreen templateScreen, String productKeySelected, Motive motiveSelected) {
		mTemplateScreen = templateScreen;
		mProductKeySelected = productKeySelected;
		mMotiveSelected = motiveSelected;
		// The use case gets the bus of the Presenter base class.
		mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
	}
	
	@Override
	public void onCreate(AttendanceNewRequestSendEmailView mvpView) {
		super.onCreate(mvpView);
		
		final PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
		// Prefilled from the REGISTER_EMAIL preference, and the user may edit it before
		// continuing.
		mView.setEmail(preferencesWrapper.getString("REGISTER_EMAIL"));
		
		final Context context = mView.getContext();
		// For any other template screen the main text is left as the view has it.
		if (Motive.TemplateScreen.CHANGE_OWNER_CNPJ.equals(mTemplateScreen)) {
			mView.setMainText(context.getString(R.string.attendance_new_request_send_email_text_change_owner));
		} else if (Motive.TemplateScreen.CHANGE_ADDRESS.equals(mTemplateScreen)) {
			mView.setMainText(context.getString(R.string.attendance_new_request_send_email_text_change_address));
		}
	}
	
	// Event Listener
	
	public void onContinue(final String newEmail) {
		// An invalid form returns before the loading dialog appears, so isValidForm's warning is
		// the only feedback.
		if (! isValidForm(newEmail)) return;
		
		final Context context = mView.getContext();
		mView.showLoading(null, context.getString(R.string.attendance_new_request_text_sending));

		if (Motive.TemplateScreen.CHANGE_OWNER_CNPJ.equals(mTemplateScreen)) {
			mCreateNewRequestUseCase.changeOwnerCnpj(mProductKeySelected, mMotiveSelected, newEmail);
		} else if (Motive.TemplateScreen.CHANGE_ADDRESS.equals(mTemplateScreen)) {
			mCreateNewRequestUseCase.changeAddress(mProductKeySelected, mMotiveSelected, newEmail);
		}
	}

	// Helper
	
	private boolean isValidForm(final String email) {
		final Context context = mView.getContext();
		
		// Emptiness is checked first, so a blank field gets the "required" warning rather than the
		// "invalid" one.
		if (StringUtils.isEmpty(email)) {
			mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.attendance_new_request_warn_email_required));
			return false;
		} else if (! ValidatorUtils.isValidEmail(email)) {
			mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.attendance_new_request_warn_email_invalid));
			return false;
		}
		
		return true;
	}

	// Event
	
	@Subscribe
	public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> response) {
		// Closes the loading dialog opened in onContinue before showing the server's title and
		// message.
		mView.hideLoading();
		mView.showSuccessMessage(response.getTitle(), response.getMessage());
	}
	
	@Subscribe
	public void onNotFound(NotFoundException ex) {
		super.onNetworkError(ex);
	}
	
	@Override
	@Subscribe
	public void onForbidden(ForbiddenException ex) {
		super.onForbidden(ex);
	}
	
	@Override
	@Subscribe
	public void onBadRequest(BadRequestException ex) {
		super.onBadRequest(ex);
	}

	@Override
	@Subscribe
	public void onUnexpectedErrorException(UnexpectedErrorException ex) {
		// Handled here rather than in the base class: the handler hides the loading dialog itself
		// and shows the exception's title and message.
		mView.hideLoading();
		mView.showErrorMessage(ex.getTitle(), ex.getMessage());
	}
	
	@Override
	@Subscribe
	public void onNetworkUnavailable(NetworkUnavailable ex) {
		super.onNetworkUnavailable(ex);
	}

}
