package br.com.bellalio.minhaoiempresas.model.rest.exception;

/**
 * Sem conexão
 */
public class NetworkUnavailable extends NetworkErrorException {

}
