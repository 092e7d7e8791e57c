package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Class used to represent a properties sent to fetch the list of Request.
 */
public class RequestListRequest {

    @SerializedName("doc") private String number;
    /**
     * Sent under its field name "type"; the constructor always fixes it to CNPJ_14, whatever
     * document is passed.
     */
    private Document.Type type;
    private String status;

    public RequestListRequest(String number, String status) {
        this.number = number;
        this.type = Document.Type.CNPJ_14;
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public Document.Type getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }
}
