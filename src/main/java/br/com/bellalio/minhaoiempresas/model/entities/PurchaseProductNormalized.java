/*
 * Flattened product record that appears in this package's cart, check and purchase requests. An
 * isHeader flag, together with a constructor that takes only that flag and a name, lets an
 * instance stand for a header entry instead of a product. Most fields carry the Exclude marker of
 * AnnotationExclusionStrategy; only id and instalationAddress lack it. cleanAttributesExceptId
 * produces a fresh instance that keeps just the id.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.gson.AnnotationExclusionStrategy;

import java.io.Serializable;

public class PurchaseProductNormalized implements Serializable {

    /**
     * Boxed Integer, so an image that was never given is null. It holds whatever number the caller
     * passes in.
     */
    @AnnotationExclusionStrategy.Exclude
    private Integer image;
    @AnnotationExclusionStrategy.Exclude
    private String name;
    @AnnotationExclusionStrategy.Exclude
    private String recurrence;
    @AnnotationExclusionStrategy.Exclude
    private String price;
    /**
     * Besides instalationAddress, the only field without the Exclude marker. It has no
     * SerializedName, so its key is "id".
     */
    private int id;
    @AnnotationExclusionStrategy.Exclude
    private PurchaseProductTypeEnum type;
    @AnnotationExclusionStrategy.Exclude
    private String status;
    private Address instalationAddress;
    /**
     * Transient, so Java serialization skips it and Gson ignores it by default. After
     * deserialization it reads false.
     */
    @AnnotationExclusionStrategy.Exclude
    private transient boolean isHeader;

    @AnnotationExclusionStrategy.Exclude
    private String competitionZone;

    public PurchaseProductNormalized(){

    }

    /**
     * Sets only id; every other field keeps its default (null, or false for isHeader).
     */
    public PurchaseProductNormalized(int id) {
        this.id = id;
    }

    /**
     * Header entry: id stays 0, and type, price and the other fields stay null.
     */
    public PurchaseProductNormalized(boolean isHeader, String name) {
        this.isHeader = isHeader;
        this.name = name;
    }

    /**
     * Full row without a status or an installation address. The parameters arrive as price and
     * then recurrence, and each is assigned to its own field, so callers must keep that argument
     * order.
     */
    public PurchaseProductNormalized(int id, Integer image, String name, String price, String recurrence, PurchaseProductTypeEnum type, String competitionZone) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.recurrence = recurrence;
        this.price = price;
        this.type = type;
        this.competitionZone = competitionZone;
    }

    public PurchaseProductNormalized(int id, Integer image, String name, String price, String recurrence,
                                     PurchaseProductTypeEnum type, String status, Address instalationAddress, String competitionZone){
        this.id = id;
        this.image = image;
        this.name = name;
        this.recurrence = recurrence;
        this.price = price;
        this.type = type;
        this.status = status;
        this.instalationAddress = instalationAddress;
        this.competitionZone = competitionZone;
    }


    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns a new instance through the id-only constructor and leaves this object unchanged. For
     * example, a row with id 7, a name and a price yields an object with id 7 and no other values.
     */
    public PurchaseProductNormalized cleanAttributesExceptId(){
        return new PurchaseProductNormalized(id);
    }

    public PurchaseProductTypeEnum getType() {
        return type;
    }

    public void setType(PurchaseProductTypeEnum type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Address getInstalationAddress() {
        return instalationAddress;
    }

    public void setInstalationAddress(Address instalationAddress) {
        this.instalationAddress = instalationAddress;
    }

    public String getCompetitionZone() {
        return competitionZone;
    }

    public void setCompetitionZone(String competitionZone) {
        this.competitionZone = competitionZone;
    }
}
