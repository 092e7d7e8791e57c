/*
 * Requests one product's purchase detail by id through the shared RestClient API and publishes the
 * result on the Otto bus instead of returning it. getPurchaseProductDetail returns at once, and
 * subscribers for PurchaseProductDetail later receive the response object unchanged. Only success
 * is overridden, so failures go through CallbackResponse's inherited handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductDetailUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetPurchaseProductDetailUseCaseImpl extends BaseUseCase implements
        GetPurchaseProductDetailUseCase {

    public GetPurchaseProductDetailUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getPurchaseProductDetail(String productId) {
        RestClient.getInstance().getRestApi().getPurchaseProductDetail(productId,
                new CallbackResponse<PurchaseProductDetail>(mBus) {
                    @Override
                    public void success(PurchaseProductDetail baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }

}
