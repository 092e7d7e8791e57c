/*
 * Checked exception with no members, so its type is the only information it carries.
 */
package br.com.bellalio.minhaoiempresas.domain.exception;

public class InvalidCodeException extends Exception {
}
