/*
 * Turns a GenericDataRequest into one HTTP call, made through the GenericRestServiceJava proxy
 * that RestClient builds for the resolved base URL and priority level. The static factory checks
 * the request and copies the auth, farm, encryption and priority settings into the inherited
 * AuthRestRequest state. enqueue then validates the nested GenericRestData, fills its header map
 * with those values and the flag-driven extras, and picks a prepareCallFor* method by HTTP method.
 * A GET that carries a file path or URI skips that switch and goes to FileTypeRequestHandler with
 * a streaming GET call. Instances come only from from(), since the constructor is private and does
 * none of the setup.
 */
package com.valdano.network.base.rest.request.generic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.network.base.NetworkCommonConstant;
import com.valdano.network.base.datarequest.GenericDataRequest;
import com.valdano.network.base.rest.request.AuthRestRequest;
import com.valdano.network.base.rest.request.generic.multipart.FileTypeRequestHandler;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.preference.NetworkConfig;
import com.valdano.network.external.rest.CallWithGranularCallback;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every call is typed as a raw ResponseBody; HEAD calls are cast into this type even though the
 * service declares them as Void.
 */
public class GenericRestRequestJava extends AuthRestRequest<ResponseBody> {
    /**
     * Source of all per-call data; enqueue and the header helpers read it again for the org id,
     * the farm request id and the system params.
     */
    private GenericDataRequest genericDataRequest;
    private Context context;

    private GenericRestRequestJava(@NonNull GenericDataRequest genericDataRequest, Context context) {
        this.genericDataRequest = genericDataRequest;
        this.context = context;
    }

    /**
     * Throws IllegalArgumentException before building anything when the request reports itself
     * invalid. The setup then runs in order on the new instance: the auth header only when
     * shouldAddAuthHeader agrees, the farm only for a non-empty farm id, encryption params only
     * when body encryption is requested, and the priority level always. enqueue reads these back
     * later through getAuthHeader, getFarmId, getRequestEncryptionParams and getPriorityLevel.
     */
    public static GenericRestRequestJava from(@NonNull GenericDataRequest genericDataRequest, Context context, NetworkConfig networkConfig) {
        if (!genericDataRequest.isValidRequest()) {
            throw new IllegalArgumentException("Invalid generic request found.");
        }

        GenericRestRequestJava network = new GenericRestRequestJava(genericDataRequest, context);

        if (shouldAddAuthHeader(genericDataRequest, networkConfig)) {
            network.initializeAuthHeader(genericDataRequest);
        }
        if (!TextUtils.isEmpty(genericDataRequest.getFarmId())) {
            network.setFarm(genericDataRequest.getFarmId());
        }
        if (genericDataRequest.isShouldEncryptRequestBody()) {
            network.initializeRequestEncryptionParams(genericDataRequest);
        }
        network.setPriorityLevel(genericDataRequest.getPriorityLevel());

        return network;
    }

    /**
     * Decides in three tiers. A request that needs a token always gets the header. Otherwise, when
     * the config lets tokens go on whitelisted calls, the header is added only if the request's
     * base URL equals the default one exactly and the request already holds a non-empty auth
     * header. The check is plain string equality, so a URL differing only by a trailing slash
     * fails it. Every other case sends no auth header.
     */
    private static boolean shouldAddAuthHeader(@NonNull GenericDataRequest genericDataRequest, NetworkConfig networkConfig) {

        if(genericDataRequest.isTokenRequired()) {
            return true;
        } else if(networkConfig.isTokenToBePassedInWhitelistedCall() && NetworkCommonConstant.Config.getBaseUrl().equals(genericDataRequest.getBaseUrl())) {
            return !TextUtils.isEmpty(genericDataRequest.getAuthHeader());
        } else {
            return false;
        }
    }

    @Override
    public void enqueue(@NonNull RestClient restClient, @NonNull GranularCallback<ResponseBody> callback, @Nullable CancellationSignal signal) {
        CallWithGranularCallback<ResponseBody> call;
        GenericRestData genericRestData = this.genericDataRequest.getGenericRestData();

        if (!GenericRestData.Companion.isValidRequest(genericRestData)) {
            throw new IllegalArgumentException("Malformed rest request");
        }

        // A null or empty base URL in the rest data falls back to the configured default.
        // setBaseUrl stores the result, so every prepare method reads the same value through
        // getBaseUrl.
        String baseUrl = TextUtils.isEmpty(genericRestData.getBaseUrl()) ?
                NetworkCommonConstant.Config.getBaseUrl() : genericRestData.getBaseUrl();

        setBaseUrl(baseUrl);
        HttpRequestType httpRequestType = HttpRequestType.from(genericRestData.getHttpMethod());
        // Headers go straight into the map returned by the rest data. For a repeated key the last
        // put wins, so the steps below replace any caller-supplied header with the same name, such
        // as Authorization.
        HashMap<String, String> headerParams = genericRestData.getHeaders();

        if (getAuthHeader() != null) {
            headerParams.put("Authorization", getAuthHeader());
        }

        if (getFarmId() != null) {
            // Sent lowercased: a farm id of "FarmA" goes out as "farma".
            headerParams.put("x-farm-id", getFarmId().toLowerCase());
        }
        if (!TextUtils.isEmpty(getOrgId())) {
            headerParams.put("X-ORG-ID", getOrgId());
        }

        // Order matters where keys repeat: addPhonePeMultipartRequestParams runs after
        // addMailboxHeaders and writes X-MAILBOX-AUTH-ID again from the same system param.
        addTimeoutHeaders(headerParams, genericRestData);
        addMailboxHeaders(headerParams, genericRestData);
        addRequestEncryptionParams(headerParams);
        addResponseEncryptionParams(headerParams, genericRestData);
        addRequestCompressionParams(headerParams, genericRestData);
        addFarmRequestId(headerParams);
        addDisabledAppEncryption(headerParams);
        addPhonePeMultipartRequestParams(headerParams, genericRestData);

        // A GET with a file path or URI is handled as a streaming multipart request.
        if (httpRequestType == HttpRequestType.GET) {
            // A non-empty path or a non-null URI is enough on its own.
            if (!isNullOrEmpty(genericRestData.getFilepath()) || genericRestData.getFileUri() != null) {
                makeMultipartRequest(restClient, genericRestData, headerParams, callback);
                return;
            }
        }

        // UNKNOWN fails at once, while the default branch leaves call null so the check below
        // throws instead.
        switch (httpRequestType) {
            case GET:
                call = prepareCallForGet(restClient, genericRestData, headerParams);
                break;
            case POST:
                call = prepareCallForPost(restClient, genericRestData, headerParams);
                break;
            case PUT:
                call = prepareCallForPut(restClient, genericRestData, headerParams);
                break;
            case PATCH:
                call = prepareCallForPatch(restClient, genericRestData, headerParams);
                break;
            case DELETE:
                call = prepareCallForDelete(restClient, genericRestData, headerParams);
                break;
            case HEAD:
                call = prepareCallForHead(restClient, genericRestData, headerParams);
                break;
            case UNKNOWN:
                throw new IllegalArgumentException("Unknown type of request requested.");
            default:
                call = null;
        }
        // The listener is registered before isCancelled is checked, so a cancellation that lands
        // either before or after registration still cancels the call. A call that is already
        // cancelled here is still passed to enqueue below.
        if (signal != null && call != null) {
            CallWithGranularCallback<ResponseBody> finalCall = call;
            signal.addOnCancellationListener(() -> {
                finalCall.cancel();
                return Unit.INSTANCE;
            });
            if (signal.isCancelled()) {
                call.cancel();
            }

        }
        // Reached when a prepare method found nothing to send, for example a PATCH that is neither
        // form-encoded nor carries body JSON.
        if (call == null) {
            throw new IllegalArgumentException("Couldn't prepare call");
        }
        call.enqueue(callback);
    }

    /**
     * Form encoding wins when both form and body JSON are set. With body JSON, a null media type
     * throws NullPointerException from requireNonNull. With neither, null is returned and enqueue
     * throws IllegalArgumentException; unlike PUT and POST, there is no bodiless PATCH.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPatch(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call = null;
        if (genericRestData.isFormUrlEncoded()) {
            call = restClient
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPatchRequest(
                            genericRestData
                                    .getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            genericRestData.getFormParams());
        } else if (genericRestData.getBodyJSON() != null) {

            RequestBody body = RequestBody.create(MediaType.parse(Objects.requireNonNull(genericRestData.getMediaType())), genericRestData.getBodyJSON());

            call = restClient
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePatchRequest(
                            genericRestData
                                    .getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            body);
        }
        return call;
    }

    private String getOrgId() {
        return genericDataRequest.getOrgId();
    }

    /**
     * The header is added only when the flag is true, so its value is always the string "true".
     * The compression and response-encryption headers below follow the same pattern.
     */
    private void addDisabledAppEncryption(HashMap<String, String> headers) {
        if(genericDataRequest.shouldDisableDeviceIdEncryptionForWhitelistedCalls()) {
            headers.put("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL", String.valueOf(genericDataRequest.shouldDisableDeviceIdEncryptionForWhitelistedCalls()));
        }
    }

    private void addRequestCompressionParams(HashMap<String, String> headers, GenericRestData genericRestData) {
        if (genericRestData.shouldEnableRequestCompression()) {
            headers.put("X-REQUEST-COMPRESSION-ENABLED", String.valueOf(genericRestData.shouldEnableRequestCompression()));
        }
    }

    private void addResponseEncryptionParams(HashMap<String, String> headers, GenericRestData genericRestData) {
        if (genericRestData.shouldEnableResponseEncryption()) {
            headers.put("X-RESPONSE-ENCRYPTION-ENABLED", String.valueOf(genericRestData.shouldEnableResponseEncryption()));
        }
    }

    /**
     * Sent only when a non-empty value is stored, which from() sets up when body encryption is
     * requested.
     */
    private void addRequestEncryptionParams(HashMap<String, String> headers) {
        if (getRequestEncryptionParams() != null && !TextUtils.isEmpty(getRequestEncryptionParams())) {
            headers.put("request_encryption_param", getRequestEncryptionParams());
        }
    }

    /**
     * Marks the call as streaming and sends the mailbox auth id from the system params, under the
     * same key and param that addMailboxHeaders uses.
     */
    private void addPhonePeMultipartRequestParams(HashMap<String, String> headers, GenericRestData genericRestData) {
        if (genericRestData.isPhonePeMultipartRequest()) {
            headers.put("X-CALL-MODE", "STREAMING");
            headers.put("X-MAILBOX-AUTH-ID",
                    genericDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false)
            );
        }
    }

    private void addFarmRequestId(HashMap<String, String> headers) {
        if (genericDataRequest.getFarmRequestId() != null) {
            headers.put("X-FARM-REQUEST-ID", genericDataRequest.getFarmRequestId());
        }
    }

    /**
     * Covers both single and group mailbox requests. It marks them for polling with a JSON accept
     * header and reads the request id and mailbox auth id from the system params as strings.
     */
    private void addMailboxHeaders(HashMap<String, String> headers, GenericRestData genericRestData) {
        if (genericRestData.isMailboxRequest() || genericRestData.isGroupMailBoxRequest()) {
            headers.put("X-Request-ID", genericDataRequest.getSystemParams().getStringValue("request_id", false));
            headers.put("accept", "application/json");
            headers.put("X-Call-Mode", "POLLING");
            headers.put("X-MAILBOX-AUTH-ID", genericDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false));
        }
    }

    /**
     * Treats null and "" alike; whitespace counts as content.
     */
    private boolean isNullOrEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    /**
     * The unchecked raw cast lets the Void-typed call go through the shared ResponseBody variable
     * and callback in enqueue.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForHead(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call;
        // Retrofit takes HEAD calls only with a Void body; the answer carries headers alone.
        call = (CallWithGranularCallback) restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeHeadRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                        headerParams,
                        genericRestData.getQueryParams());
        return call;
    }

    private CallWithGranularCallback<ResponseBody> prepareCallForDelete(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call;
        call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeDeleteRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                        headerParams,
                        genericRestData.getQueryParams());
        return call;
    }

    /**
     * Tries form encoding first, then a body built from the media type and body JSON only when
     * both are present, and otherwise sends a bodiless PUT. So, unlike POST and PATCH, a missing
     * media type never throws here.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPut(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call = null;
        if(genericRestData.isFormUrlEncoded()) {
            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPutRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            genericRestData.getFormParams());
        } else if (genericRestData.getMediaType() != null && genericRestData.getBodyJSON() != null) {
            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePutRequestWithBody(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            RequestBody.create(MediaType.parse(genericRestData.getMediaType()), genericRestData.getBodyJSON()));
        } else {

            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePutRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams());
        }
        return call;
    }

    /**
     * Only reached for a GET with neither a file path nor a file URI, because enqueue sends those
     * elsewhere first.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForGet(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call;
        call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeGetRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                        headerParams,
                        genericRestData.getQueryParams());
        return call;
    }

    /**
     * Checks the branches in a fixed order: form-encoded, then body JSON, then multipart, then a
     * POST with no body. Body JSON needs a media type or requireNonNull throws
     * NullPointerException. A multipart request that also has body JSON is therefore sent as a
     * JSON body.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPost(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams) {
        CallWithGranularCallback<ResponseBody> call = null;
        if (genericRestData.isFormUrlEncoded()) {
            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPostRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            genericRestData.getFormParams());
        } else if (genericRestData.getBodyJSON() != null) {
            RequestBody body = RequestBody.create(MediaType.parse(Objects.requireNonNull(genericRestData.getMediaType())), genericRestData.getBodyJSON());
            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePostRequest(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            headerParams,
                            genericRestData.getQueryParams(),
                            body);
        } else if (genericRestData.isMultipart()) {
            // The checksum flag goes as the literal text "true" or "false" in the
            // should_disable_checksum header that the service declares.
            call = restClient
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .postFileWithFormData(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                            genericRestData.getShouldDisableChecksum() ? "true" : "false",
                            headerParams,
                            getMultiPartListFromRequest(genericRestData),
                            genericRestData.getQueryParams());
        } else {
            call = restClient.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                                    .makePostRequestWithoutBody(genericRestData.getPathTransformedFullUrl(getBaseUrl()),
                                            headerParams,
                                            genericRestData.getQueryParams());
        }
        return call;
    }

    /**
     * Each timeout is sent as its toString() text under its own header, and only when set; a null
     * timeout adds nothing.
     */
    private void addTimeoutHeaders(HashMap<String, String> headers, GenericRestData genericRestData) {
        if (genericRestData.getConnectTimeout() != null) {
            headers.put("connection_timeout", genericRestData.getConnectTimeout().toString());
        }
        if (genericRestData.getReadTimeout() != null) {
            headers.put("read_timeout", genericRestData.getReadTimeout().toString());
        }
        if (genericRestData.getWriteTimeout() != null) {
            headers.put("write_timeout", genericRestData.getWriteTimeout().toString());
        }
    }

    /**
     * Builds the file part first, named "file" and typed from the file name: "photo.png" gives
     * image/png, and an unrecognized extension falls back to application/octet-stream. Each form
     * data entry then follows as a plain text part, in the map's iteration order. A null form data
     * map throws NullPointerException from requireNonNull. The list is sized for the entries plus
     * the file part.
     */
    private List<MultipartBody.Part> getMultiPartListFromRequest(GenericRestData genericRestData) {
        String filepath = genericRestData.getFilepath();
        File file = new File(filepath);
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType != null ? contentType : "application/octet-stream"), file);
        List<MultipartBody.Part> multiPartList = new ArrayList<>(Objects.requireNonNull(genericRestData.getFormDataMap()).size() + 1);
        multiPartList.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
        for (Map.Entry<String, String> entry : genericRestData.getFormDataMap().entrySet()) {
            multiPartList.add(MultipartBody.Part.createFormData(entry.getKey(), entry.getValue()));
        }
        return multiPartList;
    }

    /**
     * The call is not enqueued here. It goes to FileTypeRequestHandler along with the file path,
     * the file URI, the client's context and the callback.
     */
    private void makeMultipartRequest(@NonNull RestClient restClient, GenericRestData genericRestData, HashMap<String, String> headerParams
            , GranularCallback<ResponseBody> callback) {
        CallWithGranularCallback<ResponseBody> call = restClient.getService(getBaseUrl(),
                        GenericRestServiceJava.class, getPriorityLevel())
                .makeStreamingMultipartGetRequest(genericRestData
                        .getPathTransformedFullUrl(getBaseUrl()), headerParams,
                        genericRestData.getQueryParams());
        new FileTypeRequestHandler().handleMultipartRequest(restClient.getContext(), genericRestData.getFilepath(),
                genericRestData.getFileUri(), call, callback);
    }
}
