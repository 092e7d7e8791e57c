package br.com.bellalio.minhaoiempresas.cache;

import br.com.bellalio.minhaoiempresas.cache.base.BaseCache;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotos;

import io.paperdb.Paper;

/**
 * One photo set per CNPJ. Unlike the cart, the CNPJ is passed separately, so the key may differ
 * from any CNPJ inside the object.
 */
public class PurchasePhotosUrlCache extends BaseCache {

    private static PurchasePhotosUrlCache sInstance;

    public static PurchasePhotosUrlCache getInstance() {
        if(sInstance == null){
            sInstance = new PurchasePhotosUrlCache();
        }

        return sInstance;
    }

    public PurchasePhotos getPhotos(final String cnpj){
        // Returns null when no photos are stored for this CNPJ.
        return Paper.book().read(CACHE_PHOTOS_URLS + "_" + cnpj);
    }

    public void write(PurchasePhotos cachedObject, final String cnpj){
        Paper.book().write(CACHE_PHOTOS_URLS + "_" + cnpj, cachedObject);
    }

    public void delete(final String cnpj){
        Paper.book().delete(CACHE_PHOTOS_URLS + "_" + cnpj);
    }
}
