/*
 * Carries only the update URL taken from a 403 response header; its code, title, message and
 * target stay null.
 */
package br.com.bellalio.minhaoiempresas.model.rest.exception;

public class AppVersionBlockedException extends NetworkErrorException {

    private String updateVersionUrl;

    public AppVersionBlockedException(String updateVersionUrl) {
        this.updateVersionUrl = updateVersionUrl;
    }

    public String getUpdateVersionUrl() {
        return updateVersionUrl;
    }
}
