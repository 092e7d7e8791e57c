/*
 * Submits a sales lead with contact data and the ids of the chosen products, then posts the
 * server's title and message as a Message on the Otto bus. The product ids are first turned into
 * an array of LeadingProduct, one per id, and packed with the contact fields into a
 * MakeSalesRequest.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.MakeSalesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.LeadingProduct;
import br.com.bellalio.minhaoiempresas.model.entities.MakeSalesRequest;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import java.util.List;

import retrofit.client.Response;

public class MakeSalesUseCaseImpl extends BaseUseCase implements MakeSalesUseCase {

    public MakeSalesUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void makeSales(String document, String name, String email,
                          String phone, List<Integer> productIds) {
        // The array is sized from the list, so an empty list sends a zero-length array, and a null
        // list fails here before any request is made.
        LeadingProduct[] leadingProducts = new LeadingProduct[productIds.size()];
        int i = 0;

        // The manual index keeps list order: ids [3, 7] become leadingProducts[0] for 3 and
        // leadingProducts[1] for 7.
        for (Integer product : productIds) {
            leadingProducts[i] = new LeadingProduct(product);
            i++;
        }

        MakeSalesRequest makeSalesRequest =
                new MakeSalesRequest(document, name, email, phone, leadingProducts);

        RestClient.getInstance().getRestApi().makeSales(
                makeSalesRequest,
                new CallbackResponse<BaseResponse>(mBus) {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        // Only the title and message are passed on, so subscribers listen for
                        // Message rather than BaseResponse.
                        mBus.post(new Message(baseResponse.getTitle(), baseResponse.getMessage()));
                    }
                });
    }
}
