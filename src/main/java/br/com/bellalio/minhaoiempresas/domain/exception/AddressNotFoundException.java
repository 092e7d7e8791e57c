/*
 * Checked exception with no members beyond the default constructor.
 */
package br.com.bellalio.minhaoiempresas.domain.exception;

public class AddressNotFoundException extends Exception {
}
