package br.com.bellalio.minhaoiempresas.cache;

import br.com.bellalio.minhaoiempresas.cache.base.BaseCache;
import br.com.bellalio.minhaoiempresas.model.entities.Address;

import io.paperdb.Paper;

/**
 * Uses one fixed key, not one per CNPJ, so each write replaces the previously stored address.
 */
public class SelectedProductAddressCache extends BaseCache {

    private static SelectedProductAddressCache sInstance;

    public static SelectedProductAddressCache getInstance() {
        if(sInstance == null){
            sInstance = new SelectedProductAddressCache();
        }

        return sInstance;
    }

    public Address getSelectedProductAddress(){
        // Returns null when no address is stored.
        return Paper.book().read(CACHE_SELECTED_PRODUCT_ADDRESS);
    }

    public void write(Address cachedObject){
        Paper.book().write(CACHE_SELECTED_PRODUCT_ADDRESS, cachedObject);
    }

    public void delete(){
        Paper.book().delete(CACHE_SELECTED_PRODUCT_ADDRESS);
    }

}
