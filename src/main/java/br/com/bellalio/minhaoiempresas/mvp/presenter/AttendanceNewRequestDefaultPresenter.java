/*
 * Drives the general new-request form, whose behaviour is set by the motive's template screen.
 * onCreate fills the DDD list, clears the plans and, for multi-period templates, loads and shows
 * the last twelve months to pick from. onDddSelected stores the DDD and loads the matching plans.
 * addNewRequest validates the input, shows a sending indicator and calls the use-case method that
 * matches the template. The result comes back as Otto events to the @Subscribe handlers. The
 * template decides three things that must stay in step: whether periods are shown, whether they
 * are required, and which request is sent.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.RetrievePeriodUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.CreateNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePeriodUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDefaultView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import com.squareup.otto.Subscribe;

import java.util.List;

public class AttendanceNewRequestDefaultPresenter extends Presenter<AttendanceNewRequestDefaultView> {

    /**
     * Last non-empty DDD chosen. It is null until onDddSelected gets one, and isValidForm rejects
     * the form while it is empty.
     */
    private String mDdd;
    public Channel.Type mNewRequestType;
    private Motive mMotiveSelected;
    /**
     * Chooses whether periods are loaded in onCreate, whether isRequiredPeriod demands them, and
     * which use-case call addNewRequest makes.
     */
    private Motive.TemplateScreen mTemplateScreen;
    private String mProductKeySelected;
    private RetrievePeriodUseCase mRetrievePeriodUseCase;
    private RetrieveDddUseCase mRetrieveDddUseCase;
    private FilterPlanUseCase mFilterPlanUseCase;
    private CreateNewRequestUseCase mCreateNewRequestUseCase;

    public AttendanceNewRequestDefaultPresenter(Channel.Type newRequestType,
                                                Motive.TemplateScreen templateScreen, String productKeySelected,
                                                Motive motiveSelected) {
        mNewRequestType = newRequestType;
        mTemplateScreen = templateScreen;
        mMotiveSelected = motiveSelected;
        mProductKeySelected = productKeySelected;
        mRetrievePeriodUseCase = new RetrievePeriodUseCaseImpl();
        mRetrieveDddUseCase = new RetrieveDddUseCase();
        mFilterPlanUseCase = new FilterPlanUseCaseImpl();
        // Receives the bus so that create, retrieveInvoice, informPayment and disagreeAccountValue
        // report through the @Subscribe handlers below.
        mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(AttendanceNewRequestDefaultView view) {
        // The base call comes first, and mView is read only after it.
        super.onCreate(view);

        mView.initializeListener();
        // reset the lists
        mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
        // Plans start empty until a DDD is picked.
        mView.loadPlans(null);

        // Period choices are loaded and made visible only for multi-period templates; other
        // templates never load periods here.
        if (Motive.TemplateScreen.isMultiPeriod(mTemplateScreen)) {
            Period[] periods = mRetrievePeriodUseCase.getLastTwelveMonths();
            mView.loadMultiPeriods(periods);
            mView.showMultiPeriods();
        }

        // set the user data, if available
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        mView.setContactName(preferencesWrapper.getString("REGISTER_NAME"));
    }

    public void onDddSelected(String ddd) {
        // Null or empty DDDs are ignored, leaving mDdd and the loaded plans unchanged.
        if (StringUtils.isNotEmpty(ddd)) {
            mDdd = ddd;
            // load the plans filtered by DDD & product key
            mView.loadPlans(mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected));
        }
    }

    public void addNewRequest(String observationValue, String contactNameValue,
                              String contactPhoneValue, List<Plan> plansSelected,
                              List<Period> periodsSelected) {

        // A failed check has already shown its warning, so the method returns before the loading
        // indicator is shown.
        if (!isValidForm(contactNameValue, contactPhoneValue, plansSelected, periodsSelected))
            return;

        mView.showLoading(null, mView.getContext().
                getString(R.string.attendance_new_request_text_sending));

        // Only DEFAULT's create call takes no periods. The other three branches pass
        // periodsSelected, which isValidForm has already required to be non-empty for them. A null
        // template, or one outside these four, matches no branch.
        if (Motive.TemplateScreen.DEFAULT.equals(mTemplateScreen)) {
            mCreateNewRequestUseCase.create(mProductKeySelected, mMotiveSelected, observationValue,
                    contactNameValue, contactPhoneValue, plansSelected);
        } else if (Motive.TemplateScreen.REQUEST_PERIOD.equals(mTemplateScreen)) {
            mCreateNewRequestUseCase.retrieveInvoice(
                    mProductKeySelected, mMotiveSelected, observationValue,
                    contactNameValue, contactPhoneValue, plansSelected, periodsSelected);
        } else if (Motive.TemplateScreen.INFORM_PAYMENT.equals(mTemplateScreen)) {
            mCreateNewRequestUseCase.informPayment(
                    mProductKeySelected, mMotiveSelected, observationValue,
                    contactNameValue, contactPhoneValue, plansSelected, periodsSelected);
        } else if (Motive.TemplateScreen.DISAGREE_ACCOUNT_VALUE.equals(mTemplateScreen)) {
            mCreateNewRequestUseCase.disagreeAccountValue(
                    mProductKeySelected, mMotiveSelected, observationValue,
                    contactNameValue, contactPhoneValue, plansSelected, periodsSelected);
        }
    }

    /**
     * Checks in this order: DDD, plans, periods when required, contact name, phone present, phone
     * format. It stops at the first failure with one attention message. Example: a REQUEST_PERIOD
     * form with a DDD and a plan but no period shows only the period warning, while the same input
     * under DEFAULT passes that step and goes on to the contact checks.
     */
    private boolean isValidForm(String contactNameValue,
                                String contactPhoneValue, List<Plan> plansSelected,
                                List<Period> periodsSelected) {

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

        if (isRequiredPeriod() && (periodsSelected == null || periodsSelected.isEmpty())) {
            mView.showMessage(context.getString(R.string.label_attention),
                    context.getString(R.string.attendance_new_request_warn_period_required));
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

    /**
     * True for the three templates whose requests carry periods, matching the non-DEFAULT branches
     * of addNewRequest. DEFAULT and null give false.
     */
    private boolean isRequiredPeriod() {
        return Motive.TemplateScreen.REQUEST_PERIOD.equals(mTemplateScreen) ||
                Motive.TemplateScreen.INFORM_PAYMENT.equals(mTemplateScreen) ||
                Motive.TemplateScreen.DISAGREE_ACCOUNT_VALUE.equals(mTemplateScreen);
    }

    @Subscribe
    public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> baseResponse) {
        mView.hideLoading();
        // Title and message come from the response wrapper, not from string resources.
        mView.showSuccessMessage(baseResponse.getTitle(), baseResponse.getMessage());
    }

    @Subscribe
    public void onNotFound(NotFoundException exception) {
        // Not-found events go through the base class's network-error handling.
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
        // Overrides the base handling: it closes the loading indicator and shows the title and
        // message carried by the exception.
        mView.hideLoading();
        mView.showErrorMessage(exception.getTitle(), exception.getMessage());
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable exception) {
        super.onNetworkUnavailable(exception);
    }
}
