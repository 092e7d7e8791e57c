/*
 * Checks a company's stored purchase cart with the server by sending only the product ids, then
 * reports the outcome on the Otto bus as a PurchaseCheckProductsResponse. A 400 reply is treated
 * as a business error, and its body is parsed into that same response type. Any other failure, or
 * a 400 whose body can't be parsed, falls back to the shared CallbackResponse failure handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.CheckPurchaseShoppingCartUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCheckProductsRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCheckProductsResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class CheckPurchaseShoppingCartUseCaseImpl extends BaseUseCase implements CheckPurchaseShoppingCartUseCase {
    public CheckPurchaseShoppingCartUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void checkCart(String cnpj) {
        PurchaseCart cart = PurchaseCartUtils.getCart(cnpj);

        // Each cart entry becomes a normalized item that carries only its product id, so a cart
        // with three purchases yields three items in cart order.
        List<PurchaseProductNormalized> purchases = new ArrayList<>(cart.getPurchases().size());
        for (PurchaseProductRequest source : cart.getPurchases()) {
            PurchaseProductNormalized purchase = new PurchaseProductNormalized();
            purchase.setId(source.getProduct().getId());
            purchases.add(purchase);
        }

        PurchaseCheckProductsRequest request = new PurchaseCheckProductsRequest(cart.getCnpj(), purchases);

        RestClient.getInstance().getRestApi().postPurchaseCheckProducts(request, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse purchaseCheckProductsResponse, retrofit.client.Response response) {
                // The server body is ignored. Success is signalled by a new response built with
                // the status text 200, so subscribers get one event type for both outcomes.
                mBus.post(new PurchaseCheckProductsResponse("200"));
            }

            @Override
            public void failure(RetrofitError error) {
                retrofit.client.Response response = error.getResponse();

                // erro geral
                if (response == null || response.getStatus() != 400) {
                    super.failure(error);
                } else {
                    // erro de negocio
                    try {
                        PurchaseCheckProductsResponse checkResponse = (PurchaseCheckProductsResponse) error.getBodyAs(PurchaseCheckProductsResponse.class);
                        mBus.post(checkResponse);
                    } catch (RuntimeException e) {
                        super.failure(error);
                    }
                }
            }
        });
    }
}
