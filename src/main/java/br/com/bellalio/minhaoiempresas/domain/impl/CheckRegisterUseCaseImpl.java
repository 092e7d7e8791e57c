/*
 * Validates a document and e-mail pair with the server and turns each outcome into a distinct
 * event on the Otto bus, so screens can react by the type of event posted. Success posts a Message
 * with the server's title and text. Failures are sorted first by Retrofit error kind and then, for
 * HTTP errors, by status and by whether the error body parses as a BaseResponse. This callback
 * overrides failure fully and never calls the shared handler.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.domain.CheckRegisterUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.NeedConfirmRegisterException;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.entities.Register;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CheckRegisterUseCaseImpl extends BaseUseCase implements CheckRegisterUseCase {
    public CheckRegisterUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void checkRegister(final Context context, String document, String email) {
        Register register = new Register(document, email);

        // The request carries only the document and the e-mail.
        RestClient.getInstance().getRestApi().validateRegister(register, new CallbackResponse<BaseResponse>(mBus) {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                mBus.post(new Message(baseResponse.getTitle(), baseResponse.getMessage()));
            }


            @Override
            public void failure(RetrofitError error) {
                // erro de rede
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    mBus.post(new NetworkUnavailable());
                    // algo inesperado aconteceu. pode ser de negocio
                } else if (error.getKind() == RetrofitError.Kind.HTTP) {
                    //expected failure
                    Response response = error.getResponse();
                    BaseResponse expectedFailure;
                    // The body is parsed before the status is checked, so a readable body can turn
                    // a 403 into a confirmation request below. If parsing throws, the status alone
                    // decides the event.
                    try {
                        expectedFailure = (BaseResponse) error.getBodyAs(BaseResponse.class);
                    } catch (RuntimeException e) {
                        // The nested checks map 401 to UnauthorizedException and 403 to
                        // ForbiddenException; any other status, or a missing response, becomes
                        // UnexpectedErrorException. For example, an unparsable 403 posts
                        // ForbiddenException.
                        if (response == null || response.getStatus() != 401) {
                            if (response == null || response.getStatus() != 403) {
                                // erro monstro
                                mBus.post(new UnexpectedErrorException());
                            } else {
                                mBus.post(new ForbiddenException());
                            }
                        } else {
                            mBus.post(new UnauthorizedException());
                        }
                        // Returning here keeps the switch below from running without a parsed
                        // body.
                        return;
                    }
                    // When the body is readable and not empty, 403 means the registration needs
                    // confirmation rather than plain forbidden. The same status therefore maps to
                    // different events depending on the body. 400, 404 and any other status carry
                    // the parsed body.
                    switch (response.getStatus()) {
                        case 400:
                            mBus.post(new BadRequestException(expectedFailure));
                            break;
                        case 403:
                            // A parse that succeeds but gives null keeps the plain forbidden
                            // meaning.
                            if (expectedFailure == null) {
                                mBus.post(new ForbiddenException());
                                break;
                            }
                            mBus.post(new NeedConfirmRegisterException(expectedFailure.getTitle(), expectedFailure.getMessage()));
                            break;
                        case 404:
                            mBus.post(new NotFoundException(expectedFailure));
                            break;
                        // erro desconhecido
                        default:
                            mBus.post(new UnexpectedErrorException(expectedFailure));
                            break;
                    }
                } else {
                    // bizarro, n√£o era caso para achar esse erro
                    mBus.post(new UnexpectedErrorException());
                }
            }
        });
    }
}
