package br.com.bellalio.minhaoiempresas.model.entities;

/**
 * Body of the code request answer. The app routes on the answer's target, so no field of the
 * body is read.
 */
public class AuthType {
}
