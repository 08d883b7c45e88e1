/*
 * Entry point that wires a network client through Dagger and forwards each request to it. The
 * constructor builds the component from the given dependencies and injects this instance, which
 * sets restClient. processRequest then stamps the request's start time and hands it, with its
 * callback and cancellation signal, to that client.
 */
package com.valdano.networkclient;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.base.datarequest.DataRequest;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.NetworkClient;
import com.valdano.network.external.rest.OkHttpClientConfiguration;
import com.valdano.network.external.rest.RestRequestGeneratorContract;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.networkclient.injection.component.RequestManagerComponent;

public class RequestManager {

    /**
     * Package-private so the members injector in this package can assign it.
     */
    NetworkClient restClient;

    public RequestManager(Context context,
                          NetworkAnalyticMangerContract networkAnalyticManagerContract,
                          CommonHeaderContract commonHeaderContract,
                          Gson gson,
                          RestRequestGeneratorContract restRequestGenerator,
                          @NonNull OkHttpClientConfiguration okHttpClientConfiguration,
                          NetworkConfig networkConfig) {
        RequestManagerComponent.Initializer.init(context, networkAnalyticManagerContract, commonHeaderContract, gson, restRequestGenerator, okHttpClientConfiguration, networkConfig)
                .inject(RequestManager.this);
    }

    public void processRequest(DataRequest request,
                               GranularCallback granularCallback,
                               CancellationSignal cancellationSignal) {
        // The timestamp is set before delegating, so it comes before any work the client does for
        // this request.
        request.setCallStartTime(System.currentTimeMillis());
        restClient.processRequest(request,granularCallback,cancellationSignal);

    }

}
