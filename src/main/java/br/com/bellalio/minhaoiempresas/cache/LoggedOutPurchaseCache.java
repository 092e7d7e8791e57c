package br.com.bellalio.minhaoiempresas.cache;

import br.com.bellalio.minhaoiempresas.cache.base.BaseCache;
import br.com.bellalio.minhaoiempresas.model.entities.DocumentNotFoundResponse;

import io.paperdb.Paper;

/**
 * Lazily created singleton with no fields; the data lives in Paper's default book under one fixed
 * key.
 */
public class LoggedOutPurchaseCache extends BaseCache {

    private static LoggedOutPurchaseCache sInstance;

    public static LoggedOutPurchaseCache getInstance() {
        if(sInstance == null){
            sInstance = new LoggedOutPurchaseCache();
        }

        return sInstance;
    }

    public DocumentNotFoundResponse getDocumentNotFoundInfo(){
        // Returns null when nothing is stored under the key.
        return Paper.book().read(CACHE_LOGGED_OUT_PURCHASE);
    }

    public void write(DocumentNotFoundResponse cachedObject){
        Paper.book().write(CACHE_LOGGED_OUT_PURCHASE, cachedObject);
    }

    public void delete(){
        Paper.book().delete(CACHE_LOGGED_OUT_PURCHASE);
    }
}
