/*
 * Stands in for the map vendor's region interceptor (com.weldazo.services.api), which no registry
 * serves: adds the "region" query parameter when the system property "map.services.region" names
 * one, and passes the request on unchanged otherwise.
 */
package com.weldazo.services.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RegionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String region = System.getProperty("map.services.region");
        if (region == null || region.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder()
                .url(request.url().newBuilder().setQueryParameter("region", region).build())
                .build());
    }
}
