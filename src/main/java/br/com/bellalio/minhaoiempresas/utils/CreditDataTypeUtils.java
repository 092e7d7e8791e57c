/*
 * Picks the credit data type for the current session. It reads the type from the saved Home when
 * logged in and from LoggedOutPurchaseCache otherwise, and falls back to APPROVED when the source
 * holds none.
 */
package br.com.bellalio.minhaoiempresas.utils;

import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.model.entities.CreditDataTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Home;

/**
 * Auxiliar p/ recuperar o tipo de crédito
 */
public class CreditDataTypeUtils {

    public static CreditDataTypeEnum getCreditDataType() {
        Home home;
        // A missing IS_LOGGED counts as false. Each branch needs its whole getter chain non-null
        // up to the type, or it throws.
        if (PreferencesWrapper.getInstance().getBoolean(Constants.Preferences.IS_LOGGED, false)) {
            home = PreferencesWrapper.getInstance().getHome();
            return (home.getCompany().getCreditData().getCreditDataType() != null) ? home.getCompany().getCreditData().getCreditDataType() : CreditDataTypeEnum.APPROVED;
        } else {
            return (LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCreditDataType() != null) ? LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCreditDataType() : CreditDataTypeEnum.APPROVED;
        }
    }
}
