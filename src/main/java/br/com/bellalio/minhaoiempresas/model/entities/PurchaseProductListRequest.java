/*
 * Immutable request carrying only the cnpj for which the product list is asked.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;

public class PurchaseProductListRequest implements Serializable {

    private String cnpj;

    public PurchaseProductListRequest(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getCnpj() {
        return cnpj;
    }
}
