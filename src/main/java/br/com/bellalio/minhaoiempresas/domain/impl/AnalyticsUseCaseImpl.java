/*
 * Sends a virtual-technician log event for a plant to the REST API and posts the server's
 * BaseResponse on the Otto bus when it succeeds; failures go through the shared CallbackResponse
 * handling, which gets the same bus.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.AnalyticsUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.LogTecnicoVirtualRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestApi;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class AnalyticsUseCaseImpl extends BaseUseCase implements AnalyticsUseCase {

    /**
     * Fetched once from the RestClient singleton in the constructor and reused for every call.
     */
    final RestApi restApi;

    public AnalyticsUseCaseImpl(Bus bus) {
        super(bus);
        this.restApi = RestClient.getInstance().getRestApi();
    }

    @Override
    public void logTecnicoVirtualEvent(String msisdn, Integer plantId, boolean installed) {
        LogTecnicoVirtualRequest request = new LogTecnicoVirtualRequest();
        // true sends INSTALADO and false sends LINK_LOJA; only the action and the plant id are set
        // on the request.
        request.setAcao(installed ? "INSTALADO" : "LINK_LOJA");
        request.setIdPlanta(plantId);
        restApi.logTecnicoVirtualEvent(request, new CallbackResponse<BaseResponse>(mBus) {

            @Override
            public void success(BaseResponse response, Response response2) {
                mBus.post(response);
            }
        });

    }
}
