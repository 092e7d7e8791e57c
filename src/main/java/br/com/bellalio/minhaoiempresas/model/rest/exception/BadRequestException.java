/*
 * Marks an HTTP 400. The body constructor copies the server's error fields, and the empty one
 * leaves them null.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

public class BadRequestException extends NetworkErrorException {

    public BadRequestException() {
    }

    public BadRequestException(BaseResponse responseBody) {
        super(responseBody);
    }
}
