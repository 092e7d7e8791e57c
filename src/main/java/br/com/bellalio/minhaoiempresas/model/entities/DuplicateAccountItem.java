package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bill of a duplicate account period (fixed voice / broadband). Every field is display text.
 */
public class DuplicateAccountItem implements Serializable {

    @SerializedName("produto")
    private String product;

    @SerializedName("terminal")
    private String terminal;

    @SerializedName("status")
    private String status;

    @SerializedName("dataVencimento")
    private String dueDate;

    @SerializedName("tipoFatura")
    private String invoiceType;

    @SerializedName("valor")
    private String value;

    @SerializedName("codigoBarras")
    private String barcode;

    public String getProduct() {
        return product;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getStatus() {
        return status;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getValue() {
        return value;
    }

    public String getBarcode() {
        return barcode;
    }
}
