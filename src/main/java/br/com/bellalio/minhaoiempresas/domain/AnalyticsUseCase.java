package br.com.bellalio.minhaoiempresas.domain;

/**
 * plantId is a boxed Integer and may be null, while installed is a primitive and cannot be.
 */
public interface AnalyticsUseCase {
    void logTecnicoVirtualEvent(String msisdn, Integer plantId, boolean installed);
}
