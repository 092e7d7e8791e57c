/*
 * Sends customer registration data and online-account activation requests to the backend and posts
 * the results on the bus. makeRegister and updateRegister share makeOrUpdateRegister and differ
 * only in the id: null creates a new registration, while a value updates the one with that id. A
 * successful registration is posted as a Message built from the response's title, message and
 * target.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.RegisterUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Bus;

import retrofit.client.Response;

public class RegisterUseCaseImpl extends BaseUseCase implements RegisterUseCase {

    public RegisterUseCaseImpl(Bus mBus) {
        super(mBus);
    }

    @Override
    public void makeRegister(String document, String name, String email, String phone) {
        makeOrUpdateRegister(null, document, name, email, phone);
    }

    @Override
    public void updateRegister(Long id, String document, String name, String email, String phone) {
        makeOrUpdateRegister(id, document, name, email, phone);
    }

    /**
     * Builds the same request as OnlineAccountUseCaseImpl.toggleOnlineAccountActivation. The
     * company and the register id are read from the cached Home on each call, activate maps to
     * "ATIVAR" or "DESATIVAR", and the response is posted unchanged.
     */
    @Override
    public void upateOnlineAccount(boolean activate, OnlineAccountOriginEnum source) {
        Home home = PreferencesWrapper.getInstance().getHome();
        Company company = new Company(home.getCompany().getDocument());
        Register register = new Register(home.getRegister().getId());
        String action = activate ? "ATIVAR" : "DESATIVAR";

        OnlineAccountActivationRequest request = new OnlineAccountActivationRequest(company, register, action, source);
        RestClient.getInstance().getRestApi().putOnlineAccountActivation(request, new CallbackResponse<OnlineAccountActivationResponse>(mBus) {
            @Override
            public void success(OnlineAccountActivationResponse onlineAccountActivationResponse, Response response) {
                mBus.post(onlineAccountActivationResponse);
            }
        });
    }

    /**
     * The Register constructors take phone before email, while this method and its callers take
     * email first, so the arguments are swapped on purpose when passed. Only success is
     * overridden, so errors go to CallbackResponse's default failure handling.
     */
    private void makeOrUpdateRegister(Long id, String document, String name, String email, String phone) {
        Register register;
        if (id == null)
            register = new Register(document, name, phone, email);
        else
            register = new Register(id, document, name, phone, email);

        RestClient.getInstance().getRestApi().makeRegister(register, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse response, Response response2) {
                mBus.post(new Message(response.getTitle(), response.getMessage(), response.getTarget()));
            }
        });
    }
}
