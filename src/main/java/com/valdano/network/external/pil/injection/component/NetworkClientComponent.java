/*
 * Declares the component that injects a RestClient, plus an Initializer that builds it from the
 * context, analytics and header contracts, a Gson and the client configuration.
 */
package com.valdano.network.external.pil.injection.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.injection.module.NetworkClientModule;
import com.valdano.network.external.pil.rest.OkHttpClientConfiguration;
import com.valdano.network.external.pil.rest.RestClient;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;

public interface NetworkClientComponent {

    /**
     * Fills the RestClient's HTTP client fields with this component's cached clients.
     */
    void inject(RestClient restClient);


    static final class Initializer {

        public static NetworkClientComponent init(Context context,
                                                        NetworkAnalyticMangerContract analyticsContract,
                                                        CommonHeaderContract headerContract,
                                                        Gson gson,
                                                        @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {
            // Each call builds a new module and a new component, so clients cached by one
            // component are not shared with components from other calls.
            return DaggerNetworkClientComponent.builder()
                    .networkClientModule(new NetworkClientModule
                            (context, gson, analyticsContract, headerContract, okHttpClientConfiguration)).build();
        }
    }
}
