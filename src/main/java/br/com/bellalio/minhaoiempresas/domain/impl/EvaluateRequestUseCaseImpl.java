/*
 * Sends a customer's evaluation of a service request and reports the server's reply on the Otto
 * bus as a Message holding its title and text. Each method builds a RequestDetail that identifies
 * the request by id and the company by the COMPANY_DOCUMENT preference, then wraps it in a
 * RequestEvaluation. Unsolved and solved evaluations share the evaluateRequest endpoint, while
 * reopening uses reopenRequest. Only success is overridden, so failures go to CallbackResponse's
 * default handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.EvaluateRequestUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.entities.RequestEvaluation;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class EvaluateRequestUseCaseImpl extends BaseUseCase implements EvaluateRequestUseCase {

    public EvaluateRequestUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void evaluationUnsolved(Long id, String reason, String observation) {
        // Takes the document from the COMPANY_DOCUMENT preference, not from the stored Home. The
        // Company's second argument is left null.
        final String companyDocument = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        RequestDetail detail = new RequestDetail();
        detail.setId(id);
        detail.setCompany(new Company(companyDocument, null));
        // A String reason selects the unsolved form of RequestEvaluation.
        RequestEvaluation evaluation = new RequestEvaluation(detail, reason, observation);

        RestClient.getInstance().getRestApi().evaluateRequest(evaluation, new
                CallbackResponse<BaseResponse>(mBus) {

                    @Override
                    public void success(BaseResponse response, Response response2) {
                        // Only the title and message are kept from the reply; any body it carries
                        // is not forwarded.
                        mBus.post(new Message(response.getTitle(), response.getMessage()));
                    }
                });
    }

    /**
     * Same endpoint as evaluationUnsolved, but the int rating selects the solved form of
     * RequestEvaluation.
     */
    @Override
    public void evaluationSolved(Long id, int rating, String observation) {
        final String companyDocument = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        RequestDetail detail = new RequestDetail();
        detail.setId(id);
        detail.setCompany(new Company(companyDocument, null));
        RequestEvaluation evaluation = new RequestEvaluation(detail, rating, observation);
        RestClient.getInstance().getRestApi().evaluateRequest(evaluation, new
                CallbackResponse<BaseResponse>(mBus) {

                    @Override
                    public void success(BaseResponse response, Response response2) {
                        mBus.post(new Message(response.getTitle(), response.getMessage()));
                    }
                });
    }

    /**
     * Only id, description, contact name and contact phone are copied from requestDetail into a fresh
     * detail, so other fields are not sent. Company and register email come from preferences.
     */
    @Override
    public void evaluateWithReopen(RequestDetail requestDetail, String reason, String observation) {
        final String companyDocument = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        final String email = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        RequestDetail detail = new RequestDetail();
        detail.setId(requestDetail.getId());
        detail.setDescription(requestDetail.getDescription());
        detail.setContactName(requestDetail.getContactName());
        detail.setContactPhone(requestDetail.getContactPhone());
        detail.setCompany(new Company(companyDocument, null));
        // Reopening also carries the registered email, which neither of the other two evaluations
        // sends.
        detail.setRegister(new Register(email));
        RequestEvaluation evaluation = new RequestEvaluation(detail, reason, observation);
        // The reply becomes a Message exactly as in the other two methods, so subscribers can't
        // tell by type which call produced it.
        RestClient.getInstance().getRestApi().reopenRequest(evaluation, new
                CallbackResponse<BaseResponse>(mBus) {

                    @Override
                    public void success(BaseResponse response, Response response2) {
                        mBus.post(new Message(response.getTitle(), response.getMessage()));
                    }
                });
    }
}
