/*
 * Descriptive block for a product: a title, a list of PurchaseProductPlanDetail entries and an
 * observations string, read from "titulo", "listaDetalhesPlano" and "observacoes".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseProductDetail implements Serializable {

    @SerializedName("titulo")
    private String title;

    /**
     * Has no access modifier, so code in the same package can use the list directly. It is null
     * when its key is absent.
     */
    @SerializedName("listaDetalhesPlano")
    ArrayList<PurchaseProductPlanDetail> planDetails;

    @SerializedName("observacoes")
    private String observation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PurchaseProductPlanDetail> getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(ArrayList<PurchaseProductPlanDetail> planDetails) {
        this.planDetails = planDetails;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }
}
