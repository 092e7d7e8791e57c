package br.com.bellalio.minhaoiempresas.domain;

import java.util.List;

public interface MakeSalesUseCase {
    /**
     * Channels are Integer values here, while filterChannels yields a Set of Strings.
     */
    void makeSales(String name, String microRegion, String email, String cnpj, List<Integer> channels);
}
