/*
 * Looks up an address by CEP and posts either the Address or an AddressNotFoundException on the
 * bus.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.exception.AddressNotFoundException;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetAddressUseCase extends BaseUseCase {

    public GetAddressUseCase(Bus bus) {
        super(bus);
    }

    public void getAddressByCep(String cep) {
        RestClient.getInstance().getRestApi().getAddress(cep, new CallbackResponse<Address>(mBus) {
            @Override
            public void success(Address address, Response response) {
                mBus.post(address);
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure, network errors included, becomes AddressNotFoundException and
                // skips CallbackResponse's default handling.
                mBus.post(new AddressNotFoundException());
            }
        });
    }
}
