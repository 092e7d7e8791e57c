/*
 * Declares one void call that fetches a request's detail by its Long id.
 */
package br.com.bellalio.minhaoiempresas.domain;

public interface GetDetailRequestUseCase {

    void getDetailRequest(Long id);
}
