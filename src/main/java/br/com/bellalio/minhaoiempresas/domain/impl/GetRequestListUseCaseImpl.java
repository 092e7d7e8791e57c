/*
 * Loads the request list for a document number, optionally filtered by status, and publishes it on
 * the Otto bus. The method builds a RequestListRequest, sends it asynchronously, and on success
 * posts only the RequestList unwrapped from the BaseResponse envelope.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetRequestListUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.RequestList;
import br.com.bellalio.minhaoiempresas.model.entities.RequestListRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetRequestListUseCaseImpl extends BaseUseCase implements GetRequestListUseCase {

    public GetRequestListUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getRequests(final String documentNumber, String status) {
        RequestListRequest request;

        // When StringUtils.isEmpty reports the status empty, null is sent instead, so the request
        // carries no status value. For example, status "" builds
        // RequestListRequest(documentNumber, null).
        if (StringUtils.isEmpty(status)) {
            request = new RequestListRequest(documentNumber, null);
        } else {
            request = new RequestListRequest(documentNumber, status);
        }

        RestClient.getInstance().getRestApi().getRequests(
                request,
                new CallbackResponse<BaseResponse<RequestList>>(mBus) {
                    @Override
                    public void success(BaseResponse<RequestList> baseResponse, Response response) {
                        // Only the body is posted, so subscribers must listen for RequestList, not
                        // BaseResponse.
                        mBus.post(baseResponse.getBody());
                    }
                });
    }
}
