/*
 * Filters a product's motives down to those offered on one channel.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.domain.RetrieveTypesRequestUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Product;

import java.util.ArrayList;
import java.util.List;

public class RetrieveTypesRequestUseCaseImpl implements RetrieveTypesRequestUseCase {

    @Override
    public Motive[] getTypesRequest(Product product, String channel) {

        // Keeps the motives whose channel key equals channel, in the product's own order, and
        // returns an empty array when none match.
        List<Motive> motives = new ArrayList<>();

        for (Motive motive :
                product.getMotives()) {
            if (channel.equals(motive.getChannel().getKey())) {
                motives.add(motive);
            }
        }

        return motives.toArray(new Motive[motives.size()]);

    }

}
