/*
 * Defines a manager for route report summary requests. Its call method builds a Retrofit Callback
 * that turns a RouteReportSummaryResponse result into OnResponseCallback events: a 200 body goes
 * to onSuccess, other statuses go to onError with a header, body or reason message, and failures
 * go to onError with codes 0 to 2.
 */
package com.weldazo.services.api.event.route;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weldazo.services.api.OnResponseCallback;
import com.weldazo.services.api.event.route.model.RouteReportSummaryResponse;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Keep
@SuppressWarnings("WeakerAccess")
public class MapmyIndiaRouteSummaryManager {

    //member variables
    private MapmyIndiaRouteSummary mapmyIndiaRouteSummary;

    /**
     * Constructor for MapmyIndiaRouteSummaryManager.
     *
     * @param mapmyIndiaRouteSummary MapmyIndiaRouteSummary
     */
    public MapmyIndiaRouteSummaryManager(MapmyIndiaRouteSummary mapmyIndiaRouteSummary) {
    }

    /**
     * @return RouteReportSummaryResponse
     * @throws IOException in case of any exception
     */
    public RouteReportSummaryResponse execute() throws IOException {
        throw null;
    }

    /**
     * @param onResponseCallback OnResponseCallback
     */
    public void call(@NonNull final OnResponseCallback<RouteReportSummaryResponse> onResponseCallback) {
        new Callback<RouteReportSummaryResponse>() {
            @Override
            public void onResponse(Call<RouteReportSummaryResponse> call, Response<RouteReportSummaryResponse> response) {
                // Success requires status 200 exactly; 201 or 204 are reported through onError.
                if (response.code() == 200) {
                    onResponseCallback.onSuccess(response.body());

                } else {
                    // A message header, when present, wins over anything in the error body.
                    if (response.headers().get("message") != null) {
                        onResponseCallback.onError(response.code(), response.headers().get("message"));
                    } else if (response.errorBody() != null) {
                        try {
                            // Only the "error" key of the JSON body matters. For example, 403 with
                            // {"error":"Quota exceeded"} and no message header yields onError(403,
                            // "Quota exceeded"); a body without that key falls back to the reason
                            // phrase.
                            Map<String, String> errorJsonMap = new Gson().fromJson(response.errorBody().string(), Map.class);
                            if (errorJsonMap != null && errorJsonMap.containsKey("error"))
                                onResponseCallback.onError(response.code(), errorJsonMap.get("error"));
                            else
                                onResponseCallback.onError(response.code(), response.message());
                        } catch (IOException e) {
                            // A failed read of the error body still ends in one onError, carrying
                            // the HTTP reason phrase.
                            e.printStackTrace();
                            onResponseCallback.onError(response.code(), response.message());
                        }
                    } else {
                        onResponseCallback.onError(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<RouteReportSummaryResponse> call, Throwable t) {
                // A cancelled call yields code 0 even when its throwable is an
                // UnknownHostException, because this check runs first.
                if (call.isCanceled()) {
                    onResponseCallback.onError(0, t.getMessage());
                } else {
                    // An unresolvable host yields code 1 and every other throwable yields code 2;
                    // all three codes are below any HTTP status, so they cannot be confused with
                    // one.
                    if (t instanceof UnknownHostException) {
                        onResponseCallback.onError(1, t.getMessage());
                    } else {
                        onResponseCallback.onError(2, t.getMessage());
                    }
                }
            }
        };
        throw null;
    }

    /**
     * @return boolean
     */
    public boolean isExecuted() {
        throw null;
    }

    public void cancel() {
        throw null;
    }

}
