/*
 * OkHttp interceptor that times each call, attaches latency headers to the response and reports
 * unexpected failures to analytics. ppIntercept passes the request down the chain and measures the
 * time around proceed. It asks LatencyUtilsKt for the network share of that time and records the
 * time spent in the interceptor itself. Exceptions the base class already recognizes are rethrown
 * unchanged. Any other exception is first logged through sendAnalyticEvent and then wrapped in
 * RestNetworkException.
 */
package com.valdano.network.base.rest.interceptor;

import androidx.annotation.NonNull;

import com.valdano.network.base.utils.LatencyUtilsKt;
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor;
import com.valdano.network.external.rest.interceptors.exceptions.RestNetworkException;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.external.zlegacy.analytics.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

public class RestNetworkInterceptor extends BaseNetworkInterceptor {

    /**
     * Constructor.
     *
     * @param networkAnalyticMangerContract Event Analytics logger
     */
    public RestNetworkInterceptor(NetworkAnalyticMangerContract networkAnalyticMangerContract) {
        super(networkAnalyticMangerContract);
    }

    @NonNull
    @Override
    public String getName() {
        return "RestNetworkInterceptor";
    }

    @NonNull
    @Override
    public Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {
        Response response;
        // This is taken before any other work, so the interceptor's own overhead can be separated
        // from the network call later.
        long startTimestamp = System.currentTimeMillis();
        try {
            boolean httpv1_1 = chain.connection() instanceof RealConnection;
            long requestStartTimestamp = System.currentTimeMillis();
            response = chain.proceed(chain.request());
            final long requestEndTimestamp = System.currentTimeMillis();
            Long internetLatency = LatencyUtilsKt.getTotalInternetLatency(requestStartTimestamp, requestEndTimestamp, response);
            // For example, a request sent at 1000 ms that returns at 1250 ms gives a callLatency
            // of 250.
            long callLatency = requestEndTimestamp - requestStartTimestamp;
            Response.Builder responseBuilder = response.newBuilder();
            // addHeader appends, so a server header with the same name stays next to this one.
            responseBuilder.addHeader("callLatency", String.valueOf(callLatency));
            // The internetLatency header is omitted when LatencyUtilsKt cannot derive a value for
            // this response.
            if (internetLatency != null) {
                responseBuilder.addHeader("internetLatency", String.valueOf(internetLatency));
            }
            // Only the time outside proceed is counted here. Continuing the example, if the start
            // was 1000, the call took 250 and now is 1260, the result is 1260 - 1000 - 250 = 10
            // ms.
            long interceptorLatency = System.currentTimeMillis() - startTimestamp - callLatency;
            setInterceptorLatency(interceptorLatency, chain.request().url().encodedPath(), true);
            // Callers get the rebuilt response, so they see the added headers on top of the
            // original body and status.
            return responseBuilder.build();
        } catch (Exception e) {
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e, chain);
                throw new RestNetworkException(e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Collects the request path, scheme, service name, exception class and message, plus the top
     * stack frames, into one flat map for a NETWORK_CALL_EXCEPTION event.
     */
    private void sendAnalyticEvent(Exception e, Interceptor.Chain chain) {
        try {
            HashMap<String, Object> analyticPayload = new HashMap<>();
            String url = chain.request().url().encodedPath();
            analyticPayload.put("interceptor", "RestNetwork");
            analyticPayload.put("errorMessage", e.getMessage());
            analyticPayload.put("url", url);
            analyticPayload.put("scheme", chain.request().url().scheme());
            analyticPayload.put("exception", e.getClass().getCanonicalName());
            analyticPayload.put("service_name", NetworkUtils.INSTANCE.extractServiceName(url));
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            // Frames are numbered from 1, and the break runs after the frame is stored once i
            // exceeds 5. That keeps at most six frames, keyed _1 through _6.
            int i = 0;
            for (StackTraceElement stackTraceRecord : stackTraceElements) {
                i++;
                analyticPayload.put("class_name_" + i, stackTraceRecord.getClassName());
                analyticPayload.put("file_name_" + i, stackTraceRecord.getFileName());
                analyticPayload.put("method_name_" + i, stackTraceRecord.getMethodName());
                analyticPayload.put("line_number_" + i, stackTraceRecord.getLineNumber());
                analyticPayload.put("is_native_method_" + i, stackTraceRecord.isNativeMethod());
                if (i > 5) break;
            }
            // Each event gets a fresh random UUID, so repeated failures on one URL are logged as
            // separate events.
            this.sendAnalyticEvent(
                    "NETWORK_EXCEPTION",
                    "NETWORK_CALL_EXCEPTION",
                    new NetworkAnalyticInfo(UUID.randomUUID().toString(), analyticPayload),
                    false
            );
        } catch (Exception ex) { }
    }
}
