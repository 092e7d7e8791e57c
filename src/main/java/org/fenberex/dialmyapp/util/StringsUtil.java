package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

public class StringsUtil {

    /**
     * The string resource in the given language ("pt", "pt-BR", "es_MX"), whatever the device's
     * language; the default language for an empty locale.
     */
    public static String getStringByLocale(Context context, int resId, String locale) {
        if (TextUtils.isEmpty(locale)) {
            return context.getString(resId);
        }
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(locale.replace('_', '-')));
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }
}
