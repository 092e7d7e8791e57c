package br.com.bellalio.minhaoiempresas.domain;

/**
 * levelMinhaOi is a boxed Integer and may be null, while isPrimeiroAcesso is a primitive and
 * cannot be.
 */
public interface AnalyticsUseCase {
    void logTecnicoVirtualEvent(String tecnicoVirtualArrivedFrom, Integer levelMinhaOi, boolean isPrimeiroAcesso);
}
