/*
 * Base of the REST error events: it holds the code, title, message and target of a server error,
 * copied from a BaseResponse or given directly, with null for any value not supplied.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;

public class NetworkErrorException extends Exception {

    private String code;
    private String message;
    private String title;
    private String target;

    public NetworkErrorException() {
    }

    /**
     * A null body leaves all four fields null rather than failing.
     */
    public NetworkErrorException(BaseResponse responseBody) {
        if (responseBody != null) {
            this.code = responseBody.getCode();
            this.message = responseBody.getMessage();
            this.title = responseBody.getTitle();
            this.target = responseBody.getTarget();
        }
    }

    public NetworkErrorException(String code, String title, String message, String target) {
        this.code = code;
        this.message = message;
        this.title = title;
        this.target = target;
    }

    public String getCode() {
        return code;
    }

    /**
     * Overrides Throwable.getMessage, so it returns the server's message or null, never a message
     * passed to Exception.
     */
    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }
}
