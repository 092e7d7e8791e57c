/*
 * Result of a product check, holding a code plus a title and a message.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public class PurchaseCheckProductsResponse {

    private String message;
    private String title;
    private String code;

    public PurchaseCheckProductsResponse(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * True only for the exact string "200". A null code or any other code gives false without
     * throwing.
     */
    public boolean isOk() {
        return ("200").equals(code);
    }

}
