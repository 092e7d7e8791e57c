/*
 * Drives the duplicate-bill screen for a mobile product: the user picks a DDD, then a plan, then a
 * period, and each pick calls getDuplicateAccountIfPossible, which asks for the bill info only
 * once all three are set. The use cases post their results on the shared bus, and the @Subscribe
 * handlers here react to them. The code returned by the info request is kept in mTokenPdf and
 * reused by downloadPdf and sendPdfToEmail. The view switches between the download-or-email
 * options and a request form, which passes isValidForm before the new-request use case sends it.
 * onCreate must run before the other calls, since it caches the Home read from preferences.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.content.DialogInterface;

import br.com.bellalio.minhaoiempresas.R;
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
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.model.entities.ResponseDuplicateAccountInfo;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDuplicateAccountMobileView;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import com.squareup.otto.Subscribe;

import java.util.Arrays;

public class AttendanceNewRequestDuplicateAccountMobilePresenter extends Presenter<AttendanceNewRequestDuplicateAccountMobileView> {

    private String mProductKeySelected;
    private Motive.TemplateScreen mTemplateScreen;
    private Motive mMotiveSelected;
    private String mDddSelected;
    private Plan mPlanSelected;
    private RetrievePeriodUseCase mRetrievePeriodUseCase;
    private RetrieveDddUseCase mRetrieveDddUseCase;
    private FilterPlanUseCase mFilterPlanUseCase;
    /**
     * Set to null on every DDD or plan change, so a new period must be picked before info is
     * requested again.
     */
    private Period mPeriodSelected;
    private DuplicateAccountUseCase mDuplicateAccountUseCase;
    private CreateNewRequestUseCase mCreateNewRequestUseCase;
    private PreferencesWrapper mPreferences;
    private Home mHome;
    /**
     * Code from the last successful info reply, passed as-is to downloadPdf and sendPdfToEmail;
     * null whenever the DDD, plan and period are not all chosen or the info was unavailable.
     */
    private String mTokenPdf;

    public AttendanceNewRequestDuplicateAccountMobilePresenter(Motive.TemplateScreen templateScreen, String productKeySelected, Motive motiveSelected) {
        this.mTemplateScreen = templateScreen;
        this.mMotiveSelected = motiveSelected;
        this.mProductKeySelected = productKeySelected;
        this.mRetrievePeriodUseCase = new RetrievePeriodUseCaseImpl();
        this.mRetrieveDddUseCase = new RetrieveDddUseCase();
        this.mFilterPlanUseCase = new FilterPlanUseCaseImpl();
        // Both use cases get the bus inherited from Presenter, so their results reach the
        // @Subscribe methods of this class rather than coming back as return values.
        this.mDuplicateAccountUseCase = new DuplicateAccountUseCase(mBus);
        this.mCreateNewRequestUseCase = new CreateNewRequestUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(AttendanceNewRequestDuplicateAccountMobileView view) {
        super.onCreate(view);
        mView.initializeListener();
        mView.loadDdds(mRetrieveDddUseCase.retrieveDdds(mProductKeySelected));
        // Plans start empty and are filled only after a DDD is chosen in onDddSelected.
        mView.loadPlans(new Plan[0]);
        // The Home cached here also supplies the CNPJ in sharePdfCallback.
        mPreferences = PreferencesWrapper.getInstance();
        mHome = mPreferences.getHome();
        mView.setEmail(mHome.getRegister().getEmail());
        mView.setContactName(mPreferences.getString("REGISTER_NAME"));
        mView.setMessage(mMotiveSelected.getMessage());
    }

    public void onDddSelected(String ddd) {
        // An empty DDD is ignored, leaving the earlier selection and lists as they are.
        if (StringUtils.isNotEmpty(ddd)) {
            mView.loadPlans(mFilterPlanUseCase.filterPlans(ddd, mProductKeySelected));
            // With the period cleared, the getDuplicateAccountIfPossible call below always takes
            // its else branch, which drops the token and hides both the options and the form until
            // a plan and period are picked again.
            mPeriodSelected = null;
            mView.loadPeriods(new Period[0], "");
            this.mDddSelected = ddd;
            getDuplicateAccountIfPossible();
        }
    }

    public void onPlanSelected(final Plan plan) {
        this.mPlanSelected = plan;
        mPeriodSelected = null;
        String label = "";
        // Period label lookup: each product whose number equals the plan name scans its motives,
        // and the first one whose template screen is the duplicate-account value sets the label.
        // Non-matching motives seen before it set the label to empty, so a later matching product
        // can replace a label found earlier.
        if (plan != null && plan.getName() != null) {
            for (Product product : PreferencesWrapper.getInstance().getHome().getCompany().getProducts()) {
                if (
                        product.getNumber() != null && plan.getName() != null
                                && product.getNumber().equals(plan.getName())
                ) {
                    for (Motive motive : product.getMotives()) {
                        if (motive.getTemplateScreen() != null && motive.getTemplateScreen().equals(Motive.TemplateScreen.DUPLICATE_ACCOUNT.getValue())) {
                            label = motive.getPeriodLabel();
                            break;
                        } else {
                            label = "";
                        }
                    }
                }
            }
        }
        // The period is null at this point, so the next call only hides the options and form; the
        // info itself is fetched from onPeriodSelected.
        mView.loadPeriods(mRetrievePeriodUseCase.getPeriodsDuplicateAccount(mPlanSelected), label);
        getDuplicateAccountIfPossible();
    }

    public void onPeriodSelected(Period period) {
        this.mPeriodSelected = period;
        getDuplicateAccountIfPossible();
    }

    private void getDuplicateAccountIfPossible() {
        // All three picks are required; onDddSelected and onPlanSelected clear the period first,
        // so only onPeriodSelected can reach the request branch.
        if (StringUtils.isNotEmpty(mDddSelected) && (mPlanSelected != null) && mPeriodSelected != null) {
            mView.showLoading(null, mView.getContext().getString(R.string.attendance_new_request_duplicate_account_getting_info));
            // The handlers for ResponseDuplicateAccountInfo and DuplicateAccountInfoUnavailable
            // both hide the loading shown above.
            mDuplicateAccountUseCase.getInfo(mProductKeySelected, mMotiveSelected, mPlanSelected, mPeriodSelected);
        } else {
            mTokenPdf = null;
            mView.hideOptionsDownloadOrSendToEmail();
            mView.hideForm();
        }
    }

    @Subscribe
    public void onDuplicateAccountInfoOk(ResponseDuplicateAccountInfo response) {
        mView.hideLoading();
        // This code is the token that downloadPdf and sendPdfToEmail send later.
        mTokenPdf = response.getCode();

        //Escondo o formulário e mostro as opções de baixar ou enviar p/ email
        mView.hideForm();
        mView.showOptionsDownloadOrSendToEmail();
    }

    @Subscribe
    public void onDuplicateAccountInfoUnavailable(DuplicateAccountInfoUnavailable unavailable) {
        mView.hideLoading();
        //Mostro uma mensagem de PDF indisponível
        mView.showPdfUnavailableMessage(unavailable.message, unavailable.target);
        // Clearing the token keeps a code from an earlier period from being used for download or
        // email.
        mTokenPdf = null;
    }

    public void backToPickMonth() {
        //Vou para sessão de pegar dados
        mView.hideOptionsDownloadOrSendToEmail();
        mView.hideForm();
    }

    public void goAheadToForm() {
        //Vou para sessão do formulário
        mView.hideOptionsDownloadOrSendToEmail();
        mView.showForm();
    }

    public void downloadPdf() {
        //Dispara request para baixar o PDF
        mView.showLoading(null, mView.getContext().getString(R.string.attendance_new_request_duplicate_account_downloading_pdf));
        // Sends the token from the last successful info reply together with the selected period;
        // success is handled in onDownloadPdfSuccessfully.
        mDuplicateAccountUseCase.downloadPdf(mView.getContext(), mPeriodSelected, mTokenPdf);
    }

    public void sendPdfToEmail() {
        //Dispara um request para enviar o PDF para o e-mail
        mView.showLoading(null, mView.getContext().getString(R.string.attendance_new_request_duplicate_account_sending_pdf));
        // Only the token identifies the bill here; unlike downloadPdf, no period or context is
        // passed.
        mDuplicateAccountUseCase.sendPdfToEmail(mTokenPdf);
    }

    public void onSendForm(String description, String contactName, String contactPhone) {
        // The description is not checked. Only the contact name and phone must pass isValidForm,
        // and on failure the view already shows a warning, so nothing is sent.
        if (!isValidForm(contactName, contactPhone)) {
            return;
        }
        mView.showLoading(null, mView.getContext().getString(R.string.attendance_new_request_text_sending));
        mCreateNewRequestUseCase.retrieveInvoice(
                mProductKeySelected,
                mMotiveSelected,
                description,
                contactName,
                contactPhone,
                //Add apenas o plano de tal msisdn
                Arrays.asList(new Plan[]{mPlanSelected}),
                //Add apenas o período de tal msisdn
                Arrays.asList(new Period[]{mPeriodSelected}));
    }

    /**
     * Checks run in order (empty name, empty phone, phone format) and stop at the first failure,
     * so only one warning appears; for example, an empty name with an invalid phone reports just
     * the missing name.
     */
    private boolean isValidForm(String name, String phone) {
        Context context = mView.getContext();

        if (StringUtils.isEmpty(name)) {
            mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.attendance_new_request_warn_contact_name_required));
            return false;
        } else if (StringUtils.isEmpty(phone)) {
            mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.attendance_new_request_warn_contact_phone_required));
            return false;
        } else if (!ValidatorUtils.isValidPhone(phone)) {
            mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.attendance_new_request_warn_contact_phone_invalid));
            return false;

        }
        return true;
    }


    /**
     * Builds a share record from the arguments plus the product key and the company CNPJ, tags it
     * with the attendance menu's description, and hands it to the use case.
     */
    public void sharePdfCallback(String appId, String contact, String operator) {
        SharePdfRequest sharePdfRequest = new SharePdfRequest();
        sharePdfRequest.setAppId(appId);
        sharePdfRequest.setAccountType(mProductKeySelected);
        // Needs onCreate to have run first, otherwise mHome is null.
        sharePdfRequest.setCnpj(mHome.getCompany().getCnpj());
        sharePdfRequest.setShareType(operator);
        sharePdfRequest.setMsisdn(contact);
        sharePdfRequest.setFunctionality(HomeMenu.Key.ATTENDANCE.getDescribe());
        mDuplicateAccountUseCase.sharePdfCallback(sharePdfRequest);
    }

    @Subscribe
    public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> response) {
        // Both BaseResponse handlers receive every BaseResponse posted, because Otto dispatches on
        // the runtime class and the type argument is erased. A non-null body marks a new-request
        // reply; a null body is left to onResponseEmailPdf.
        if (response.getBody() != null) {
            mView.hideLoading();
            mView.showSuccessMessage(response.getTitle(), response.getMessage());
        }
    }

    @Subscribe
    public void onResponseEmailPdf(BaseResponse response) {
        // Only replies without a body are handled here, so the new-request success above does not
        // trigger this handler.
        if (response.getBody() == null) {
            mView.hideLoading();

            if (response.isOk()) {
                Context context = mView.getContext();
                String title = response.getTitle();
                String message = response.getMessage();

                // When a rating prompt may be shown, the success text goes into the rating dialog
                // and each of its three buttons only logs an analytics event with its own label.
                // Otherwise a plain success message is shown.
                if (new RatingUtils(context).getCanShowRating()) {
                    final DialogInterface.OnClickListener onClickListenerNever = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(
                                    mView.getContext(),
                                    "atendimento_nova-solicitacao_email_sucesso_desvio",
                                    AnalyticsUtils.LabelWithUf("cart_nunca"));
                        }
                    };

                    final DialogInterface.OnClickListener onClickListenerRateNow = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(
                                    mView.getContext(),
                                    "atendimento_nova-solicitacao_email_sucesso_desvio",
                                    AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                        }
                    };

                    final DialogInterface.OnClickListener onClickListenerLater = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(
                                    mView.getContext(),
                                    "atendimento_nova-solicitacao_email_sucesso_desvio",
                                    AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                        }
                    };

                    mView.showEmailPdfRating(title, message, onClickListenerNever, onClickListenerLater, onClickListenerRateNow);
                } else {
                    mView.showSuccessMessage(title, message);
                }
            } else {
                // A reply without a body that is not ok is shown as an error with the server's
                // title and message.
                mView.showErrorMessage(response.getTitle(), response.getMessage());
            }
        }
    }

    @Subscribe
    public void onDownloadPdfSuccessfully(final DownloadPdfSuccessfully pdfSuccessfully) {
        mView.hideLoading();
        Context context = mView.getContext();
        context.getString(R.string.success);
        String message = context.getString(R.string.attendance_new_request_duplicate_account_downloading_pdf_message_successfully);

        // On either path the PDF picker opens only when the download produced a URI. With the
        // rating dialog it waits until one of the three buttons is pressed, and each button logs
        // its own analytics label first.
        if (new RatingUtils(context).getCanShowRating()) {

            final DialogInterface.OnClickListener onClickListenerNever = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(
                            mView.getContext(),
                            "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio",
                            AnalyticsUtils.LabelWithUf("cart_nunca"));
                    if (pdfSuccessfully.getUri() != null)
                        mView.showPdfPicker(pdfSuccessfully.getUri());
                }
            };

            final DialogInterface.OnClickListener onClickListenerRateNow = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(
                            mView.getContext(),
                            "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio",
                            AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                    if (pdfSuccessfully.getUri() != null)
                        mView.showPdfPicker(pdfSuccessfully.getUri());

                }
            };

            final DialogInterface.OnClickListener onClickListenerLater = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AnalyticsUtils.sendEvent(
                            mView.getContext(),
                            "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio",
                            AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                    if (pdfSuccessfully.getUri() != null)
                        mView.showPdfPicker(pdfSuccessfully.getUri());
                }
            };

            mView.showDownloadPdfRating("Feito!", message, onClickListenerNever, onClickListenerLater, onClickListenerRateNow);
        } else {
            if (pdfSuccessfully.getUri() != null)
                mView.showPdfPicker(pdfSuccessfully.getUri());
        }
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        // Not-found is routed to the base network-error handling.
        super.onNetworkError(e);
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
        // Unlike the other error handlers here, this one does not delegate to the base class: it
        // hides the loading itself and shows the exception's title and message.
        mView.hideLoading();
        mView.showErrorMessage(e.getTitle(), e.getMessage());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
