/*
 * Manages purchase carts kept in PurchaseCartCache by cart id. Each method reads the cart from the
 * cache and works on its list of PurchaseProductRequest entries; methods that change the cart
 * write the whole cart back. Each unit of a product is kept as its own entry with a random id, so
 * removal and pricing work per unit rather than per product line.
 */
package br.com.bellalio.minhaoiempresas.utils;

import br.com.bellalio.minhaoiempresas.cache.PurchaseCartCache;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;

import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PurchaseCartUtils {

    public static void removeItem(String purchaseCartId, int purchaseId) {
        PurchaseCart purchaseKart = PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId);

        if (purchaseKart != null) {
            // The index is tracked by hand so the match can be removed by position; breaking right
            // after the removal ends the for-each before its iterator runs over the changed list.
            // Only the first entry with that id is removed.
            int i = 0;
            for (PurchaseProductRequest productRequest : purchaseKart.getPurchases()) {
                if (purchaseId == productRequest.getPurchaseId()) {
                    purchaseKart.getPurchases().remove(i);
                    break;
                }
                i++;
            }
        }
        // The cart is written back so the cache holds the shortened list.
        PurchaseCartCache.getInstance().write(purchaseKart);
    }

    public static boolean addItem(String purchaseCartId, int quantityOfItemsToAdd, Address installationAddress, Address billingAddress,
                                  PurchaseProductNormalized product) {

        boolean added = false;


        // An installation address without a CEP or region stops here: nothing is cached and false
        // is returned.
        if (canAddToCart(installationAddress)) {
            // One timestamp is shared by the cart's lastUpdate and every new entry.
            Date now = new Date();
            PurchaseCart cart = PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId);
            if (cart == null) {
                cart = new PurchaseCart(purchaseCartId, now);
            } else {
                cart.setLastUpdate(now);
            }
            SecureRandom rng = new SecureRandom();
            ArrayList<PurchaseProductRequest> newPurchase = new ArrayList<>();
            // Example: a quantity of 3 adds three entries with the same product and addresses and
            // three separate random ids; a quantity of 0 adds none but still writes the cart and
            // returns true.
            for (int i = 0; i < quantityOfItemsToAdd; i++) {
                PurchaseProductRequest purchaseItem = new PurchaseProductRequest();
                purchaseItem.setInstalationAddress(installationAddress);
                purchaseItem.setBillingAddress(billingAddress);
                purchaseItem.setProduct(product);
                purchaseItem.setDate(now);
                // Ids come from the full int range, negatives included, and are not checked
                // against ids already in the cart.
                purchaseItem.setPurchaseId(rng.nextInt());

                newPurchase.add(purchaseItem);
            }
            // A cart may have no list yet, in which case the new list becomes the cart's list;
            // otherwise the entries are appended.
            if (cart.getPurchases() == null) {
                cart.setPurchases(newPurchase);
            } else {
                cart.getPurchases().addAll(newPurchase);
            }
            PurchaseCartCache.getInstance().write(cart);
            added = true;
        }
        return added;
    }

    private static boolean canAddToCart(Address installationAddress) {
        boolean result = false;
        if (!StringUtils.isEmpty(installationAddress.getCep()) && !StringUtils.isEmpty(installationAddress.getRegion())) {
            result = true;
        }

        return result;
    }

    public static float getCartValue(String purchaseCartId) {
        // The sum is a float, so totals carry float rounding; a missing cart or list gives 0.
        float sumOfPrices = 0;

        PurchaseCart purchaseCart = PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId);

        if (purchaseCart != null && PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId).getPurchases() != null) {
            ArrayList<PurchaseProductRequest> purchaseCartCachePurchases = PurchaseCartCache.getInstance()
                    .getPurchaseKart(purchaseCartId).getPurchases();
            if (purchaseCartCachePurchases != null) {
                for (PurchaseProductRequest item : purchaseCartCachePurchases) {
                    try {
                        // The Brazilian locale parses a comma as the decimal separator and a dot as
                        // the thousands separator, so "R$ 49,90" adds 49.9 and "R$ 1.049,90" adds 1049.9.
                        // Unparseable prices are skipped and not counted.
                        sumOfPrices += NumberFormat.getInstance(new Locale("pt", "BR")).parse(item.getProduct().getPrice().replace("R$ ", "")).floatValue();
                    } catch (ParseException e) {
                        // Fail gracefully and continue.
                    }
                }
            }
        }

        return sumOfPrices;
    }

    public static boolean hasFixo(String purchaseCartId) {
        if (PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId) != null && PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId).getPurchases() != null) {
            ArrayList<PurchaseProductRequest> purchaseCartCachePurchases = PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId).getPurchases();
            if (purchaseCartCachePurchases != null) {
                for (PurchaseProductRequest item : purchaseCartCachePurchases) {
                    // Returns true at the first entry whose product type is FIXO; a missing cart
                    // or list gives false.
                    if (item.getProduct().getType() == PurchaseProductTypeEnum.FIXO) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void writeCart(PurchaseCart purchaseCart) {
        PurchaseCartCache.getInstance().write(purchaseCart);
    }

    public static PurchaseCart getCart(String purchaseCartId) {
        return PurchaseCartCache.getInstance().getPurchaseKart(purchaseCartId);
    }

    public static void clearCart(String purchaseCartId) {
        // Deletes the whole cart entry for the id rather than emptying its list.
        PurchaseCartCache.getInstance().delete(purchaseCartId);
    }
}
