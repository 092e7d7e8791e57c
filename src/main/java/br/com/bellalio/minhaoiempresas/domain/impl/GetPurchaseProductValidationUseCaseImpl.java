/*
 * Sends a purchase validation request and posts the resulting PurchaseValidationResponse on the
 * Otto bus. getProductValidation returns immediately, and the answer arrives asynchronously, so
 * callers must subscribe for PurchaseValidationResponse rather than read a return value. The
 * inherited failure handling of CallbackResponse is left untouched.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductValidationUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationResponse;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetPurchaseProductValidationUseCaseImpl extends BaseUseCase implements
        GetPurchaseProductValidationUseCase {

    public GetPurchaseProductValidationUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getProductValidation(PurchaseValidationRequest valitadionRequest) {
        // The request object is forwarded exactly as given; nothing in it is checked here.
        RestClient.getInstance().getRestApi().postProductVerification(valitadionRequest,
                new CallbackResponse<PurchaseValidationResponse>(mBus) {
                    @Override
                    public void success(PurchaseValidationResponse baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }
}
