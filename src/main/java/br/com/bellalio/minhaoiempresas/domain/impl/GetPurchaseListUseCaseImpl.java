/*
 * Fetches the purchase status list for a request the caller has built and posts the
 * PurchaseStatusList on the bus as received. Failures go to CallbackResponse's default handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseListUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusListRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetPurchaseListUseCaseImpl extends BaseUseCase implements GetPurchaseListUseCase {

    public GetPurchaseListUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getPurchases(PurchaseStatusListRequest request) {
        // Unlike most use cases here, nothing is read from preferences; the caller's request is
        // sent as given.
        RestClient.getInstance().getRestApi().getPurchaseList(request, new CallbackResponse<PurchaseStatusList>(mBus) {
            @Override
            public void success(PurchaseStatusList purchaseStatusList, Response response) {
                mBus.post(purchaseStatusList);
            }
        });
    }
}
