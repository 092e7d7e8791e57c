/*
 * Carries the single token string returned for a purchase photo; the class has no setter for it.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;

public class PurchasePhotoResponse implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }

}
