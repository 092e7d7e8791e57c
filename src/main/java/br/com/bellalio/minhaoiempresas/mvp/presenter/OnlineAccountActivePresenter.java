/*
 * Runs the screen for an active online account, where the user picks a reference month and then
 * checks, downloads, emails or shares the PDF of each ticket. On creation it offers the last
 * twelve months as periods. The first period chosen fetches the ticket groupers through the use
 * case, and later period changes only reset and recheck the tickets already loaded. The use case
 * is handed this presenter's bus, and the @Subscribe methods receive the events posted on it,
 * matched by parameter type. Fields set by request methods are read by later calls, so a period
 * must be chosen before any ticket check or download, and a download or email must come before
 * sharePdfCallback.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.OnlineAccountActiveUseCase;
import br.com.bellalio.minhaoiempresas.domain.RetrievePeriodUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.OnlineAccountActiveUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePeriodUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActiveAdapterStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountPdfAvailableResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.OnlineAccountActiveView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class OnlineAccountActivePresenter extends Presenter<OnlineAccountActiveView> {
    //use cases
    private OnlineAccountActiveUseCase mOnlineAccountActiveUseCase;
    private RetrievePeriodUseCase mRetrievePeriodUseCase;
    //data's
    private Period mPeriodSelected;
    /**
     * Starts empty and is replaced by onGetGroupers; its size is the test for whether groupers
     * have been loaded, both in onPeriodSelected and in the error handlers that show the error
     * layout.
     */
    private ArrayList<OnlineAccountTicketGrouper> mGroupers;
    /**
     * Set by downloadPdf and sendPdfByEmail and read by sharePdfCallback, which fails on a null
     * ticket if neither has run.
     */
    private OnlineAccountTicket mSelectedDownloadTicket;
    /**
     * Read once from preferences in onCreate and used for the footer and for the CNPJ in share
     * requests; later changes to the stored Home do not reach this field.
     */
    private Home mHome;

    @Override
    public void onCreate(OnlineAccountActiveView view) {
        super.onCreate(view);
        // The use case receives mBus, the same bus the handlers below are subscribed to.
        mOnlineAccountActiveUseCase = new OnlineAccountActiveUseCaseImpl(mBus);
        mRetrievePeriodUseCase = new RetrievePeriodUseCaseImpl();

        ArrayList<Period> periods = new ArrayList<Period>();

        // Copies every period returned by getLastTwelveMonths into a new ArrayList for the view.
        for (Period period : mRetrievePeriodUseCase.getLastTwelveMonths()) {
            periods.add(period);
        }

        mView.loadPeriods(periods, "Selecione o mês de referência");
        mGroupers = new ArrayList<>();
        mHome = PreferencesWrapper.getInstance().getHome();
        showMessageFooter(mHome);

    }

    /**
     * Does nothing for a null period. If groupers are already loaded, it redraws them, and first
     * resets every ticket when the period has changed. Otherwise it shows loading and requests the
     * groupers, and onGetGroupers finishes that path.
     */
    public void onPeriodSelected(Period period) {

        if (period != null) {
            if (mGroupers.size() > 0) {
                // This is a reference comparison, so two distinct but equal Period objects count
                // as a change and trigger the reset.
                if (this.mPeriodSelected != period) {
                    // the new period must be set before expanded tickets are checked again
                    this.mPeriodSelected = period;
                    for (OnlineAccountTicketGrouper g : mGroupers) {
                        for (OnlineAccountTicket t : g.getTickets()) {
                            // Each ticket goes back to LOADING with no token and no request sent.
                            // Only expanded tickets are rechecked here; collapsed ones keep that
                            // reset state.
                            t.setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum.LOADING);
                            t.setToken(null);
                            t.setRequestHasBeenSent(false);
                            if (t.getExpanded()) {
                                checkPdfAvailable (t);
                            }
                        }
                    }
                }
                // Runs whether or not the period changed; with the same period the view is simply
                // redrawn with the current groupers.
                this.mPeriodSelected = period;
                // The footer message is read from the stored Home each time rather than from
                // mHome.
                mView.updateGroupers(mGroupers, PreferencesWrapper.getInstance().getHome().getMessage());
            } else {
                this.mPeriodSelected = period;
                mView.showLoading("", "");
                // The reply arrives in onGetGroupers, or in an error handler that shows the error
                // layout while mGroupers is still empty.
                mOnlineAccountActiveUseCase.getGroupers();
            }
        }


    }

    /**
     * Requires mPeriodSelected to be non-null; the reply arrives in onCheckPdfAvailable.
     */
    public void checkPdfAvailable (OnlineAccountTicket ticket) {
            mOnlineAccountActiveUseCase.checkPdfAvailable(ticket, mPeriodSelected.getOnlineAccountRequestValue());
    }

    /**
     * Remembers the ticket for a later share callback. The loading dialog is closed by
     * onDownloadPdfSuccessfully or by an error handler.
     */
    public void downloadPdf(Context context, OnlineAccountTicket ticket) {
        mSelectedDownloadTicket = ticket;
        mOnlineAccountActiveUseCase.downloadPdf(context, mPeriodSelected, ticket.getToken());
        mView.showLoading("Carregando...", "Aguarde o download do pdf");
    }

    /**
     * The ticket's token, set by an earlier availability check, identifies the PDF to send; the
     * reply arrives in onResponseEmailPdf.
     */
    public void sendPdfByEmail(OnlineAccountTicket ticket) {
        mSelectedDownloadTicket = ticket;
        mOnlineAccountActiveUseCase.sendPdfByEmail(ticket.getToken());
        mView.showLoading("Carregando...", "Aguarde o envio do pdf");
    }

    /**
     * Replaces the whole list, so tickets reset later in onPeriodSelected are the ones held here.
     */
    @Subscribe
    public void onGetGroupers(ArrayList<OnlineAccountTicketGrouper> groupers) {
        mGroupers = groupers;
        mView.hideLoading();
        mView.updateGroupers(groupers, PreferencesWrapper.getInstance().getHome().getMessage());
    }

    @Subscribe
    public void onCheckPdfAvailable(OnlineAccountPdfAvailableResponse response) {
        // The view updates only the ticket carried in the response.
        mView.updateTicket(response.getOnlineAccountTicket());
    }

    @Subscribe
    public void onResponseEmailPdf(BaseResponse response) {

        // Acts only when the response body is null; with a non-null body the handler does nothing,
        // including leaving the loading view in place.
        if (response.getBody() == null) {
            mView.hideLoading();
            Context context = mView.getContext();
            String title = response.getTitle();
            String message = response.getMessage();

            //Rating
            RatingUtils ratingUtils = new RatingUtils(context);
            // When rating may be shown, the user gets a rating dialog whose three buttons each log
            // their own analytics event; otherwise a plain message with the same title and text is
            // shown.
            if (ratingUtils.getCanShowRating()) {

                DialogInterface.OnClickListener onNeverClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_nunca"));
                    }
                };

                DialogInterface.OnClickListener onRateClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                    }
                };

                DialogInterface.OnClickListener onLaterClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                    }
                };
                // The screen tracker is sent only on the rating path.
                AnalyticsUtils.sendTracker(mView.getContext(), "Screen Conta Online - Enviar Por Email Desvio");
                mView.showRatingMessage(title, message, onNeverClickListener, onLaterClickListener, onRateClickListener);
            } else {
                mView.showMessage(title, message);
            }


        }

    }

    @Subscribe
    public void onDownloadPdfSuccessfully(final DownloadPdfSuccessfully downloadPdfSuccessfully) {
        // Loading is hidden before either dialog path.
        mView.hideLoading();

        Context context = mView.getContext();
        String title = context.getString(R.string.success);
        String message = context.getString(R.string.attendance_new_request_duplicate_account_downloading_pdf_message_successfully);
        //Rating
        RatingUtils ratingUtils = new RatingUtils(context);
        // On the rating path the PDF picker opens only after the user taps one of the three
        // buttons, each logging its event first; without rating it opens at once. A null URI skips
        // the picker in every case.
        if (ratingUtils.getCanShowRating()) {

            DialogInterface.OnClickListener onNeverClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_nunca"));
                    if (downloadPdfSuccessfully.getUri() != null) {
                        mView.showPdfPicker(downloadPdfSuccessfully.getUri());
                    }
                }
            };

            DialogInterface.OnClickListener onRateClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                    if (downloadPdfSuccessfully.getUri() != null) {
                        mView.showPdfPicker(downloadPdfSuccessfully.getUri());
                    }
                }
            };

            DialogInterface.OnClickListener onLaterClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                    if (downloadPdfSuccessfully.getUri() != null) {
                        mView.showPdfPicker(downloadPdfSuccessfully.getUri());
                    }
                }
            };
            AnalyticsUtils.sendTracker(mView.getContext(), "Screen Conta Online - Download Desvio");
            // The rating dialog uses the fixed title "Feito!", not the resource title read above.
            mView.showRatingMessage("Feito!", message, onNeverClickListener, onLaterClickListener, onRateClickListener);
        } else {
            if (downloadPdfSuccessfully.getUri() != null) {
                mView.showPdfPicker(downloadPdfSuccessfully.getUri());
            }
        }




    }

    /**
     * Null until the first non-null period is selected.
     */
    public Period getSelectedPeriod() {
        return mPeriodSelected;
    }

    /**
     * Depends on mSelectedDownloadTicket from an earlier download or email and on mHome from
     * onCreate. The account type is sent as the enum constant's name, and the functionality as the
     * ONLINE_ACCOUNT menu key's description.
     */
    public void sharePdfCallback(String appId, String shareType) {

        SharePdfRequest request = new SharePdfRequest();
        request.setAppId(appId);
        request.setAccountType(mSelectedDownloadTicket.getType().name());
        request.setCnpj(mHome.getCompany().getCnpj());
        request.setShareType(shareType);
        request.setFunctionality(HomeMenu.Key.ONLINE_ACCOUNT.getDescribe());
        mOnlineAccountActiveUseCase.sharePdfCallback(request);
    }

    private void showMessageFooter(Home home) {
        // Called once from onCreate, after mHome is read.
        mView.showMessageFooter(home.getMessage());
    }


    //Callbacks
    //-----------------------------------------------------------------
    @Subscribe
    public void onNotFound(NotFoundException e) {
        // A not-found error is reported like any network error: loading is hidden and the
        // exception's message, or a generic one, is shown.
        super.onNetworkError(e);
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e) {
        // Calls the same base handler as onNotFound.
        onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        // The base handler carries no @Subscribe, so this annotated override is what subscribes it
        // to the bus.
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
        // With no groupers loaded there is nothing to show, so the error layout replaces the list
        // before the base handler shows its message.
        if (mGroupers.size() == 0) {
            mView.showErrorLayout();
        }
        super.onUnexpectedErrorException(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        // Opens the blocked-app screen with the update URL carried by the exception.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable unavailable) {
        // Same empty-list check as for unexpected errors.
        if (mGroupers.size() == 0) {
            mView.showErrorLayout();
        }
        super.onNetworkUnavailable(unavailable);
    }
    //---------------------------------------------------------------

}
