/*
 * Checked exception with no members, so callers must catch or declare it.
 */
package br.com.bellalio.minhaoiempresas.domain.exception;

public class RequestCodeInvalidTimeException extends Exception {
}
