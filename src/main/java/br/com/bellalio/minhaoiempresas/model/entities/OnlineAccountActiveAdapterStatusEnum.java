package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Defines the list of Online Account Active from Adapter Status
 */
public enum OnlineAccountActiveAdapterStatusEnum {

    LOADING, FINISHED, ERROR, ERROR_NOT_FOUND;

}
