/*
 * Drives the screen for requesting a change of invoice due date. onCreate fills the DDD list and
 * clears the plans and due dates. onDddSelected then loads the plans and possible due dates for
 * that DDD and the selected product key. onConfirm validates the form and hands it to the
 * create-request use case. The chosen DDD is the only screen state kept here, and the form check
 * tests it first. The use case is built with the presenter's bus, so the outcome comes back as
 * Otto events to the @Subscribe handlers, which hide the loading indicator and show a success or
 * error message.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.CreateNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChangeDueDateView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import com.squareup.otto.Subscribe;

import java.util.List;

public class AttendanceNewRequestChangeDueDatePresenter extends Presenter<AttendanceNewRequestChangeDueDateView> {

    /**
     * Last non-empty DDD picked. It stays null until onDddSelected receives one, and while it is
     * empty isValidForm refuses the form.
     */
    private String mDdd;
    private Motive mMotiveSelected;
    private Motive.TemplateScreen mTemplateScreen;
    private String mProductKeySelected;
    private RetrieveDddUseCase mRetrieveDddUseCase;
    private FilterPlanUseCase mFilterPlanUseCase;
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;
    private CreateNewRequestUseCase mCreateNewRequestUseCase;

    public AttendanceNewRequestChangeDueDatePresenter(Motive.TemplateScreen templateScreen, String productKeySelected,
                                                      Motive motiveSelected) {
        mTemplateScreen = templateScreen;
        mMotiveSelected = motiveSelected;
        mProductKeySelected = productKeySelected;
        mRetrieveDddUseCase = new RetrieveDddUseCase();
        mFilterPlanUseCase = new FilterPlanUseCaseImpl();
        mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
        // Given the bus so that its result reaches this presenter's @Subscribe handlers instead of
        // being returned from changeDueDate.
        mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(AttendanceNewRequestChangeDueDateView view) {
        // The base call comes first, and mView is only used after it.
        super.onCreate(view);

        mView.initializeListener();
        // reset the lists
        mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
        // Plans and due dates start empty because both depend on a DDD that has not been chosen
        // yet.
        mView.loadPlans(null);
        mView.loadPossibleDueDates(new String[]{});

        // set the user data, if available
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        mView.setContactName(preferencesWrapper.getString("REGISTER_NAME"));
    }

    public void onDddSelected(String ddd) {

        // A null or empty DDD is ignored, so mDdd and the lists already shown keep their previous
        // values.
        if (StringUtils.isNotEmpty(ddd)) {
            mDdd = ddd;
            // load the plans filtered by DDD & product key
            mView.loadPlans(mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected));
            // load possible due dates
            mView.loadPossibleDueDates(mRetrievePossibleDueDatesUseCase.retrieve(mProductKeySelected, ddd));
        }
    }

    public void onConfirm(List<Plan> plansSelected, String observationValue,
                          String dueDateSelected,
                          String contactNameValue, String contactPhoneValue) {

        // On failure isValidForm has already shown its warning, so nothing is sent and no loading
        // indicator appears.
        if (!isValidForm(contactNameValue, contactPhoneValue, plansSelected, dueDateSelected))
            return;

        mView.showLoading(null, mView.getContext().
                getString(R.string.attendance_new_request_text_sending));
        // Nothing is returned here. The loading indicator is closed later by
        // onNewRequestCreatedSuccessfully or onUnexpectedErrorException when the matching event
        // arrives.
        mCreateNewRequestUseCase.changeDueDate(
                mProductKeySelected, mMotiveSelected, plansSelected, observationValue,
                dueDateSelected, contactNameValue, contactPhoneValue);
    }

    @Subscribe
    public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> baseResponse) {
        mView.hideLoading();
        // Title and message come from the response wrapper, not from string resources.
        mView.showSuccessMessage(baseResponse.getTitle(), baseResponse.getMessage());
    }

    /**
     * Checks the fields in a fixed order (DDD, plans, due date, contact name, phone present, phone
     * format) and stops at the first failure, showing only that warning. For example, with no DDD
     * chosen and no plan selected, only the DDD warning appears and the later checks never run.
     */
    private boolean isValidForm(String contactNameValue,
                                String contactPhoneValue, List<Plan> plansSelected,
                                String dueDateSelected) {

        Context context = mView.getContext();

        if (StringUtils.isEmpty(mDdd)) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_ddd_required));
            return false;
        }

        if (plansSelected == null || plansSelected.isEmpty()) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_number_required));
            return false;
        }

        if (StringUtils.isEmpty(dueDateSelected)) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_new_due_date_required));
            return false;
        }

        if (StringUtils.isEmpty(contactNameValue)) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_contact_name_required));
            return false;
        }

        if (StringUtils.isEmpty(contactPhoneValue)) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_contact_phone_required));
            return false;
        }

        if (!ValidatorUtils.isValidPhone(contactPhoneValue)) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_contact_phone_invalid));
            return false;
        }

        return true;
    }

    @Subscribe
    public void onNotFound(NotFoundException exception) {
        // Not-found events are handled by the base class's network-error path.
        super.onNetworkError(exception);
    }

    @Subscribe
    @Override
    public void onForbidden(ForbiddenException exception) {
        super.onForbidden(exception);
    }

    @Subscribe
    @Override
    public void onBadRequest(BadRequestException exception) {
        super.onBadRequest(exception);
    }

    @Subscribe
    @Override
    public void onUnexpectedErrorException(UnexpectedErrorException exception) {
        // Handled here instead of in the base class: it closes the loading indicator and shows the
        // title and message carried by the exception.
        mView.hideLoading();
        mView.showErrorMessage(exception.getTitle(), exception.getMessage());
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable exception) {
        super.onNetworkUnavailable(exception);
    }
}
