/*
 * Looks up the possible due dates in the stored expiration-date configurations. Each method
 * returns the dates of the first configuration whose product type contains the requested type and
 * whose region either matches or is flagged for all regions. The result is an empty array when
 * nothing matches or no configuration is stored.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationExpirationDates;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

public class RetrievePossibleDueDatesUseCase {

    public RetrievePossibleDueDatesUseCase() {
    }

    public String[] retrieve(String productType, String productDdd) {
        ConfigurationExpirationDates[] configurationExpirationDates = ConfigurationPreferences.getInstance().getConfigurationExpirationDates();

        if (configurationExpirationDates != null && configurationExpirationDates.length > 0) {
            Product[] products = PreferencesWrapper.getInstance().getHome().getCompany().getProducts();
            // The region comes from the first product matching both key and DDD. When no product
            // matches it stays empty, so only configurations for all regions, or whose region
            // equals that empty string, can match.
            String productRegion = "";

            for (Product product: products) {
                if (productType.equals(product.getKey()) && product.getDdd().equals(productDdd)) {
                    productRegion = product.getRegion();
                    break;
                }
            }

            // Configurations are checked in stored order and the first match wins, even if a later
            // one names the exact region.
            for (ConfigurationExpirationDates configExpirationDates: configurationExpirationDates) {
                if (configExpirationDates.getProductType().contains(productType) &&
                        (configExpirationDates.getRegion().equals(productRegion) || configExpirationDates.isToAllRegions())) {
                    return configExpirationDates.getPossibleDates();
                }
            }
        }

        return new String[0];
    }

    public String[] retrieveByRegion(String region, String purchaseType) {
        ConfigurationExpirationDates[] configurationExpirationDates = ConfigurationPreferences.getInstance().getConfigurationExpirationDates();

        if (configurationExpirationDates != null && configurationExpirationDates.length > 0) {
            for (ConfigurationExpirationDates configExpirationDates: configurationExpirationDates) {

                // purchaseType is compared with the toString of FIXO, BANDA_LARGA and MOVEL and
                // mapped to the configuration codes "VOZFIXA", "BANDALARGA" and "MOVEL"; any other
                // value leaves productType empty. The region is used as given rather than looked
                // up from the products.
                String productType = "";

                if(PurchaseProductTypeEnum.FIXO.toString().equals(purchaseType)) {
                    productType = "VOZFIXA";
                } else if(PurchaseProductTypeEnum.BANDA_LARGA.toString().equals(purchaseType)) {
                    productType = "BANDALARGA";
                } else if(PurchaseProductTypeEnum.MOVEL.toString().equals(purchaseType)) {
                    productType = "MOVEL";
                }

                if (configExpirationDates.getProductType().contains(productType) &&
                        (configExpirationDates.getRegion().equals(region) || configExpirationDates.isToAllRegions())) {
                    return configExpirationDates.getPossibleDates();
                }
            }
        }

        return new String[0];
    }
}
