/*
 * Downloads the app configuration and caches it, or reports that this app version is blocked. On
 * success the raw JSON is stored through ConfigurationPreferences as one string, and nothing is
 * posted on the bus. The failure override posts an AppVersionBlockedException only for a 403
 * carrying an X-MIP-VC-UPDATE-URL header. It never calls the inherited failure handling, so every
 * other failure ends here with no event.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.domain.MakeConfigurationCacheUseCase;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.utils.ConfigurationPreferences;

import com.google.gson.JsonElement;
import com.squareup.otto.Bus;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class MakeConfigurationCacheUseCaseImpl extends BaseUseCase implements MakeConfigurationCacheUseCase {

    public MakeConfigurationCacheUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void makeConfigurationCache(final Context applicationContext) {
        RestClient.getInstance().getRestApi().getConfig(
                new CallbackResponse<JsonElement>(mBus) {

                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        // jsonElement.toString() serializes the whole tree, so the cache receives
                        // the complete document, not a parsed subset.
                        ConfigurationPreferences.getInstance().makeConfigurationCache(jsonElement.toString());
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (retrofitError != null && retrofitError.getResponse() != null) {
                            Response response = retrofitError.getResponse();
                            // The headers list is checked for null before iterating. The first
                            // header named exactly X-MIP-VC-UPDATE-URL supplies the value carried
                            // by the exception, and a 403 without that header posts nothing.
                            if (response.getStatus() == 403 && response.getHeaders() != null) {
                                for (Header header : response.getHeaders()) {
                                    if ("X-MIP-VC-UPDATE-URL".equals(header.getName())) {
                                        mBus.post(new AppVersionBlockedException(header.getValue()));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }
}
