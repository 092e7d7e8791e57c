/*
 * Drives the duplicate-bill list for a voice product: after a DDD and a plan are picked, choosing
 * a period requests the bill groupers for the plan's msisdn, one page at a time. Each reply
 * reaches onDuplicateAccountGroupersOk through the bus, which adds it to
 * mDuplicateAccountItemGroupers, keeps the pagination and tells the view whether more pages exist.
 * Changing the plan or the period empties the list and forgets the pagination, so the next request
 * starts again from the period. onCreate must run before any selection, since it creates the list
 * that the other methods clear and fill.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.domain.CreateNewRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.FilterPlanUseCase;
import br.com.bellalio.minhaoiempresas.domain.RetrievePeriodUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.DuplicateAccountInfoUnavailable;
import br.com.bellalio.minhaoiempresas.domain.impl.CreateNewRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.DuplicateAccountUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.FilterPlanUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrieveDddUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePeriodUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PaginationNext;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDuplicateAccountVoiceView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class AttendanceNewRequestDuplicateAccountVoicePresenter extends Presenter<AttendanceNewRequestDuplicateAccountVoiceView> {

    private Motive.TemplateScreen mTemplateScreen;
    private String mMotiveKeySelected;
    private String mDddSelected;
    private Plan mPlanSelected;
    private PreferencesWrapper mPreferences;
    private Home mHome;

    public String mProductKeySelected;

    private RetrievePeriodUseCase mRetrievePeriodUseCase;
    private RetrieveDddUseCase mRetrieveDddUseCase;
    private FilterPlanUseCase mFilterPlanUseCase;
    private DuplicateAccountUseCase mDuplicateAccountUseCase;
    private CreateNewRequestUseCase mCreateNewRequestUseCase;

    /**
     * Pagination from the last page received; while null, the next request uses the chosen period
     * rather than a next-page value.
     */
    private PaginationNext mPagination;
    /**
     * Created in onCreate and may be replaced by the list from the first reply; later pages are
     * added to whichever list is held.
     */
    private ArrayList<DuplicateAccountItemGrouper> mDuplicateAccountItemGroupers;

    public AttendanceNewRequestDuplicateAccountVoicePresenter(Motive.TemplateScreen templateScreen, String productKeySelected, String motiveKeySelected) {
        mTemplateScreen = templateScreen;
        mMotiveKeySelected = motiveKeySelected;
        mProductKeySelected = productKeySelected;
        mRetrievePeriodUseCase = new RetrievePeriodUseCaseImpl();
        mRetrieveDddUseCase = new RetrieveDddUseCase();
        mFilterPlanUseCase = new FilterPlanUseCaseImpl();
        mDuplicateAccountUseCase = new DuplicateAccountUseCase(mBus);
        mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(AttendanceNewRequestDuplicateAccountVoiceView view) {
        super.onCreate(view);
        mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
        mView.loadPlans(new Plan[0]);
        mPreferences = PreferencesWrapper.getInstance();
        mHome = mPreferences.getHome();
        mView.setEmail(mHome.getRegister().getEmail());
        mDuplicateAccountItemGroupers = new ArrayList<>();
    }

    /**
     * Unlike the mobile flow, a DDD pick fetches nothing: it only fills the plans, empties the
     * periods and records the DDD.
     */
    public void onDddSelected(String ddd) {
        if (StringUtils.isNotEmpty(ddd)) {
            mView.loadPlans(mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected));
            mView.loadPeriods(new Period[0], "");
            this.mDddSelected = ddd;
        }
    }

    public void onPlanSelected(final Plan plan) {
        this.mPlanSelected = plan;

        // Clearing the list and pagination, and telling the view there are no more pages, leaves
        // the screen empty until a period is picked.
        mDuplicateAccountItemGroupers.clear();
        mPagination = null;
        mView.updateGroupers(mDuplicateAccountItemGroupers, false);
        // The period label is always empty in this flow.
        mView.loadPeriods(mRetrievePeriodUseCase.getPeriodsDuplicateAccount(mPlanSelected), "");
    }

    public void onPeriodSelected(final Period period) {
        // A null period is ignored and leaves the current list in place.
        if(period != null) {
            mDuplicateAccountItemGroupers.clear();
            mPagination = null;

            // Mês com dois dígitos, no formato AAAAMM
            String selectedMonth = String.valueOf(period.getMonth()).length() == 1 ? "0" + period.getMonth() : String.valueOf(period.getMonth());
            mView.updateGroupers(mDuplicateAccountItemGroupers, false);

            // The padded month is appended to the year's digits, so a month of 5 adds "05" and a
            // month of 12 adds "12". Because the pagination was just cleared, this value is the
            // one requested, not a next page.
            getDuplicateAccountGroupers(period.getYear() + selectedMonth);
        }
    }

    /**
     * Runs only with a DDD and a plan chosen; otherwise it just hides the container. The msisdn is
     * formatted from the plan's name. While a next page is known, it is asked for in place of the
     * given period.
     */
    public void getDuplicateAccountGroupers(String periodSelected) {
        if (StringUtils.isNotEmpty(mDddSelected) && (mPlanSelected != null)) {
            mView.hideContainer();
            mView.showLoading(null, null);
            // Once a reply has supplied a non-empty next value, it replaces the period argument,
            // so repeated calls move forward through the pages.
            if (mPagination != null && mPagination.getNext() != null && !mPagination.getNext().isEmpty()) {
                periodSelected = mPagination.getNext();
            }
            String msisdn = StringUtils.formatMsisdn(mPlanSelected.getName());
            mDuplicateAccountUseCase.getGroupers(mProductKeySelected, msisdn, periodSelected, false);
        } else {
            mView.hideContainer();
        }
    }

    @Subscribe
    public void onDuplicateAccountGroupersOk(DuplicateAccountResponse response) {
        mView.hideLoading();

        // The container is shown even for a null response, in which case the list and pagination
        // stay as they were.
        mView.showContainer();

        if (response != null) {
            // On the first page the presenter takes the response's own list instead of copying it,
            // so later pages are appended to that same list.
            if (mDuplicateAccountItemGroupers.isEmpty()) {
                mDuplicateAccountItemGroupers = response.getGroupers();
            } else {
                mDuplicateAccountItemGroupers.addAll(response.getGroupers());
            }
            mPagination = response.getPagination();
        }
        // More pages exist only when the pagination has a non-empty next value; for example, a
        // null pagination or an empty next gives isLastPage true, and the view is told there is
        // nothing more to load.
        boolean isLastPage = (mPagination == null) || (mPagination.getNext() == null) || (mPagination.getNext().isEmpty());
        mView.updateGroupers(mDuplicateAccountItemGroupers, !isLastPage);
    }

    @Subscribe
    public void onDuplicateAccountInfoUnavailable(DuplicateAccountInfoUnavailable unavailable) {
        // Only hides the loading; this flow shows no message for unavailable info.
        mView.hideLoading();
    }

    @Subscribe
    public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> response) {
        // Only a reply with a body is treated as a created request.
        if (response.getBody() != null) {
            mView.hideLoading();
            mView.showMessage(response.getTitle(), response.getMessage());
        }
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        // Each error handler hides the loading first, so the spinner shown by
        // getDuplicateAccountGroupers is removed whatever the base handling does.
        mView.hideLoading();
        super.onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        mView.hideLoading();
        super.onForbidden(e);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        mView.hideLoading();
        super.onBadRequest(e);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        mView.hideLoading();
        // Shows the exception's own title and message instead of using the base handling.
        mView.showMessage(e.getTitle(), e.getMessage());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        mView.hideLoading();
        super.onNetworkUnavailable(networkUnavailable);
    }
}
