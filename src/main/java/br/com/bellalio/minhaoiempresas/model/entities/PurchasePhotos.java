/*
 * Groups six image references for a purchase: front and back document photo URLs, plus images for
 * the cpf, two documents and a signature. None of the fields has SerializedName, so their JSON
 * keys are the field names as written.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;

public class PurchasePhotos implements Serializable {

    /**
     * All six are plain strings that are stored without any check on their form. Each stays null
     * until its setter or a deserializer fills it.
     */
    private String frontDocumentPhotoUrl;
    private String backDocumentPhotoUrl;
    private String cpfImage;
    private String documentOneImage;
    private String documentTwoImage;
    private String signatureImage;

    public String getFrontDocumentPhotoUrl() {
        return frontDocumentPhotoUrl;
    }

    public void setFrontDocumentPhotoUrl(String frontDocumentPhotoUrl) {
        this.frontDocumentPhotoUrl = frontDocumentPhotoUrl;
    }

    public String getBackDocumentPhotoUrl() {
        return backDocumentPhotoUrl;
    }

    public void setBackDocumentPhotoUrl(String backDocumentPhotoUrl) {
        this.backDocumentPhotoUrl = backDocumentPhotoUrl;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public String getCpfImage() {
        return cpfImage;
    }

    public void setCpfImage(String cpfImage) {
        this.cpfImage = cpfImage;
    }

    public String getDocumentOneImage() {
        return documentOneImage;
    }

    public void setDocumentOneImage(String documentOneImage) {
        this.documentOneImage = documentOneImage;
    }

    public String getDocumentTwoImage() {
        return documentTwoImage;
    }

    public void setDocumentTwoImage(String documentTwoImage) {
        this.documentTwoImage = documentTwoImage;
    }
}
