package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of a bill's PDF check: the code that names the PDF for its download and e-mail.
 */
public class ResponseDuplicateAccountInfo implements Serializable {

    @SerializedName("codigo")
    private String code;

    public String getCode() {
        return code;
    }
}
