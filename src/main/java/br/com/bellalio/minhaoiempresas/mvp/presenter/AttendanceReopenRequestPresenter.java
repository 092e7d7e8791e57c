/*
 * Fills a reopen-request screen from a RequestDetail and sends that request back for evaluation
 * with a reopen. The constructor takes the detail plus the evaluation and observation chosen
 * earlier. onCreate copies the detail's fields into the view, and reopen overwrites the editable
 * fields and starts the call. The outcome comes back as bus events: a Message on success or one of
 * the exception types on failure. All failures except the blocked-app case are passed to the base
 * Presenter's handlers.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.EvaluateRequestUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.EvaluateRequestUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceReopenRequestView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

public class AttendanceReopenRequestPresenter extends Presenter<AttendanceReopenRequestView> {

    /**
     * Shared with the use case: reopen edits this same object before sending it, so the object
     * passed to the constructor is changed in place.
     */
    private RequestDetail mRequestDetail;
    private String mEvaluation;
    private String mEvaluationObservation;
    private EvaluateRequestUseCase mEvaluateRequestUseCase;

    public AttendanceReopenRequestPresenter(RequestDetail requestDetail, String evaluation, String evaluationObservation) {
        this.mRequestDetail = requestDetail;
        this.mEvaluation = evaluation;
        this.mEvaluationObservation = evaluationObservation;

        // Built with the base class's bus, so the use case's results come back as events on that
        // bus for the @Subscribe methods below.
        mEvaluateRequestUseCase = new EvaluateRequestUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(AttendanceReopenRequestView view) {
        super.onCreate(view);

        mView.initializeListener();

        mView.setRequestProduct(mRequestDetail.getProduct().getName());
        mView.setRequestName(mRequestDetail.getMotive().getName());
        mView.setRequestDescription(mRequestDetail.getDescription());
        mView.setRequestContactName(mRequestDetail.getContactName());
        // The phone goes through StringUtils.normalize before display, and the identifier list is
        // shown as one comma-separated string, e.g. [A, B] becomes "A, B".
        mView.setRequestContactPhone(StringUtils.normalize(mRequestDetail.getContactPhone()));
        mView.setRequestNumber(StringUtils.join(mRequestDetail.getIdentifiers(), ", "));
    }

    public void reopen(String newDescription, String newContactName, String newContactPhone) {

        mRequestDetail.setDescription(newDescription);

        mRequestDetail.setContactName(newContactName);

        mRequestDetail.setContactPhone(newContactPhone);

        // The loading dialog stays up until onReopenCompletedSuccessfully hides it on success.
        mView.showLoading(null, mView.getContext().getString(R.string.attendance_reopen_request_text_sending));

        // The evaluation and observation sent are those given to the constructor; only the
        // description and contact fields come from this call.
        mEvaluateRequestUseCase.evaluateWithReopen(mRequestDetail, mEvaluation, mEvaluationObservation);
    }

    @Subscribe
    public void onReopenCompletedSuccessfully(Message message) {

        // The success dialog's title and text come from the server's Message.
        mView.hideLoading();

        mView.showSuccessMessage(message.getTitle(), message.getText());
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        // A not-found response is handled as a generic network error by the base class.
        super.onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e){
        super.onForbidden(e);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e){
        super.onBadRequest(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception) {
        // Opens the blocked-app screen with the update URL carried by the exception, instead of
        // showing an error message.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
