/*
 * Sends a request that turns the online account on or off for the company and register cached in
 * Home, then posts the server's OnlineAccountActivationResponse on the bus. Both objects are
 * rebuilt from preferences on each call, so the current session is always used.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.OnlineAccountUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class OnlineAccountUseCaseImpl extends BaseUseCase implements OnlineAccountUseCase {

    public OnlineAccountUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void toggleOnlineAccountActivation(boolean activate, OnlineAccountOriginEnum source) {
        Home home = PreferencesWrapper.getInstance().getHome();
        Company company = new Company(home.getCompany().getDocument());
        Register register = new Register(home.getRegister().getId());
        // true maps to "ATIVAR" and false to "DESATIVAR", and source goes into the request
        // unchanged. The Register is built from the register id. Only success is overridden, so
        // failures take CallbackResponse's default handling.
        String action = activate ? "ATIVAR" : "DESATIVAR";

        OnlineAccountActivationRequest request = new OnlineAccountActivationRequest(company, register, action, source);
        RestClient.getInstance().getRestApi().putOnlineAccountActivation(request, new CallbackResponse<OnlineAccountActivationResponse>(mBus) {
            @Override
            public void success(OnlineAccountActivationResponse onlineAccountActivationResponse, Response response) {
                mBus.post(onlineAccountActivationResponse);
            }
        });
    }

    @Override
    public void getOnlineAccountStatus() {

    }
}
