package br.com.bellalio.minhaoiempresas.domain.exception;

/**
 * Posted when the server answers the register check with 403: the register exists but its
 * confirmation is still pending. Carries the server's title and message.
 */
public class NeedConfirmRegisterException extends Exception {

    private String title;
    private String message;

    public NeedConfirmRegisterException(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the server message rather than a Throwable message.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
