/*
 * Encrypts the request body when the request carries a request_encryption_param header, whose
 * value holds the public key parameters. The body is copied to bytes and encrypted by
 * getEncryptedRequestBody. It is then sent as a POST with X-CLIENT-ID and X-KEY-VERSION headers
 * taken from the same parameters, and the marker header is removed. Requests without the header,
 * or without a body, go on unchanged. Failures the base class does not classify as its own are
 * reported to analytics and rethrown as RequestEncryptionException.
 */
package com.valdano.network.external.pil.rest.interceptors;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.pil.encryption.RequestEncryptionUtils;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * This is a internal interceptor for encrypting the request payload
 */
public class RequestEncryptionInterceptor extends BaseNetworkInterceptor {

    private Context context;
    private Gson gson;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public RequestEncryptionInterceptor(Context context, Gson gson, NetworkAnalyticMangerContract networkAnalyticMangerContract) {
        super(networkAnalyticMangerContract);
        this.context = context;
        this.gson = gson;
    }

    @NonNull
    @Override
    public String getName() {
        return "RequestEncryptionInterceptor";
    }

    @NonNull
    @Override
    public Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {
        // Latency runs from here to the header rewrite only; the network call is not included.
        final long startTime = System.currentTimeMillis();


        try {
            Request.Builder builder = chain.request().newBuilder();
            String requestEncryptionParam =
                    chain.request().header("request_encryption_param");

            // The marker header's presence alone turns on encryption, whatever the request method.
            if (requestEncryptionParam != null) {
                //add request encryption to all post request with body

                RequestBody originalRequestBody = chain.request().body();
                byte[] requestData;
                if (originalRequestBody != null) {
                    final Buffer buffer = new Buffer();
                    originalRequestBody.writeTo(buffer);
                    requestData = buffer.readByteArray();

                    if (requestData != null) {
                        String encryptedBody = getEncryptedRequestBody(requestData, requestEncryptionParam);
                        // The encrypted string becomes the new body and keeps the original content
                        // type.
                        RequestBody requestBody = RequestBody.create(originalRequestBody.contentType(),
                                encryptedBody);

                        // post() also sets the method to POST, replacing whatever method the
                        // request had.
                        builder.post(requestBody);

                        //add encryption info headers
                        PublicKeyForRequestEncryptionResponse publicKeyEncryptionParams =
                                RequestEncryptionUtils.getPublicKeyEncryptionParams(gson,
                                        requestEncryptionParam);
                        String clientId = RequestEncryptionUtils.getClientId(publicKeyEncryptionParams);
                        String keyVersion = RequestEncryptionUtils.getKeyVersion(publicKeyEncryptionParams);

                        builder.addHeader("X-CLIENT-ID", clientId);
                        builder.addHeader("X-KEY-VERSION", keyVersion);
                        // The marker is removed only on this branch, so a marked request without a
                        // body is forwarded with the header still set.
                        builder.removeHeader("request_encryption_param");

                        long interceptorLatency = System.currentTimeMillis() - startTime;
                        setInterceptorLatency(interceptorLatency,
                                chain.request().url().encodedPath(),
                                true);
                    }
                }
            }

            return chain.proceed(builder.build());
        } catch (Exception e) {
            // Exceptions of the base class's own kind pass through unchanged. Others are reported
            // and rethrown as RequestEncryptionException carrying only the message.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e);
                throw new RequestEncryptionException(e.getMessage());
            }
            throw e;
        }
    }

    private void sendAnalyticEvent(Exception e) {
        sendAnalyticEvent("NETWORK_EXCEPTION",
                "NETWORK_CALL_EXCEPTION",
                new NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(e)),
                false);
    }

    @NonNull
    private String getEncryptedRequestBody(@NonNull byte[] data, @NonNull String requestEncryptionParam) throws RequestEncryptionException {
        PublicKeyForRequestEncryptionResponse response =
                RequestEncryptionUtils.getPublicKeyEncryptionParams(gson, requestEncryptionParam);
        return RequestEncryptionUtils.encryptPayRequest(data, response);
    }


}
