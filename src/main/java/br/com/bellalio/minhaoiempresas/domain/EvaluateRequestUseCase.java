package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;

public interface EvaluateRequestUseCase {

    void evaluationSolved(Long id, int rating, String observation);

    /**
     * reason comes before observation here, as in evaluateWithReopen. Both are Strings, so a
     * swapped order still compiles.
     */
    void evaluationUnsolved(Long id, String reason, String observation);

    void evaluateWithReopen(RequestDetail requestDetail, String reason, String observation);
}
