/*
 * Marks an HTTP 401, with the server's error fields when the body parsed and nulls otherwise.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

public class UnauthorizedException extends NetworkErrorException {

    public UnauthorizedException() {
    }

    public UnauthorizedException(BaseResponse responseBody) {
        super(responseBody);
    }
}
