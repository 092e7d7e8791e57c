/*
 * States of a debit's query: still loading, finished, or one of three kinds of error.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public enum DebitQueryAdapterStatusEnum {
    LOADING,
    FINISHED,
    ERROR_GENERIC,
    ERROR_MISSING_IDENTIFIER,
    ERROR_NOT_FOUND
}
