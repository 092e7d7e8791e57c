/*
 * Requests the Home for a cnpj and email supplied by the caller and posts the reply on the bus.
 * Failures go to CallbackResponse's default handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.GetHomeUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class GetHomeUseCaseImpl extends BaseUseCase implements GetHomeUseCase {

    public GetHomeUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void getHome(String cnpj, String email) {
        HomeRequest request = new HomeRequest(cnpj, email);
        RestClient.getInstance().getRestApi().getHome(request, new CallbackResponse<BaseResponse<Home>>(mBus) {
            @Override
            public void success(BaseResponse<Home> home, Response response) {
                // Posts the whole BaseResponse<Home>, unlike the use cases that post only
                // getBody(), so subscribers must listen for BaseResponse and unwrap it themselves.
                mBus.post(home);
            }
        });
    }

}
