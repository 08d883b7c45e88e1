/*
 * OkHttp interceptor that copies each outgoing request, adds JSON content headers plus client
 * identity, device and location headers, and passes the result down the chain. The header holder
 * supplies source type, platform, version, merchant id and app id. The common header contract
 * supplies the device fingerprint, device guard values, locale and location ids. The time spent
 * building headers is reported as interceptor latency. A failure the inherited exception check
 * does not recognise is sent as an analytics event and rethrown wrapped in CommonHeaderException.
 */
package com.valdano.network.base.pil.rest.interceptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.rest.IHeaderHolder;
import com.valdano.network.external.pil.rest.interceptors.BaseNetworkInterceptor;
import com.valdano.network.external.rest.interceptors.exceptions.CommonHeaderException;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeaderInterceptor extends BaseNetworkInterceptor {

    private final CommonHeaderContract commonHeaderContract;
    private IHeaderHolder headerHolder;

    public CommonHeaderInterceptor(Context context, CommonHeaderContract commonHeaderContract, NetworkAnalyticMangerContract networkAnalyticMangerContract, IHeaderHolder headerHolder) {
        super(networkAnalyticMangerContract);
        this.commonHeaderContract = commonHeaderContract;
        this.headerHolder = headerHolder;
    }

    @NonNull
    @Override
    public String getName() {
        return "CommonHeaderInterceptor";
    }

    @NonNull
    @Override
    public Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {
        try {
            final long currentTimeMillis = System.currentTimeMillis();
            // newBuilder copies the incoming request, so headers are appended without changing the
            // original. In OkHttp, addHeader keeps any existing value with the same name instead
            // of replacing it.
            Request.Builder requestBuilder = chain.request().newBuilder();

            // Without a contract, every header is skipped, including the ones that read only the
            // header holder, and the request proceeds unchanged.
            if (commonHeaderContract != null) {
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("accept", "application/json");
                addSourceType(requestBuilder);
                addPlatformType(requestBuilder);
                addVersionCode(requestBuilder);
                addMerchantId(requestBuilder);
                addAppId(requestBuilder);

                addDeviceId(requestBuilder);
                addFeatureEnvironmentHeader(requestBuilder);
                addDeviceGuardG1(requestBuilder);
                addDeviceGuardCA(requestBuilder);
                // Added without the empty check that guards the other optional headers.
                requestBuilder.addHeader("X-SOURCE-LOCALE", commonHeaderContract.getSourceLocale());
                addLocationHeader(commonHeaderContract, requestBuilder);
            }


            // Measured before proceed, so the reported latency covers only header building, not
            // the downstream call.
            setInterceptorLatency(System.currentTimeMillis() - currentTimeMillis, chain.request().url().encodedPath(), true);

            return chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            // proceed runs inside the try, so exceptions from later interceptors and the network
            // call land here too. Those the inherited check recognises are rethrown untouched; all
            // others are reported and wrapped.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e);
                throw new CommonHeaderException(e);
            } else {
                throw e;
            }
        }

    }

    /**
     * The five holder-based helpers follow the same rule: a null or empty value adds no header.
     */
    private void addSourceType(Request.Builder requestBuilder) {
        if (!TextUtils.isEmpty(headerHolder.getSourceType())) {
            requestBuilder.addHeader("X-SOURCE-TYPE", headerHolder.getSourceType());
        }
    }

    private void addPlatformType(Request.Builder requestBuilder) {
        if (!TextUtils.isEmpty(headerHolder.getPlatformType())) {
            requestBuilder.addHeader("X-SOURCE-PLATFORM", headerHolder.getPlatformType());
        }
    }

    private void addVersionCode(Request.Builder requestBuilder) {
        if (!TextUtils.isEmpty(headerHolder.getVersion())) {
            requestBuilder.addHeader("X-SOURCE-VERSION", headerHolder.getVersion());
        }
    }

    private void addMerchantId(Request.Builder requestBuilder) {
        if (!TextUtils.isEmpty(headerHolder.getMerchantId())) {
            requestBuilder.addHeader("X-MERCHANT-ID", headerHolder.getMerchantId());
        }
    }

    private void addAppId(Request.Builder requestBuilder) {
        if (!TextUtils.isEmpty(headerHolder.getAppId())) {
            requestBuilder.addHeader("X-APP-ID", headerHolder.getAppId());
        }
    }

    /**
     * Trusts hasDeviceId instead of checking the returned value for null or empty.
     */
    private void addDeviceId(Request.Builder requestBuilder) {
        if (commonHeaderContract.hasDeviceId()) {
            requestBuilder.addHeader("X-Device-Fingerprint",
                    commonHeaderContract.getDeviceId());
        }
    }

    private void addFeatureEnvironmentHeader(Request.Builder requestBuilder) {
        // Intentionally adds no header.
    }

    private void addDeviceGuardG1(Request.Builder requestBuilder) {
        String deviceGuardG1 = commonHeaderContract.getDeviceGuardG1();
        if (!isNullOrEmpty(deviceGuardG1)) {
            requestBuilder.addHeader("X-DG-G", deviceGuardG1);
        }
    }

    private void addDeviceGuardCA(Request.Builder requestBuilder) {
        String deviceGuardCA = commonHeaderContract.getDeviceGuardCA();
        if (!isNullOrEmpty(deviceGuardCA)) {
            requestBuilder.addHeader("X-DG-CA", deviceGuardCA);
        }
    }

    /**
     * Both the current and selected ids must be non-empty, or neither header is sent. If current
     * is "A" and selected is "B", the request gets X-SET-LOCATION-ID: B and X-LOCATION-ID: A; when
     * the two match, only X-LOCATION-ID is sent.
     */
    private void addLocationHeader(@NonNull CommonHeaderContract commonHeaderContract, Request.Builder requestBuilder) {
        String locationId = commonHeaderContract.getUserCurrentLocationId();
        String userLocationId = commonHeaderContract.getUserSelectedLocationId();
        if (isNullOrEmpty(locationId) || isNullOrEmpty(userLocationId)) {
            return;
        }
        if (!locationId.equals(userLocationId)) {
            requestBuilder.addHeader("X-SET-LOCATION-ID", userLocationId);
        }
        requestBuilder.addHeader("X-LOCATION-ID", locationId);
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Each report carries a fresh random UUID as its id, with details built from the exception by
     * getAnalyticInfo.
     */
    private void sendAnalyticEvent(Exception networkCallException) {
        sendAnalyticEvent("NETWORK_EXCEPTION",
                "NETWORK_CALL_EXCEPTION",
                new NetworkAnalyticInfo(UUID.randomUUID()
                        .toString(), getAnalyticInfo(networkCallException)), false);
    }
}
