/*
 * Fetches the purchasable product categories for a CEP and a CNPJ and publishes the outcome on the
 * Otto bus. The CNPJ is wrapped in a PurchaseProductListRequest body, while the CEP is passed as
 * its own argument. A successful PurchaseProductCategoryList is posted as is. On failure, HTTP 404
 * is singled out: the server's BaseResponse body becomes a NotFoundException event, and every
 * other failure is handed to CallbackResponse's inherited handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductListUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductListRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetPurchaseProductListUseCaseImpl extends BaseUseCase implements
        GetPurchaseProductListUseCase {

    public GetPurchaseProductListUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getPurchaseProductList(String cep, final String cnpj) {
        RestClient.getInstance().getRestApi().getPurchaseProductList(cep,
                new PurchaseProductListRequest(cnpj),
                new CallbackResponse<PurchaseProductCategoryList>(mBus) {
                    @Override
                    public void success(PurchaseProductCategoryList baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Only HTTP-kind errors carry a server response to inspect, so network,
                        // conversion and unexpected errors go straight to the inherited handling.
                        if (error.getKind() == RetrofitError.Kind.HTTP) {
                            Response response = error.getResponse();
                            BaseResponse body;
                            try {
                                // The body is converted before the status is checked. If
                                // conversion throws, the 404 event can't be built, so the error
                                // falls back to the inherited handling whatever its status.
                                body = (BaseResponse) error.getBodyAs(BaseResponse.class);
                            } catch (RuntimeException ex) {
                                super.failure(error);
                                return;
                            }

                            if (response.getStatus() == 404) {
                                mBus.post(new NotFoundException(body));
                            } else {
                                super.failure(error);
                            }
                        } else {
                            super.failure(error);
                        }
                    }
                });
    }

}
