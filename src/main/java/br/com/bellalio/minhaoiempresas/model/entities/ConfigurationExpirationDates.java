/*
 * Gson-mapped configuration listing the possible dates offered for one product type in one region,
 * where a sentinel region value stands for every region.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class ConfigurationExpirationDates {

    /**
     * Region value that marks a configuration as applying everywhere; isToAllRegions compares
     * against it.
     */
    private static final String REGION_ALL = "TODAS";

    @SerializedName("tipo")
    private String productType;
    @SerializedName("regiao")
    private String region;
    @SerializedName("possiveisDatas")
    private String[] possibleDates;

    public String getRegion() {
        return region;
    }

    public String getProductType() {
        return productType;
    }

    public String[] getPossibleDates() {
        return possibleDates;
    }

    /**
     * Calls equals on the constant, so a null region yields false instead of throwing.
     */
    public boolean isToAllRegions() {
        return REGION_ALL.equals(region);
    }
}
