/*
 * Declares one void call that builds the configuration cache from a Context.
 */
package br.com.bellalio.minhaoiempresas.domain;

import android.content.Context;

public interface MakeConfigurationCacheUseCase {
    void makeConfigurationCache(Context context);
}
