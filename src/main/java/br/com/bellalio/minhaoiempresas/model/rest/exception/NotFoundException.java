/*
 * Marks an HTTP 404 and, unlike its siblings, also keeps the whole parsed body in a public field,
 * which is null when built without one.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

public class NotFoundException extends NetworkErrorException {

    public BaseResponse responseBody;

    public NotFoundException() {
    }

    public NotFoundException(BaseResponse responseBody) {
        super(responseBody);
        this.responseBody = responseBody;
    }
}
