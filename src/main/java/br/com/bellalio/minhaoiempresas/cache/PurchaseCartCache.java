package br.com.bellalio.minhaoiempresas.cache;

import br.com.bellalio.minhaoiempresas.cache.base.BaseCache;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;

import io.paperdb.Paper;

/**
 * One cart per CNPJ. The key is CACHE_PURCHASE_KART plus "_" plus the CNPJ, so CNPJ "123" gives
 * "CACHE_PURCHASE_KART_123".
 */
public class PurchaseCartCache extends BaseCache {

    private static PurchaseCartCache sInstance;

    public static PurchaseCartCache getInstance() {
        if(sInstance == null){
            sInstance = new PurchaseCartCache();
        }

        return sInstance;
    }

    public PurchaseCart getPurchaseKart(final String cnpj){
        return Paper.book().read(CACHE_PURCHASE_KART + "_" + cnpj);
    }

    public void write(PurchaseCart cachedObject){
        // The key comes from the cart's own CNPJ, so reads and deletes must pass exactly the same
        // string.
        Paper.book().write(CACHE_PURCHASE_KART + "_"
                + cachedObject.getCnpj(), cachedObject);
    }

    public void delete(final String cnpj){
        Paper.book().delete(CACHE_PURCHASE_KART + "_" + cnpj);
    }
}
