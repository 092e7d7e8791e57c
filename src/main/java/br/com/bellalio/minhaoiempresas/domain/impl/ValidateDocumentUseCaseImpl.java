/*
 * Sends a document number and msisdn to the REST API for validation and reports the outcome only
 * through the event bus held by BaseUseCase. On success it posts the response object itself. On an
 * HTTP 404 whose body parses as BaseResponse, it posts a NotFoundException wrapping that body.
 * Every other failure is left to CallbackResponse's own failure handling, so callers must
 * subscribe on the same Bus to learn either result.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.ValidateDocumentUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Document;
import br.com.bellalio.minhaoiempresas.model.entities.ValidateDocumentResponse;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;

import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ValidateDocumentUseCaseImpl extends BaseUseCase implements ValidateDocumentUseCase {

    public ValidateDocumentUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void makeValidation(String documentNumber, String msisdn) {
        Document document = new Document(documentNumber, msisdn);
        // The request is asynchronous: makeValidation returns before either callback runs, which
        // is why results can only reach callers as bus events.
        RestClient.getInstance().getRestApi().validateDocument(document, new CallbackResponse<ValidateDocumentResponse>(mBus) {
            @Override
            public void success(ValidateDocumentResponse validateDocumentResponse, Response response) {
                ValidateDocumentUseCaseImpl.this.mBus.post(validateDocumentResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (error.getKind() == RetrofitError.Kind.HTTP) {
                    Response response = error.getResponse();
                    BaseResponse errorResponse;
                    try {
                        // The body is parsed before the status is checked, so a 404 whose body
                        // cannot be read as BaseResponse takes the default failure path instead of
                        // posting NotFoundException.
                        errorResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);
                    } catch (RuntimeException e) {
                        super.failure(error);
                        return;
                    }
                    if (response.getStatus() == 404) {
                        ValidateDocumentUseCaseImpl.this.mBus.post(new NotFoundException(errorResponse));
                    } else {
                        super.failure(error);
                    }
                } else {
                    super.failure(error);
                }
            }
        });
    }

}
