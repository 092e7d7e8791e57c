/*
 * Validates a login code received by the user and, on success, stores the user token returned by
 * the server. The phone number is normalized once and used both in the VOICE_SMS authorization
 * value and in the request body, so both carry the same normalized value. On success the
 * X-MIP-USER-TOKEN response header is saved under the USER_TOKEN preference, and a Message built
 * from the response title and text is posted on the Otto bus. A 401 becomes an
 * InvalidCodeException event.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.util.Base64;

import br.com.bellalio.minhaoiempresas.domain.LoginValidateCodeUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.InvalidCodeException;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.RequestTokenRequest;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginValidateCodeUseCaseImpl extends BaseUseCase implements LoginValidateCodeUseCase {

    public LoginValidateCodeUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void validate(String documentNumber, String phoneNumber, String token) {
        String cleanPhoneNumber = StringUtils.normalize(phoneNumber);
        // The credential is "55", the normalized phone, a colon and the token, Base64-encoded. For
        // phone 2199990000 and token 1234 the encoded text is 552199990000:1234. Base64.DEFAULT
        // inserts line breaks and ends with a newline, so every "\n" is removed to keep the
        // authorization value on one line.
        String auth = "VOICE_SMS " + Base64.encodeToString(("55" + cleanPhoneNumber + ":" + token).getBytes(), Base64.DEFAULT).replace("\n", "");
        RequestTokenRequest requestTokenRequest = new RequestTokenRequest(documentNumber, cleanPhoneNumber);
        RestClient.getInstance().getRestApi().validateCode(
                auth,
                requestTokenRequest,
                new CallbackResponse<BaseResponse>(mBus) {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {

                        // Header names are matched case-sensitively, and only the first
                        // X-MIP-USER-TOKEN is stored. If no such header is present, nothing is
                        // saved, yet the Message below is still posted.
                        for (Header header : response.getHeaders()) {
                            if ("X-MIP-USER-TOKEN".equals(header.getName())) {
                                PreferencesWrapper.getInstance().putString("USER_TOKEN", header.getValue());
                                break;
                            }
                        }

                        mBus.post(new Message(baseResponse.getTitle(), baseResponse.getMessage()));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Response response = error.getResponse();

                        // A missing Response means there was no server answer, and it goes to the
                        // inherited handling. Status 401 means the server rejected the code.
                        if (response != null && response.getStatus() == 401) {
                            mBus.post(new InvalidCodeException());
                        } else {
                            super.failure(error);
                        }
                    }
                }
        );
    }
}
