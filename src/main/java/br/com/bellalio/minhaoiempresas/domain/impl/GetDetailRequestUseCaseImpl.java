/*
 * Fetches one service request's detail for the company document and email saved in preferences. It
 * posts the unwrapped RequestDetail on the bus and leaves failures to CallbackResponse's default
 * handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetDetailRequestUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetDetailRequestUseCaseImpl extends BaseUseCase implements GetDetailRequestUseCase {

    public GetDetailRequestUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getDetailRequest(Long requestId) {
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        String cnpj = wrapper.getString("COMPANY_DOCUMENT");
        String email = wrapper.getString("REGISTER_EMAIL");
        // Here the email fills the Company's second field, which the evaluation calls leave null.
        Company company = new Company(cnpj, email);
        // The id is sent as text; a null requestId becomes the string "null" through
        // String.valueOf.
        RestClient.getInstance().getRestApi().getRequestDetail(String.valueOf(requestId), company,
                new CallbackResponse<BaseResponse<RequestDetail>>(mBus) {
                    @Override
                    public void success(BaseResponse<RequestDetail> response, Response response2) {
                        // Posts getBody(), so subscribers listen for RequestDetail, not the
                        // BaseResponse wrapper.
                        mBus.post(response.getBody());
                    }
                });
    }
}
