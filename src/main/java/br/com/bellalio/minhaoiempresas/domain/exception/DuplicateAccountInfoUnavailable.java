/*
 * Plain holder of a message and a target, both public mutable Strings; it does not extend any
 * exception type.
 */
package br.com.bellalio.minhaoiempresas.domain.exception;

public class DuplicateAccountInfoUnavailable {
    public String message;
    public String target;

    public DuplicateAccountInfoUnavailable(String message, String target) {
        this.message = message;
        this.target = target;
    }
}
