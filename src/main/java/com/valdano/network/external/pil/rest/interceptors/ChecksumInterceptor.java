/*
 * Signs outgoing requests with a checksum and checks the checksum on successful responses, as one
 * interceptor step. ppIntercept first reads the should_disable_checksum header. When checksum is
 * on, it copies the body bytes and calls addRequestChecksum, which may protect the device id
 * header and adds one checksum header built with a fresh UUID. The same UUID then goes to
 * isResponseChecksumMatches after chain.proceed. Successful response bodies are buffered and
 * rebuilt, and every checksummed response gains size and timing headers. When checksum is off,
 * only device id protection runs.
 */
package com.valdano.network.external.pil.rest.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.google.gson.Gson;
import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.encryption.RequestEncryptionUtils;
import com.valdano.network.external.pil.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseCheckSumCrashlyticsException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.pil.injection.component.NetworkInterceptorComponent;
import com.valdano.network.external.pil.rest.interceptors.exceptions.ChecksumException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.external.pil.zlegacy.response.PublicKeyForRequestEncryptionResponse;
import com.valdano.networkclient.rest.EncryptionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * This is a internal interceptor for generating the checksum at the time of adding the header
 */


public class ChecksumInterceptor extends BaseNetworkInterceptor {

    /**
     * Supplies the network config (high security flag and security level string) and, per request,
     * the public key used to encrypt the device id.
     */
    private CommonHeaderContract commonHeaderContract;
    /**
     * Kept here as well as in the base class because isResponseChecksumMatches sends mismatch
     * events through it directly.
     */
    private NetworkAnalyticMangerContract networkAnalyticMangerContract;
    private Context context;
    private Gson gson;
    /**
     * Called with a ResponseCheckSumCrashlyticsException for each response checksum mismatch; it
     * is invoked without a null check, hence the non-null constructor argument.
     */
    private Consumer<Exception> crashlyticsLogger;

    public ChecksumInterceptor(Context context, Gson gson, CommonHeaderContract commonHeaderContract,
                               NetworkAnalyticMangerContract networkAnalyticMangerContract,
                               @NonNull Consumer<Exception> crashlyticsLogger) {
        super(networkAnalyticMangerContract);
        this.context = context;
        // Dependency injection runs on this instance inside the constructor, before the remaining
        // fields below are assigned.
        NetworkInterceptorComponent.Companion.init(context).inject(this);
        this.gson = gson;
        this.crashlyticsLogger = crashlyticsLogger;
        this.commonHeaderContract = commonHeaderContract;
        this.networkAnalyticMangerContract = networkAnalyticMangerContract;
    }

    @NonNull
    @Override
    public String getName() {
        return "ChecksumInterceptor";
    }

    @NonNull
    @Override
    public Response ppIntercept(@NonNull Interceptor.Chain chain) throws IOException {
        try {
            if (isChecksumEnabled(chain.request())) {
                //checksum validation is not disabled
                RequestBody requestBody = chain.request().body();
                String urlPath = chain.request().url().encodedPath();
                // Stays null for requests without a body, such as a GET, and that null is passed
                // straight to the checksum routines.
                byte[] requestData = null;
                long requestLength = 0L;
                long responseLength = 0L;
                if (requestBody != null) {
                    // OkHttp reports -1 when the length is unknown; the value is only used for the
                    // requestSize header.
                    requestLength = requestBody.contentLength();
                    final Buffer buffer = new Buffer();
                    // Copying into a separate buffer gives the bytes to checksum while the
                    // original RequestBody stays attached to the outgoing request.
                    requestBody.writeTo(buffer);
                    requestData = buffer.readByteArray();
                }

                boolean isHighSecurityEnabled = commonHeaderContract.getNetworkConfig().isHighSecurityEnabled();
                // One UUID per call ties the request checksum to the response check; both sides
                // must receive this same value for a match.
                String uuid = UUID.randomUUID().toString();
                // The security level picks the routine on both sides: "v4_1" has its own request
                // and response variants.
                String version = commonHeaderContract.getNetworkConfig().getSecurityLevel();

                long requestChecksumLatency;
                long responseChecksumLatency;
                // -1 marks a latency that was not measured.
                long noFailure = -1L;

                Pair<Request.Builder, Long> requestMap =
                        addRequestChecksum(chain, urlPath, requestData, uuid, isHighSecurityEnabled, version);

                Request.Builder requestBuilder = requestMap.first;
                requestChecksumLatency = requestMap.second;

                // Covers all of chain.proceed, so it includes later interceptors and the server,
                // not just the wire.
                long networkCallTime = System.currentTimeMillis();
                Response response = chain.proceed(requestBuilder.build());
                long networkCallLatency = System.currentTimeMillis() - networkCallTime;

                Handshake handshake = response.handshake();
                if (handshake != null) {
                    handshake.tlsVersion().javaName();
                }

                Response modifiedResponse = null;
                // Only 2xx responses are validated; others skip the check and report -1 as
                // responseChecksumLatency.
                if (response.isSuccessful()) {

                    String body = null;
                    if (response.body() != null) {
                        MediaType contentType = response.body().contentType();
                        // string() consumes the body stream, so a new body built from the same
                        // text replaces it below; otherwise callers would receive an already-read
                        // body.
                        body = response.body().string();
                        ResponseBody wrappedResponse = ResponseBody.create(contentType, body);
                        // Byte length of the rebuilt body; it stays 0 when the response has no
                        // body.
                        responseLength = wrappedResponse.contentLength();
                        //body was consumed for copying and validating, so we need to send a brand new response(copy) from here on
                        modifiedResponse = response.newBuilder().body(wrappedResponse).build();
                    }

                    responseChecksumLatency = System.currentTimeMillis();
                    // body may still be null here, and is then passed on as null data.
                    boolean isResponseChecksumMatching =
                            isResponseChecksumMatches(uuid, body, response, urlPath, version);
                    responseChecksumLatency = System.currentTimeMillis() - responseChecksumLatency;

                    if (!isResponseChecksumMatching) {
                        // Thrown inside the try, so it goes through the catch at the end of this
                        // method.
                        throw new ResponseChecksumIOException();
                    }
                } else {
                    responseChecksumLatency = noFailure;
                }

                if (modifiedResponse != null) {
                    response = modifiedResponse;
                }

                Response.Builder customResponseBuilder = response.newBuilder();

                // With a callLatency header, connectionLatency is the measured time minus that
                // value, e.g. 250 ms measured and "180" gives 70. Without the header it is -1. A
                // non-numeric value makes parseLong throw into the catch below.
                String callLatency = response.header("callLatency");
                long connectionLatency;
                if (!TextUtils.isEmpty(callLatency)) {
                    connectionLatency = networkCallLatency - Long.parseLong(callLatency);
                } else {
                    connectionLatency = noFailure;
                }

                // These headers are added to the response handed back up the chain, so callers can
                // read size and timing figures for this call.
                customResponseBuilder.addHeader("requestSize", String.valueOf(requestLength));
                customResponseBuilder.addHeader("responseSize", String.valueOf(responseLength));
                customResponseBuilder.addHeader("networkLatency", String.valueOf(networkCallLatency));
                customResponseBuilder.addHeader("connectionLatency", String.valueOf(connectionLatency));
                customResponseBuilder.addHeader("requestChecksumLatency", String.valueOf(requestChecksumLatency));
                customResponseBuilder.addHeader("responseChecksumLatency", String.valueOf(responseChecksumLatency));
                customResponseBuilder.addHeader("statusCode", String.valueOf(response.code()));

                response = customResponseBuilder.build();

                long interceptorLatency = requestChecksumLatency + responseChecksumLatency;
                // Only the checksum work is reported as this interceptor's latency; network time
                // is kept out.
                setInterceptorLatency(interceptorLatency, chain.request().url().encodedPath(), true);

                return response;
            }

            // Checksum disabled: no checksum header is added, but the device id header is still
            // handled.
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();

            enableDeviceIdProtection(request, requestBuilder);
            // The marker header is internal and is stripped so the server never sees it.
            requestBuilder.removeHeader("should_disable_checksum");

            return chain.proceed(requestBuilder.build());
        } catch (Exception e) {
            // Exceptions the base class classifies as its own are rethrown unchanged. Anything
            // else is sent to analytics and wrapped in ChecksumException.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e);
                throw new ChecksumException(e);
            }
            throw e;
        }
    }

    /**
     * If the request has an Authorization header, the device id header is dropped and nothing is
     * encrypted. Otherwise the device id is encrypted unless the whitelist marker header is
     * exactly "true".
     */
    private void enableDeviceIdProtection(Request request, Request.Builder requestBuilder) throws RequestEncryptionException {

        String authorizationHeader = request.header("Authorization");
        boolean isAuthorizedRequest = authorizationHeader != null;

        if (isAuthorizedRequest) {

            //remove device Id from header automatically added by network client
            //do not do encryption for authorized request
            requestBuilder.removeHeader("X-Device-Fingerprint");
        } else {
            //remove the whitelist marker header before the request goes out
            requestBuilder.removeHeader("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL");
            // Reads the original request, not the builder, so removing the marker above does not
            // hide it. The comparison is case-sensitive, so "TRUE" does not exempt the call.
            boolean isDeviceIdEncryptionExempted =
                    "true".equals(request.header("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL"));
            if (!isDeviceIdEncryptionExempted) {
                //encrypt Device ID
                doDeviceIdEncryption(request, requestBuilder);
            }
        }
    }

    /**
     * Returns the builder plus the milliseconds spent on the checksum. Exactly one checksum header
     * is added: high security with "v4_1" gives X-REQUEST-CHECKSUM-V4 plus an alias header, other
     * high security levels give X-REQUEST-CHECKMATE, and otherwise X-REQUEST-CHECKSUM. Each
     * routine gets the path, body (possibly null) and UUID bytes. A null result throws
     * RequestChecksumIOException.
     */
    private Pair<Request.Builder, Long> addRequestChecksum(Interceptor.Chain chain, String urlPath, byte[] requestData, String uuid,
                                                           boolean isHighSecurityEnabled, String version) throws RequestChecksumIOException, RequestEncryptionException {
        long checksumLatency;
        byte[] checksumInBytes;
        Request request = chain.request();
        Request.Builder requestBuilder = chain.request().newBuilder();

        if (isHighSecurityEnabled) {

            // Device id protection runs only on this high security branch and before timing
            // starts, so its cost is not in the reported latency.
            enableDeviceIdProtection(request, requestBuilder);

            checksumLatency = System.currentTimeMillis();
            if ("v4_1".equals(version)) {
                //this is to cater the case when high sercurity enabled but version is v4
                checksumInBytes =
                        EncryptionUtils.jnmcs(context.getApplicationContext(), urlPath.getBytes(),
                                requestData, uuid.getBytes(), context);

                if (checksumInBytes == null) {
                    throw new RequestChecksumIOException();
                }
                // new String decodes the checksum bytes with the platform default charset.
                requestBuilder.addHeader("X-REQUEST-CHECKSUM-V4", new String(checksumInBytes));
                requestBuilder.addHeader("X-REQUEST-ALIAS", "V4_1");
            } else {
                checksumInBytes =
                        EncryptionUtils.jnmc(context.getApplicationContext(), urlPath.getBytes(),
                                requestData, uuid.getBytes(), context);

                if (checksumInBytes == null) {
                    throw new RequestChecksumIOException();
                }
                requestBuilder.addHeader("X-REQUEST-CHECKMATE", new String(checksumInBytes));
            }

            if (checksumInBytes == null) {
                throw new RequestChecksumIOException();
            }

        } else {
            checksumLatency = System.currentTimeMillis();
            checksumInBytes = EncryptionUtils.jmc(context.getApplicationContext(), urlPath.getBytes(),
                    requestData, uuid.getBytes(), context);

            if (checksumInBytes == null) {
                throw new RequestChecksumIOException();
            }
            requestBuilder.addHeader("X-REQUEST-CHECKSUM", new String(checksumInBytes));
        }
        checksumLatency = System.currentTimeMillis() - checksumLatency;
        // Removed here as well so the checksummed request does not carry the internal marker.
        requestBuilder.removeHeader("should_disable_checksum");

        return new Pair<>(requestBuilder, checksumLatency);
    }

    /**
     * Replaces the plain device id header with its encrypted form, then adds client id and key
     * version headers taken from the same key parameters. A missing key throws, and the exception
     * propagates out of ppIntercept, so the half-edited builder is never sent.
     */
    private void doDeviceIdEncryption(Request request, Request.Builder requestBuilder) throws RequestEncryptionException {
        String deviceId = request.header("X-Device-Fingerprint");
        //hide device id from exposing in request
        requestBuilder.removeHeader("X-Device-Fingerprint");

        // The key is looked up per request through the contract, using the request itself.
        String publicKeyForEncryption = commonHeaderContract.getPublicKeyForEncryption(request);
        if (publicKeyForEncryption == null) {
            throw new RequestEncryptionException("unable to get public key for encryption");
        }

        PublicKeyForRequestEncryptionResponse publicKeyForRequestEncryptionResponse =
                RequestEncryptionUtils.getPublicKeyEncryptionParams(gson, publicKeyForEncryption);
        String encryptedDeviceId = getEncryptedDeviceId(deviceId, publicKeyForRequestEncryptionResponse);

        requestBuilder.addHeader("X-Device-Fingerprint", encryptedDeviceId);
        String clientId = RequestEncryptionUtils.getClientId(publicKeyForRequestEncryptionResponse);
        String keyVersion = RequestEncryptionUtils.getKeyVersion(publicKeyForRequestEncryptionResponse);

        requestBuilder.addHeader("X-CHECKMATE-CLIENT-ID", clientId);
        requestBuilder.addHeader("X-CHECKMATE-KEY-VERSION", keyVersion);
    }

    private String getEncryptedDeviceId
            (String deviceId, PublicKeyForRequestEncryptionResponse publicKeyForRequestEncryptionResponse)
            throws RequestEncryptionException {
        return RequestEncryptionUtils.encryptPayRequest(deviceId, publicKeyForRequestEncryptionResponse);
    }

    /**
     * Checksum is on unless the header parses as true, ignoring case: absent gives on, "True"
     * gives off, "yes" gives on.
     */
    private boolean isChecksumEnabled(Request request) {
        String shouldDisableChecksumValue = request.header("should_disable_checksum");
        return !(shouldDisableChecksumValue != null && Boolean.parseBoolean(shouldDisableChecksumValue));
    }

    /**
     * The routine is chosen by version only, not by the high security flag used on the request
     * side. It gets the UUID, zero-padded status code, body, X-RESPONSE-TOKEN value and the fixed
     * value 17. A missing header is passed as null.
     */
    private boolean isResponseChecksumMatches(String uuid, String body, Response response, String urlPath, String version) {
        String checksum = response.headers().get("X-RESPONSE-TOKEN");

        // Zero-padded to four digits with a fixed locale, e.g. 200 becomes "0200".
        String responseCode = String.format(Locale.US, "%04d", response.code());
        Log.v("ChecksumInterceptor", " validating checksum **** ");

        boolean isMatch;
        String xResponseSpecs = response.headers().get("X-RESPONSE-SPEC");
        byte[] data = body != null ? body.getBytes() : null;
        byte[] checksumInBytes = checksum != null ? checksum.getBytes() : null;
        long lvalue = 17;

        // Only the "v4_1" routine also receives the X-RESPONSE-SPEC header bytes.
        if ("v4_1".equals(version)) {
            isMatch = EncryptionUtils.jnimcvs(context.getApplicationContext(), uuid.getBytes(),
                    responseCode.getBytes(), data, checksumInBytes,
                    xResponseSpecs != null ? xResponseSpecs.getBytes() : null, lvalue, context);
        } else {
            if ("v2".equals(version) || "v3_1".equals(version)) {
                isMatch = EncryptionUtils.jnimcv(context.getApplicationContext(), uuid.getBytes(),
                        responseCode.getBytes(), data, checksumInBytes, lvalue, context);
            } else {
                isMatch = EncryptionUtils.jimcv(context.getApplicationContext(), uuid.getBytes(),
                        responseCode.getBytes(), data, checksumInBytes, lvalue, context);
            }
        }

        // A mismatch is reported twice, to the crash logger and as a RESPONSE_CHECKSUM_EXCEPTION
        // analytics event. This method only returns false; the caller throws.
        if (!isMatch) {
            StringBuilder message = new StringBuilder();
            message.append("ResponseCode : ").append(responseCode)
                    .append(" Url : ").append(urlPath)
                    .append(" ResponseBody : ").append(body)
                    .append(" uuid : ").append(uuid)
                    .append(" checksum : ").append(checksum);

            crashlyticsLogger.accept(new ResponseCheckSumCrashlyticsException(message.toString()));
            String errorCode = "RESPONSE_CHECKSUM_EXCEPTION";
            HashMap<String, Object> directMap = new HashMap<>();
            directMap.put("responseCode", responseCode);
            directMap.put("uuid", uuid);
            directMap.put("body", body);
            directMap.put("checksum", checksum);
            directMap.put("url", urlPath);
            // The X-RESPONSE-SPEC value is recorded under the key "iv".
            directMap.put("iv", xResponseSpecs);
            networkAnalyticMangerContract.sendNetworkEvent("NETWORK_EXCEPTION", errorCode,
                    new NetworkAnalyticInfo(UUID.randomUUID().toString(), directMap), false);
        }

        Log.v("ChecksumInterceptor", " isMatch " + isMatch +
                "ResponseCode : " + responseCode +
                " url : " + urlPath);

        return isMatch;
    }

    /**
     * Reports the failure with a fresh event id and the details the base class extracts from the
     * exception.
     */
    private void sendAnalyticEvent(Exception e) {
        sendAnalyticEvent("NETWORK_EXCEPTION",
                "NETWORK_CALL_EXCEPTION",
                new NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(e)),
                false);
    }
}
