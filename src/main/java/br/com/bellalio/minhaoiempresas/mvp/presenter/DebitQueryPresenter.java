/*
 * Drives the debit query screen: the user picks a period, debits are fetched page by page grouped
 * by product, and single debits can be checked for availability, downloaded as PDF, emailed, or
 * have a share reported. onCreate must run first, because it builds the use cases, the period
 * list, the default pagination and the empty grouper list that the other methods use. Requests go
 * out through DebitQueryUseCase and replies come back as bus events. onPostDebitQueryResponse
 * merges each page into mGroupers and pushes the whole list and pagination to the view.
 * Unexpected-error and no-network events show an error layout only while nothing has loaded.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.DebitQueryUseCase;
import br.com.bellalio.minhaoiempresas.domain.RetrievePeriodUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.DebitQueryUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePeriodUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitAvailableResponse;
import br.com.bellalio.minhaoiempresas.model.entities.DebitGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.DebitTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.PostDebitQueryResponse;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.DebitQueryView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DebitQueryPresenter extends Presenter<DebitQueryView> {

    private DebitQueryUseCase mDebitQueryUseCase;
    /**
     * Holds all loaded pages, one grouper per product; its total debit count sets the start index
     * of the next page.
     */
    private ArrayList<DebitGrouper> mGroupers;
    /**
     * Compared by reference in onPeriodSelected, and null until the first selection, which keeps
     * loadGroupers from sending anything.
     */
    private Period mPeriodSelected;
    private RetrievePeriodUseCase mRetrievePeriodUseCase;
    /**
     * Replaced by each response's pagination, so the next request starts from the server's latest
     * paging values.
     */
    private Pagination mPagination;
    /**
     * Set by downloadPdf or sendPdfByEmail; sharePdfCallback reads its type, so one of those must
     * be called before it.
     */
    private Debit mSelectedDownloadDebit;
    private Home mHome;

    @Override
    public void onCreate(DebitQueryView view) {
        super.onCreate(view);

        mDebitQueryUseCase = new DebitQueryUseCaseImpl(mBus);

        mRetrievePeriodUseCase = new RetrievePeriodUseCaseImpl();

        ArrayList<Period> periodList = new ArrayList<>();

        // Copies each period from the last twelve months, plus the all-periods entry, into a list
        // for the view's selector.
        for (Period period : mRetrievePeriodUseCase.getLastTwelveMonthsWithAll()) {
            periodList.add(period);
        }
        mView.loadPeriods(periodList);

        mPagination = Pagination.defaultPagination();

        mGroupers = new ArrayList<>();

        mHome = PreferencesWrapper.getInstance().getHome();
    }

    /**
     * Handle the condition after select a period in the view
     * @param period The selected period
     */
    public void onPeriodSelected(Period period) {

        // Reselecting the same Period object does nothing. A different one clears the loaded
        // debits and shows the emptied list before the first page is requested.
        if(period != null && mPeriodSelected != period) {

            this.mPeriodSelected = period;

            mGroupers.clear();

            mView.showLoading("", "");

            mView.updateGroupers(mGroupers, mPagination);

            //Inicia o carregando
            loadGroupers();
        }
    }

    public void loadGroupers() {
        if (mPeriodSelected != null) {

            // The next page starts one past the debits already held. With groupers of 10 and 5
            // debits the start is 16; right after a period change the list is empty, so it is 1.
            mPagination.setStart(getTotalDebits() + 1);

            mDebitQueryUseCase.getGroupers(mPagination, mPeriodSelected.getDebitQueryRequestValue());
        }
    }

    public Period getSelectedPeriod() {
        return mPeriodSelected;
    }

    public int getTotalDebits() {
        // Gathers the debits of every product grouper, so the count covers every page loaded for
        // the current period.
        ArrayList<Debit> debits = new ArrayList<>();
        for (DebitGrouper debitGrouper : mGroupers) {
            debits.addAll(debitGrouper.getDebits());
        }
        return debits.size();
    }

    public void checkDebitAvailable(Debit debit) {
        mDebitQueryUseCase.checkDebitAvailable(debit, debit.getPeriod());
    }

    public void downloadPdf(final Context context, Debit debit) {
        this.mSelectedDownloadDebit = debit;
        mDebitQueryUseCase.downloadPdf(context, debit.getPeriod(), debit.getToken());

        // Loading is shown after the request is handed to the use case; onDownloadPdfSuccessfully
        // hides it.
        mView.showLoading("Carregando...", "Aguarde o download do pdf");
    }

    public void sendPdfByEmail(Debit debit) {
        this.mSelectedDownloadDebit = debit;
        mDebitQueryUseCase.sendPdfByEmail(debit.getToken());

        // onResponseEmailPdf hides this loading when the reply has no body.
        mView.showLoading("Carregando...", "Aguarde o envio do pdf");
    }

    /**
     * Handle the PostDebitQueryResponse and parse the response
     * @param response The response of the call
     */
    @Subscribe
    public void onPostDebitQueryResponse(final PostDebitQueryResponse response) {

        ArrayList<DebitGrouper> debitGroupers = response.getDebitGroupers();
        mPagination = response.getPagination();

        // A null pagination counts as a total of zero, which leaves the loaded groupers untouched.
        int totalDebits = mPagination != null ? mPagination.getTotal() : 0;

        mView.hideLoading();

        if(totalDebits > 0 && debitGroupers != null) {

            //Atualiza o group apenas caso a lista esteja vazia
            if (mGroupers.isEmpty()) {
                // The first page is taken as is, keeping the server's grouper and debit order.
                mGroupers = debitGroupers;
            } else {

                // For the merge, groupers are keyed by product, and products records the
                // first-seen order: existing products first, then new ones.
                Map<DebitTypeEnum, DebitGrouper> debitGrouperMap = new HashMap<>();
                ArrayList<DebitTypeEnum> products = new ArrayList<>();

                for (DebitGrouper grouper : mGroupers) {
                    debitGrouperMap.put(grouper.getProduct(), grouper);
                    products.add(grouper.getProduct());
                }

                for (DebitGrouper grouper : debitGroupers) {
                    if (debitGrouperMap.get(grouper.getProduct()) != null) {
                        if (grouper.getDebits() != null) {
                            // A product already loaded gets the new page's debits appended to its
                            // existing list; a product not seen before is added as a whole
                            // grouper.
                            debitGrouperMap.get(grouper.getProduct()).getDebits().addAll(grouper.getDebits());
                        }
                    } else {
                        debitGrouperMap.put(grouper.getProduct(), grouper);
                        products.add(grouper.getProduct());
                    }
                }

                ArrayList<DebitGrouper> groupers = new ArrayList<>(debitGrouperMap.values());
                ArrayList<DebitGrouper> orderedGroupers = new ArrayList<>();

                // Rebuilds the list in products order, because HashMap.values() has no defined
                // order.
                for(DebitTypeEnum product : products) {
                    for(DebitGrouper grouper : groupers) {
                        if(product == grouper.getProduct()) {
                            orderedGroupers.add(grouper);
                        }
                    }
                }

                // After a merge, each product's debits are sorted newest first by the Date built
                // from getData(), so a March debit comes ahead of a January one.
                for(DebitGrouper grouper : orderedGroupers) {
                    Collections.sort(grouper.getDebits(), new Comparator<Debit>() {
                        @Override public int compare(Debit debitA, Debit debitB) {
                            return new Date(debitB.getData()).compareTo(new Date(debitA.getData()));
                        }
                    });
                }

                mGroupers = orderedGroupers;
            }
        }

        // Runs on every response, even an empty one, so the view always receives the current list
        // and pagination.
        mView.updateGroupers(mGroupers, mPagination);
    }

    public void sharePdfCallback(String appId, String shareType) {

        SharePdfRequest sharePdfRequest = new SharePdfRequest();
        sharePdfRequest.setAppId(appId);
        // The account type is the enum name of the type of the last downloaded or emailed debit;
        // the CNPJ comes from the Home read in onCreate.
        sharePdfRequest.setAccountType(mSelectedDownloadDebit.getType().name());
        sharePdfRequest.setCnpj(mHome.getCompany().getCnpj());
        sharePdfRequest.setShareType(shareType);
        sharePdfRequest.setFunctionality(HomeMenu.Key.DEBIT_QUERY.getDescribe());

        mDebitQueryUseCase.sharePdfCallback(sharePdfRequest);
    }

    @Subscribe
    public void onPostDebitQueryAvailable(DebitAvailableResponse response) {
        mView.updateDebit(response.getDebit());
    }

    @Subscribe
    public void onResponseEmailPdf(BaseResponse response) {

        // Acts only on a response without a body, showing the title and message the server sent.
        if (response.getBody() == null) {
            mView.hideLoading();

            String title = response.getTitle();
            String message = response.getMessage();

            mView.showMessage(title, message);
        }

    }

    @Subscribe
    public void onDownloadPdfSuccessfully(DownloadPdfSuccessfully downloadPdfSuccessfully) {
        mView.hideLoading();

        // The PDF picker opens only when the download produced a URI; loading is hidden either
        // way.
        if (downloadPdfSuccessfully.getUri() != null) {
            mView.showPdfPicker(downloadPdfSuccessfully.getUri());
        }

        final Context context = mView.getContext();

        String title = context.getString(R.string.success);
        String message = context.getString(R.string.attendance_new_request_duplicate_account_downloading_pdf_message_successfully);
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        // Not-found and unauthorized events are both routed to the base network-error handling.
        super.onNetworkError(e);
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e) {
        onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        super.onForbidden(e);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        super.onBadRequest(e);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {

        // The error layout replaces the list only when no groupers have loaded. When earlier pages
        // are shown, only the base handling runs, so those pages stay visible.
        if (mGroupers.size() == 0) {
            mView.showErrorLayout();
        }

        super.onUnexpectedErrorException(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception) {
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {

        // Follows the same rule as unexpected errors: the error layout appears only while no
        // groupers are loaded.
        if (mGroupers.size() == 0) {
            mView.showErrorLayout();
        }

        super.onNetworkUnavailable(networkUnavailable);
    }
}
