/*
 * Combines local cart storage with one network call. Reading and deleting a cart are synchronous
 * calls on the PurchaseCartCache singleton keyed by CNPJ, so they take effect before the method
 * returns. Logging a cart goes to the server asynchronously, and its BaseResponse reaches callers
 * only as an event on the Otto bus. Nothing here ties the cache and the log together, so callers
 * choose the order of reading, logging and removing.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.cache.PurchaseCartCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseShoppingCartListUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCartLogRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetPurchaseShoppingCartListUseCaseImpl extends BaseUseCase implements GetPurchaseShoppingCartListUseCase {

    public GetPurchaseShoppingCartListUseCaseImpl(Bus bus) {
        super(bus);
    }

    /**
     * Read synchronously from the local PurchaseCartCache, keyed by CNPJ. No network call is made.
     */
    @Override
    public PurchaseCart getPurchaseShoppingCartList(String cnpj) {
        return PurchaseCartCache.getInstance()
                .getPurchaseKart(cnpj);
    }

    /**
     * Deletes only the cached cart stored under this CNPJ.
     */
    @Override
    public void removePurchaseShoppingCartList(String cnpj) {
        PurchaseCartCache.getInstance().delete(cnpj);
    }

    /**
     * Unlike the cache methods this returns nothing; on success the server's BaseResponse is
     * posted unchanged, and failures use the inherited handling.
     */
    @Override
    public void postPurchaseCartLog(PurchaseCartLogRequest request) {
        RestClient.getInstance().getRestApi().postPurchaseCartLog(
                request,
                new CallbackResponse<BaseResponse>(mBus) {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }
                });
    }
}
