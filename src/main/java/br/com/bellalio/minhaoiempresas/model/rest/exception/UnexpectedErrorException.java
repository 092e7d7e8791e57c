/*
 * Covers failures with no dedicated event: unlisted HTTP statuses, unparsable bodies, and Retrofit
 * errors that are neither network nor HTTP.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

/**
 * Erro sem tratativa especial
 */
public class UnexpectedErrorException extends NetworkErrorException {

    public UnexpectedErrorException() {
    }

    public UnexpectedErrorException(BaseResponse responseBody) {
        super(responseBody);
    }
}
