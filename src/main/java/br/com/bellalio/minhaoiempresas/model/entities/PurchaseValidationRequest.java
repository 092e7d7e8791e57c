package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the product availability check: the product, its competition zone and either the
 * installation address or the phone number (msisdn) it is checked for.
 */
public class PurchaseValidationRequest implements Serializable {

    @SerializedName("idProduto")
    private int productId;

    @SerializedName("zonaCompeticao")
    private String competitionZone;

    @SerializedName("enderecoInstalacao")
    private Address instalationAddress;

    @SerializedName("msisdn")
    private String msisdn;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCompetitionZone(String competitionZone) {
        this.competitionZone = competitionZone;
    }

    public void setInstalationAddress(Address instalationAddress) {
        this.instalationAddress = instalationAddress;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }
}
