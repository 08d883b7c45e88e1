/*
 * Adds per-call integrity headers to outgoing requests and verifies a token on successful
 * responses, then appends size and timing headers to the response it returns. ppIntercept reads
 * the request body and draws a random UUID, then passes both to addRequestChecksum, which picks an
 * EncryptionUtils routine from NetworkConfig's high-security flag and security level. The same
 * UUID and level are later given to isResponseChecksumMatches, so the request and response checks
 * are tied to one call. Device-id handling in enableDeviceIdProtection runs on the high-security
 * path and also on the path where checks are switched off. Failures that the base class's
 * exception check does not accept are sent as analytics events and wrapped in ChecksumException.
 */
package com.valdano.network.external.rest.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.encryption.RequestEncryptionUtils;
import com.valdano.network.external.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseCheckSumCrashlyticsException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.injection.component.NetworkInterceptorComponent;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.interceptors.exceptions.ChecksumException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.external.zlegacy.response.PublicKeyForRequestEncryptionResponse;
import com.valdano.networkclient.rest.EncryptionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class ChecksumInterceptor extends BaseNetworkInterceptor {

    /**
     * Request header that switches checksum handling off when its value parses as true; it is
     * stripped on both paths so it never reaches the server.
     */
    private static final String VALIDATE_CHECKSUM = "should_disable_checksum";
    private Context context;
    private Gson gson;

    /**
     * Set by the component in the constructor and read on every checked call for the high-security
     * flag and the security level; it must stay non-private because member injection writes it
     * directly.
     */
    @Inject
    public NetworkConfig networkConfig;
    /**
     * Receives a ResponseCheckSumCrashlyticsException describing each response whose token fails
     * to match.
     */
    private Consumer<Exception> crashlyticsLogger;
    private CommonHeaderContract commonHeaderContract;
    private NetworkAnalyticMangerContract networkAnalyticMangerContract;

    public ChecksumInterceptor(Context context, Gson gson, CommonHeaderContract commonHeaderContract, NetworkAnalyticMangerContract networkAnalyticMangerContract, @NonNull Consumer<Exception> crashlyticsLogger) {
        super(networkAnalyticMangerContract);
        this.context = context;
        // Injection runs inside the constructor, so networkConfig is set before ppIntercept can
        // ever be called.
        NetworkInterceptorComponent.Companion.init(context).inject(this);
        this.gson = gson;
        this.crashlyticsLogger = crashlyticsLogger;
        this.commonHeaderContract = commonHeaderContract;
        this.networkAnalyticMangerContract = networkAnalyticMangerContract;
    }

    @Override
    public @NonNull
    Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {
        try {
            // A missing header or any value other than true keeps checks on.
            if (isChecksumEnabled(chain.request())) {
                RequestBody requestBody = chain.request().body();
                String encodedPath = chain.request().url().encodedPath();

                // For a request without a body, such as a GET, bodyBytes stays null and
                // requestSize stays 0, and that null is passed on to the checksum routine
                // unchanged.
                byte[] bodyBytes = null;
                long requestSize = 0L;
                long responseSize = 0L;

                if (requestBody != null) {
                    requestSize = requestBody.contentLength();
                    Buffer buffer = new Buffer();
                    // Copies the body into a buffer so its bytes can feed the checksum, while the
                    // builder made later from chain.request() still holds the original
                    // RequestBody.
                    requestBody.writeTo(buffer);
                    bodyBytes = buffer.readByteArray();
                }

                boolean isHighSecurityEnabled = networkConfig.isHighSecurityEnabled();
                // A fresh UUID for each call goes into the request checksum and is needed again to
                // verify the response token, so both steps must use this same value.
                String responseUUID = UUID.randomUUID().toString();

                String securityLevel = networkConfig.getSecurityLevel();

                // The returned builder already carries the checksum header and, on the
                // high-security path, the device-id headers; the Long is the time spent on the
                // checksum call.
                Pair<Request.Builder, Long> requestBuilderAndLatencyPair = addRequestChecksum(chain, encodedPath, bodyBytes, responseUUID, isHighSecurityEnabled, securityLevel);

                Request.Builder requestBuilder = requestBuilderAndLatencyPair.first;
                long requestChecksumLatency = requestBuilderAndLatencyPair.second;
                long networkStartLatency = System.currentTimeMillis();
                Response response = chain.proceed(requestBuilder.build());
                // Wall-clock time for the rest of the chain, including the server round trip.
                long networkLatency = System.currentTimeMillis() - networkStartLatency;
                Handshake handshake = response.handshake();
                if (handshake != null) {
                    handshake.tlsVersion().javaName();
                }

                Response responseWithLatency;
                // Stays -1 unless the response is successful (a 2xx code), because only those
                // responses are verified.
                long responseChecksumLatency = -1L;

                if (response.isSuccessful()) {
                    MediaType responseMediaType = null;
                    String responseBodyString = null;
                    Response unChunkedResponse = null;

                    if (response.body() != null) {
                        responseMediaType = response.body().contentType();
                        // string() consumes the body stream, so a new body is built from the same
                        // text to keep the response readable downstream; responseSize is that
                        // rebuilt body's length in bytes.
                        responseBodyString = response.body().string();
                        ResponseBody unchunkedResponseBody = ResponseBody.create(responseMediaType, responseBodyString);
                        responseSize = unchunkedResponseBody.contentLength();
                        unChunkedResponse = response.newBuilder().body(unchunkedResponseBody).build();
                    }

                    long responseChecksumStartLatency = System.currentTimeMillis();
                    // Verification reads the code and headers from the original response and uses
                    // the text read above; a missing body is passed on as null bytes.
                    boolean isChecksumMatches = isResponseChecksumMatches(responseUUID, responseBodyString, response, encodedPath, securityLevel);
                    responseChecksumLatency = (System.currentTimeMillis() - responseChecksumStartLatency);

                    if (!isChecksumMatches) {
                        // Thrown inside the try, so it goes through the catch block below like any
                        // other failure.
                        throw new ResponseChecksumIOException();
                    }

                    if (unChunkedResponse != null) {
                        response = unChunkedResponse;
                    }
                }

                responseWithLatency = response.newBuilder().build();

                Response.Builder responseBuilder = responseWithLatency.newBuilder();

                String callLatency = responseWithLatency.header("callLatency");

                long connectionLatency = -1L;
                // connectionLatency subtracts the server's callLatency header from the measured
                // network time; for example, 250 ms measured with a header of 180 gives 70. It
                // stays -1 when the header is absent or empty, and a non-numeric value makes
                // parseLong throw into the catch block.
                if (!TextUtils.isEmpty(callLatency)) {
                    connectionLatency = (networkLatency - Long.parseLong(callLatency));
                }

                // addHeader appends, so any header of the same name already on the response is
                // kept alongside these values.
                responseBuilder.addHeader("requestSize", String.valueOf(requestSize));
                responseBuilder.addHeader("responseSize", String.valueOf(responseSize));
                responseBuilder.addHeader("networkLatency", String.valueOf(networkLatency));
                responseBuilder.addHeader("connectionLatency", String.valueOf(connectionLatency));
                responseBuilder.addHeader("requestChecksumLatency", String.valueOf(requestChecksumLatency));
                responseBuilder.addHeader("responseChecksumLatency", String.valueOf(responseChecksumLatency));
                responseBuilder.addHeader("statusCode", String.valueOf(response.code()));

                Response tempResponse = responseBuilder.build();

                // Reports the combined time of the request and response checks against this call's
                // path.
                setInterceptorLatency(requestChecksumLatency + responseChecksumLatency, chain.request().url().encodedPath(), true);

                return tempResponse;
            } else {
                // With checks off, no checksum is added, but device-id protection still runs and
                // the disabling header is removed before sending.
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                enableDeviceIdProtection(request, builder);
                builder.removeHeader(VALIDATE_CHECKSUM);
                return chain.proceed(builder.build());
            }
        } catch (Exception e) {
            // Exceptions accepted by the base class check are rethrown unchanged; any other,
            // including failures from chain.proceed, is sent as an analytics event and wrapped in
            // ChecksumException.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e);
                throw new ChecksumException(e);
            } else {
                throw e;
            }
        }
    }

    /**
     * Requests with an Authorization header lose X-Device-Fingerprint entirely. For the rest, the
     * fingerprint is encrypted unless the original request sets the whitelisted flag header to
     * true. The flag is removed from the builder first, but the check reads the untouched request,
     * so the removal does not hide its value.
     */
    private void enableDeviceIdProtection(Request request, Request.Builder builder) throws RequestEncryptionException {
        if (request.header("Authorization") != null) {
            builder.removeHeader("X-Device-Fingerprint");
        } else {
            builder.removeHeader("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL");
            if (!"true".equals(request.header("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL"))) {
                doDeviceIdEncryption(request, builder);
            }
        }
    }

    /**
     * High security with level v4_1 uses jnmcs and sends X-REQUEST-CHECKSUM-V4 plus an alias of
     * V4_1. High security with any other level, including null, uses jnmc and X-REQUEST-CHECKMATE.
     * Without high security, jmc fills X-REQUEST-CHECKSUM. A null result from any of the three
     * aborts the call with RequestChecksumIOException.
     */
    private Pair<Request.Builder, Long> addRequestChecksum(Interceptor.Chain chain, String encodedPath, byte[] bodyBytes, String responseUUID, boolean isHighSecurityEnabled, String securityLevel) throws RequestChecksumIOException, RequestEncryptionException {
        Request request = chain.request();
        Request.Builder requestBuilder = chain.request().newBuilder();

        long startRequestChecksumLatency;
        byte[] checkSum;
        if (isHighSecurityEnabled) {
            enableDeviceIdProtection(request, requestBuilder);
            // Timing starts after device-id encryption, so the reported latency covers only the
            // checksum call.
            startRequestChecksumLatency = System.currentTimeMillis();
            if ("v4_1".equals(securityLevel)) {
                checkSum = EncryptionUtils.jnmcs(context.getApplicationContext(), encodedPath.getBytes(), bodyBytes, responseUUID.getBytes(), context);
                if (checkSum == null) {
                    throw new RequestChecksumIOException();
                }
                // The returned bytes become header text through the platform default charset,
                // which is also used when the path and UUID are turned into bytes.
                requestBuilder.addHeader("X-REQUEST-CHECKSUM-V4", new String(checkSum));
                requestBuilder.addHeader("X-REQUEST-ALIAS", "V4_1");
            } else {
                checkSum = EncryptionUtils.jnmc(context.getApplicationContext(), encodedPath.getBytes(), bodyBytes, responseUUID.getBytes(), context);
                if (checkSum == null) {
                    throw new RequestChecksumIOException();
                }
                requestBuilder.addHeader("X-REQUEST-CHECKMATE", new String(checkSum));
            }
        } else {
            startRequestChecksumLatency = System.currentTimeMillis();
            checkSum = EncryptionUtils.jmc(context.getApplicationContext(), encodedPath.getBytes(), bodyBytes, responseUUID.getBytes(), context);
            if (checkSum == null) {
                throw new RequestChecksumIOException();
            }
            requestBuilder.addHeader("X-REQUEST-CHECKSUM", new String(checkSum));
        }

        long requestChecksumLatency = System.currentTimeMillis() - startRequestChecksumLatency;

        // Removed here so the disabling header is not forwarded on the checked path.
        requestBuilder.removeHeader(VALIDATE_CHECKSUM);

        return new Pair<>(requestBuilder, requestChecksumLatency);
    }

    /**
     * Replaces the plain device id with an encrypted one and adds the client id and key version,
     * all taken from the public-key parameters that the header contract returns for this request.
     * A null parameter string aborts with RequestEncryptionException.
     */
    private void doDeviceIdEncryption(Request request, Request.Builder builder) throws RequestEncryptionException {
        String deviceId = request.header("X-Device-Fingerprint");

        //Removing the plain device id, it is added back encrypted below
        builder.removeHeader("X-Device-Fingerprint");
        //Getting the public key parameters
        String publicKeyEncryptionParam = commonHeaderContract.getPublicKeyForEncryption(request);
        //If the response is null throw error
        if (publicKeyEncryptionParam == null) {
            throw new RequestEncryptionException("unable to get public key for encryption");
        }
        //parsing the publicKeyEncryptionParams
        PublicKeyForRequestEncryptionResponse requestEncryptionResponse = RequestEncryptionUtils.getPublicKeyEncryptionParams(gson, publicKeyEncryptionParam);
        String encryptedDeviceId = getEncryptedDeviceId(deviceId, requestEncryptionResponse);
        builder.addHeader("X-Device-Fingerprint", encryptedDeviceId);
        String clientId = RequestEncryptionUtils.getClientId(requestEncryptionResponse);
        String keyVersion = RequestEncryptionUtils.getKeyVersion(requestEncryptionResponse);
        builder.addHeader("X-CHECKMATE-CLIENT-ID", clientId);
        builder.addHeader("X-CHECKMATE-KEY-VERSION", keyVersion);
    }

    private String getEncryptedDeviceId(String deviceId, PublicKeyForRequestEncryptionResponse requestEncryptionResponse) throws RequestEncryptionException {
        return RequestEncryptionUtils.encryptPayRequest(deviceId, requestEncryptionResponse);
    }

    private boolean isChecksumEnabled(Request request) {
        String header = request.header(VALIDATE_CHECKSUM);
        // Boolean.parseBoolean ignores case, so TRUE or True also disable checks, while values
        // such as yes or 1 keep them on.
        return header == null || !Boolean.parseBoolean(header);
    }

    /**
     * The verifier is picked by security level alone, not by the high-security flag. v4_1 uses
     * jnimcvs and also passes the X-RESPONSE-SPEC header; v2 and v3_1 use jnimcv; any other level,
     * including null, uses jimcv. A missing token or spec header is passed as null.
     */
    private boolean isResponseChecksumMatches(String responseUUID, String bodyString, Response response, String encodedPath, String securityLevel) {
        String checksum = response.headers().get("X-RESPONSE-TOKEN");
        // The status code is zero-padded to four digits before being turned into bytes, so 200
        // becomes 0200.
        String responseCode = String.format(Locale.US, "%04d", response.code());
        Log.v("ChecksumInterceptor", " validating checksum **** ");

        boolean isMatch;
        String responseIv = response.headers().get("X-RESPONSE-SPEC");

        byte[] bodyByte = null;
        if (bodyString != null) {
            bodyByte = bodyString.getBytes();
        }
        if ("v4_1".equals(securityLevel)) {
            isMatch = EncryptionUtils.jnimcvs(context.getApplicationContext(), responseUUID.getBytes(), responseCode.getBytes(), bodyByte, checksum != null ? checksum.getBytes() : null, responseIv != null ? responseIv.getBytes() : null, 17L, context);
        } else if ("v2".equals(securityLevel) || "v3_1".equals(securityLevel)) {
            isMatch = EncryptionUtils.jnimcv(context.getApplicationContext(), responseUUID.getBytes(), responseCode.getBytes(), bodyByte, checksum != null ? checksum.getBytes() : null, 17L, context);
        } else {
            isMatch = EncryptionUtils.jimcv(context.getApplicationContext(), responseUUID.getBytes(), responseCode.getBytes(), bodyByte, checksum != null ? checksum.getBytes() : null, 17L, context);
        }

        // On a mismatch, the details go both to the crash logger and to a
        // RESPONSE_CHECKSUM_EXCEPTION analytics event with its own random id; the caller then
        // throws.
        if (!isMatch) {
            String errorMessage = "ResponseCode : " + responseCode + " Url : " + encodedPath + " ResponseBody : " + bodyString + " uuid : " + responseUUID + " checksum : " + checksum;
            this.crashlyticsLogger.accept(new ResponseCheckSumCrashlyticsException(errorMessage));
            HashMap<String, Object> map = new HashMap<>();
            map.put("responseCode", responseCode);
            map.put("uuid", responseUUID);
            map.put("body", bodyString);
            map.put("checksum", checksum);
            map.put("url", encodedPath);
            map.put("iv", responseIv);
            networkAnalyticMangerContract.sendNetworkEvent("NETWORK_EXCEPTION", "RESPONSE_CHECKSUM_EXCEPTION", new NetworkAnalyticInfo(UUID.randomUUID().toString(), map), false);
        }

        Log.v("ChecksumInterceptor", " isMatch " + isMatch + "ResponseCode : " + responseCode + " url : " + encodedPath);
        return isMatch;
    }

    /**
     * Wraps the exception's analytic info in an event with a new random id for the base class to
     * send.
     */
    private void sendAnalyticEvent(Exception e) {
        sendAnalyticEvent("NETWORK_EXCEPTION", "NETWORK_CALL_EXCEPTION", new NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(e)), false);
    }

    @Override
    public @NonNull
    String getName() {
        return "ChecksumInterceptor";
    }
}
