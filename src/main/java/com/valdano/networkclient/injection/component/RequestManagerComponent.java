package com.valdano.networkclient.injection.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.ncore.network.request.RestRequestGenerator;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.injection.module.NetworkModule;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.OkHttpClientConfiguration;
import com.valdano.network.external.rest.RestRequestGeneratorContract;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.networkclient.RequestManager;

public interface RequestManagerComponent {

  void inject(RequestManager requestManager);

  final class Initializer {
    /**
     * The common generator, which knows the mailbox and generic REST requests, is asked before
     * the given one.
     */
    public static RequestManagerComponent init(Context context,
        NetworkAnalyticMangerContract networkAnalyticManagerContract,
        CommonHeaderContract commonHeaderContract, Gson gson,
        RestRequestGeneratorContract restRequestGenerator,
        @NonNull OkHttpClientConfiguration okHttpClientConfiguration,
        NetworkConfig networkConfig) {
      return DaggerRequestManagerComponent.builder()
          .networkModule(
              new NetworkModule(context, networkAnalyticManagerContract, commonHeaderContract, gson,
                  new RestRequestGenerator(networkConfig), restRequestGenerator,
                  okHttpClientConfiguration))
          .build();
    }
  }
}
