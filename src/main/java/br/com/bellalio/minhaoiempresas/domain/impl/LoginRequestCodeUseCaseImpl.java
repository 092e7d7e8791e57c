/*
 * Asks the server to send a login code for a document number and a phone number, and publishes the
 * result on the Otto bus. A successful BaseResponse<AuthType> is posted whole. A 401 answer is
 * turned into a RequestCodeInvalidTimeException event, and any other failure is passed to
 * CallbackResponse's inherited failure handling.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.LoginRequestCodeUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.RequestCodeInvalidTimeException;
import br.com.bellalio.minhaoiempresas.model.entities.AuthType;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.RequestTokenRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginRequestCodeUseCaseImpl extends BaseUseCase implements LoginRequestCodeUseCase {

    public LoginRequestCodeUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void requestCode(String documentNumber, String phoneNumber) {
        final RequestTokenRequest requestToken = new RequestTokenRequest(documentNumber, phoneNumber);

        RestClient.getInstance().getRestApi().requestCode(
                requestToken,
                new CallbackResponse<BaseResponse<AuthType>>(mBus) {
                    @Override
                    public void success(BaseResponse<AuthType> baseResponse, Response response) {
                        mBus.post(baseResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failures with no server answer, such as network errors, carry no
                        // Response, so this may be null.
                        Response response = error.getResponse();

                        // The null check comes first so that errors without a server answer fall
                        // through to the inherited handling instead of throwing. Only status 401
                        // gets the dedicated event; any other status, such as 500, goes to
                        // super.failure.
                        if (response != null && response.getStatus() == 401) {
                            mBus.post(new RequestCodeInvalidTimeException());
                        } else {
                            super.failure(error);
                        }


                    }
                });
    }
}
