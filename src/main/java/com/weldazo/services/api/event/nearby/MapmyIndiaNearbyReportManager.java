/*
 * Defines a manager for nearby report requests whose call method builds a Retrofit Callback that
 * converts a NearbyReportResponse result into OnResponseCallback events. Status 200 passes the
 * body to onSuccess. Any other status goes to onError with the best message available. Transport
 * failures go to onError with small codes 0 to 2 that mark their cause.
 */
package com.weldazo.services.api.event.nearby;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weldazo.services.api.OnResponseCallback;
import com.weldazo.services.api.event.nearby.model.NearbyReportResponse;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class makes a call for Nearby Stats api and returns NearbyReportResponse.
 *
 */
@Keep
@SuppressWarnings("WeakerAccess")
public class MapmyIndiaNearbyReportManager {

    //member variables
    private MapmyIndiaNearbyReport mapmyIndiaNearbyReport;

    /**
     * Constructor for MapmyIndiaNearbyReportManager.
     *
     * @param mapmyIndiaNearbyReport MapmyIndiaNearbyReport
     */
    public MapmyIndiaNearbyReportManager(MapmyIndiaNearbyReport mapmyIndiaNearbyReport) {
    }

    /**
     * @return NearbyReportResponse
     * @throws IOException in case of any exception
     */
    public NearbyReportResponse execute() throws IOException{
        throw null;
    }

    /**
     * @param onResponseCallback OnResponseCallback
     */
    public void call(@NonNull final OnResponseCallback<NearbyReportResponse> onResponseCallback) {
        new Callback<NearbyReportResponse>() {
            @Override
            public void onResponse(Call<NearbyReportResponse> call, Response<NearbyReportResponse> response) {
                // Only exactly 200 counts as success; other 2xx codes such as 204 take the error
                // path.
                if (response.code() == 200) {
                    onResponseCallback.onSuccess(response.body());

                } else {
                    // The message header is preferred over the body, and only the header's first
                    // value is used.
                    if (response.headers().get("message") != null) {
                        onResponseCallback.onError(response.code(), response.headers().get("message"));
                    } else if (response.errorBody() != null) {
                        try {
                            // The body is parsed as a generic map and only its "error" entry is
                            // used. For example, status 401 with the body {"error":"Invalid key"}
                            // and no message header gives onError(401, "Invalid key").
                            Map<String, String> errorJsonMap = new Gson().fromJson(response.errorBody().string(), Map.class);
                            if (errorJsonMap != null && errorJsonMap.containsKey("error"))
                                onResponseCallback.onError(response.code(), errorJsonMap.get("error"));
                            else
                                onResponseCallback.onError(response.code(), response.message());
                        } catch (IOException e) {
                            // If the error body cannot be read, the HTTP reason phrase is reported
                            // so the caller still receives exactly one onError.
                            e.printStackTrace();
                            onResponseCallback.onError(response.code(), response.message());
                        }
                    } else {
                        onResponseCallback.onError(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<NearbyReportResponse> call, Throwable t) {
                // Cancellation is checked first, so a cancelled call reports code 0 whatever the
                // throwable is.
                if (call.isCanceled()) {
                    onResponseCallback.onError(0, t.getMessage());
                } else {
                    // Code 1 marks a host that could not be resolved and code 2 marks any other
                    // failure. All three codes sit below real HTTP statuses, so callers can tell
                    // transport failures from server replies.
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
