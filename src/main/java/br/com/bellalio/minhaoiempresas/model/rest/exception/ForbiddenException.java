/*
 * Marks an HTTP 403 that has no update URL header; it is built with no body when the error body
 * cannot be parsed.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

public class ForbiddenException extends NetworkErrorException {

    public ForbiddenException() {
    }

    public ForbiddenException(BaseResponse responseBody) {
        super(responseBody);
    }
}
