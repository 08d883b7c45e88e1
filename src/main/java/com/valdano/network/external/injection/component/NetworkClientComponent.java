/*
 * Declares the injector that fills a RestClient's HTTP clients. Initializer.init builds one by
 * wrapping the context, Gson, analytics and header contracts, and client configuration in a
 * NetworkClientModule.
 */
package com.valdano.network.external.injection.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.injection.module.NetworkClientModule;
import com.valdano.network.external.rest.OkHttpClientConfiguration;
import com.valdano.network.external.rest.RestClient;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;

public interface NetworkClientComponent {

  void inject(RestClient restClient);

  final class Initializer {
    public static NetworkClientComponent init(Context context,
        NetworkAnalyticMangerContract networkAnalyticManagerContract,
        CommonHeaderContract headerInsertionContracts, Gson gson, @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {
      // Each call creates a new module and component, so clients memoized by one component are not
      // shared with components from other init calls.
      return DaggerNetworkClientComponent.builder()
          .networkClientModule(
              new NetworkClientModule(context, gson, networkAnalyticManagerContract,
                  headerInsertionContracts,okHttpClientConfiguration))
          .build();
    }
  }
}
