/*
 * Fetches purchase details for a protocol and posts the PurchaseDetailList on the bus as received.
 * Failures go to CallbackResponse's default handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseDetailUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseDetailList;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetPurchaseDetailUseCaseImpl extends BaseUseCase implements GetPurchaseDetailUseCase {

    public GetPurchaseDetailUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getPurchaseDetail(String protocol) {
        // The protocol is passed straight to the API, and nothing is read from preferences.
        RestClient.getInstance().getRestApi().getPurchaseDetail(protocol, new CallbackResponse<PurchaseDetailList>(mBus) {
            @Override
            public void success(PurchaseDetailList purchaseDetailList, Response response) {
                mBus.post(purchaseDetailList);
            }
        });
    }
}
