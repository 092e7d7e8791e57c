package br.com.bellalio.minhaoiempresas.domain;

import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;

public interface EvaluateRequestUseCase {

    void evaluationSolved(Long id, int evaluation, String phone);

    /**
     * activeProtocol comes before phone here but after it in evaluateWithReopen. Both are Strings.
     */
    void evaluationUnsolved(Long id, String activeProtocol, String phone);

    void evaluateWithReopen(RequestDetail requestDetail, String phone, String activeProtocol);
}
