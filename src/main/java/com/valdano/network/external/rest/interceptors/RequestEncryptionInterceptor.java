/*
 * Encrypts the request body when a request carries the request_encryption_param header, whose
 * value holds the public-key parameters as text parsed with Gson. The body is read into a buffer,
 * encrypted by RequestEncryptionUtils and set back on the builder, together with X-CLIENT-ID and
 * X-KEY-VERSION headers taken from the same parameters. The parameter header is then dropped
 * before sending. Requests without that header go on unchanged, and failures that the base class
 * check does not accept are reported and wrapped.
 */
package com.valdano.network.external.rest.interceptors;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.encryption.RequestEncryptionUtils;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestEncryptionInterceptor extends BaseNetworkInterceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private Context context;
    private Gson gson;

    public RequestEncryptionInterceptor(Context context, Gson gson, NetworkAnalyticMangerContract networkAnalyticMangerContract) {
        super(networkAnalyticMangerContract);
        this.context = context;
        this.gson = gson;
    }

    @Override
    public @NonNull
    Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {

        // The start time is taken before any work, so the reported latency covers parsing and
        // encryption.
        long interceptorStartLatency = System.currentTimeMillis();
        try {
            Request.Builder requestBuilder = chain.request().newBuilder();

            String encryptionParam = chain.request().header("request_encryption_param");

            // If the header is present but the request has no body, nothing is changed and the
            // parameter header is forwarded as is.
            if (encryptionParam != null) {
                RequestBody requestBody = chain.request().body();

                if (requestBody != null) {
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    byte[] bodyBytes = buffer.readByteArray();

                    // An empty body yields an empty array, which is still encrypted.
                    if (bodyBytes != null) {
                        String requestEncryptedSuccess = getEncryptedRequestBody(bodyBytes, encryptionParam);
                        // post() sets the method to POST whatever it was before; the new body
                        // keeps the original content type but carries the encrypted text.
                        requestBuilder.post(RequestBody.create(requestBody.contentType(), requestEncryptedSuccess));

                        PublicKeyForRequestEncryptionResponse requestEncryptionResponse = RequestEncryptionUtils.getPublicKeyEncryptionParams(gson, encryptionParam);
                        String clientId = RequestEncryptionUtils.getClientId(requestEncryptionResponse);
                        String keyVersion = RequestEncryptionUtils.getKeyVersion(requestEncryptionResponse);

                        requestBuilder.addHeader("X-CLIENT-ID", clientId);
                        requestBuilder.addHeader("X-KEY-VERSION", keyVersion);

                        // Removed so the key parameters are not sent to the server.
                        requestBuilder.removeHeader("request_encryption_param");

                        // Latency is reported only when a body was actually encrypted.
                        setInterceptorLatency(System.currentTimeMillis() - interceptorStartLatency, chain.request().url().encodedPath(), true);
                    }
                }
            }

            return chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            // Other exceptions, including IO failures from chain.proceed, are reported and
            // rethrown as RequestEncryptionException carrying only the message, so the original
            // type and cause are not kept.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e);
                throw new RequestEncryptionException(e.getMessage());
            } else {
                throw e;
            }
        }
    }

    private void sendAnalyticEvent(Exception e) {
        sendAnalyticEvent("NETWORK_EXCEPTION", "NETWORK_CALL_EXCEPTION", new NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(e)), false);
    }

    /**
     * Parses the parameters and encrypts the raw body bytes; ppIntercept parses them a second time
     * to read the client id and key version.
     */
    private String getEncryptedRequestBody(@NonNull byte[] requestBody, @NonNull String encryptionParam) throws RequestEncryptionException {
        //parsing the publicKeyEncryptionParams
        PublicKeyForRequestEncryptionResponse requestEncryptionResponse = RequestEncryptionUtils.getPublicKeyEncryptionParams(gson, encryptionParam);
        //encrypting the request body
        return RequestEncryptionUtils.encryptPayRequest(requestBody, requestEncryptionResponse);
    }

    @Override
    public @NonNull
    String getName() {
        return "RequestEncryptionInterceptor";
    }
}
