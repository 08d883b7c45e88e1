/*
 * Turns a GenericDataRequest into one HTTP call made through GenericRestServiceJava. from()
 * validates the request and copies the auth header, farm id, request encryption params and
 * priority into the AuthRestRequest base state, and enqueue() later reads that state back through
 * its getters, so from() must run first. enqueue() resolves the base URL, fills the request's
 * header map in a fixed order, and dispatches on the HTTP method to a prepareCallFor helper that
 * picks a service method by body shape: form fields, JSON body, multipart file or no body. A GET
 * that carries a file path or URI goes to a streaming handler instead, and any cancellation signal
 * is tied to the call before it is enqueued.
 */
package com.valdano.network.base.pil.rest.request.generic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.network.base.pil.NetworkCommonConstantConfig;
import com.valdano.network.base.pil.datarequest.GenericDataRequest;
import com.valdano.network.base.rest.request.generic.GenericRestData;
import com.valdano.network.base.rest.request.generic.HttpRequestType;
import com.valdano.network.base.pil.rest.request.AuthRestRequest;
import com.valdano.network.base.pil.rest.request.generic.multipart.FileTypeRequestHandler;
import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.pil.preference.NetworkConfig;
import com.valdano.network.external.pil.rest.CallWithGranularCallback;
import com.valdano.network.external.pil.rest.GranularCallback;
import com.valdano.network.external.pil.rest.RestClient;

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

/*
 * Builds and fires a generic rest request described by a GenericDataRequest
 */
public class GenericRestRequestJava extends AuthRestRequest<ResponseBody> {

    /**
     * Header key written by addMailboxHeaders; it is lower-case, so in the HashMap it is a
     * different key from a mixed-case "Accept" that the caller's headers may already hold.
     */
    private static final String C_ACCEPT = "accept";

    /**
     * Holds all request data; enqueue and every add-header helper read from it, through
     * getGenericRestData() or through its system params and flags.
     */
    private GenericDataRequest genericDataRequest;
    /**
     * Kept on the instance, but the multipart path gets its context from client.getContext()
     * instead.
     */
    private Context context;

    /**
     * Private, so callers must go through from(), which validates the request before any instance
     * exists.
     */
    private GenericRestRequestJava(@NonNull GenericDataRequest genericDataRequest, @NonNull Context context) {
        this.genericDataRequest = genericDataRequest;
        this.context = context;
    }

    public static GenericRestRequestJava from(@NonNull GenericDataRequest genericDataRequest, @NonNull Context context,
                                           @NonNull NetworkConfig networkConfig) {

        // Checking before construction means an invalid request throws IllegalArgumentException
        // and no partly configured object is returned.
        if (!genericDataRequest.isValidRequest()) {
            throw new IllegalArgumentException("Invalid generic request found.");
        }

        GenericRestRequestJava rest = new GenericRestRequestJava(genericDataRequest, context);

        // Auth, farm and encryption settings go into base-class state here; enqueue reads them
        // back with getAuthHeader(), getFarmId() and getRequestEncryptionParams().
        if (shouldAddAuthHeader(genericDataRequest, networkConfig)) {
            rest.initializeAuthHeader(genericDataRequest);
        }

        // setFarm is skipped for a null or empty id, so the x-farm-id header later depends only on
        // what the base class holds by default.
        if (!TextUtils.isEmpty(genericDataRequest.getFarmId())) {
            rest.setFarm(genericDataRequest.getFarmId());
        }

        if (genericDataRequest.isShouldEncryptRequestBody()) {
            rest.initializeRequestEncryptionParams(genericDataRequest);
        }

        // Priority is copied unconditionally; every getService call in enqueue passes it back
        // through getPriorityLevel().
        rest.setPriorityLevel(genericDataRequest.getPriorityLevel());

        return rest;
    }

    private static boolean shouldAddAuthHeader(final GenericDataRequest genericDataRequest,
                                        final NetworkConfig networkConfig) {
        if(genericDataRequest.isTokenRequired()) {
            return true;
        }

        return networkConfig.isTokenToBePassedInWhitelistedCall() &&
                NetworkCommonConstantConfig.getBaseUrl().equals(genericDataRequest.getBaseUrl()) &&
                !TextUtils.isEmpty(genericDataRequest.getAuthHeader());
    }

    /**
     * Builds and enqueues the call, or throws IllegalArgumentException for malformed data, an
     * UNKNOWN method or a call that could not be prepared.
     */
    @Override
    public void enqueue(@NonNull RestClient client,
                        @NonNull GranularCallback<ResponseBody> callback,
                        @Nullable CancellationSignal cancellationSignal) {
        GenericRestData request = genericDataRequest.getGenericRestData();

        // A second check, on the nested GenericRestData rather than on the outer request that
        // from() checked.
        if (!GenericRestData.Companion.isValidRequest(request)) {
            throw new IllegalArgumentException("Malformed rest request");
        }

        // TextUtils.isEmpty treats null as empty, so both a null and an empty base URL fall back
        // to the common base URL.
        setBaseUrl(TextUtils.isEmpty(request.getBaseUrl()) ? NetworkCommonConstantConfig.getBaseUrl()
                : request.getBaseUrl());

        HttpRequestType type = HttpRequestType.from(request.getHttpMethod());

        // Headers are written into the map returned by getHeaders() and are not collected in a
        // separate map.
        HashMap<String, String> headers = request.getHeaders();
        if (getAuthHeader() != null) {
            headers.put("Authorization", getAuthHeader());
        }

        if (getFarmId() != null) {
            // Lower-cased with the default locale, so a farm id of "FarmA" is sent as "farma".
            headers.put("x-farm-id", getFarmId().toLowerCase());
        }

        // Order matters because a later put replaces an earlier value for the same key. For
        // example, X-MAILBOX-AUTH-ID from the mailbox step is written again by the
        // streaming-multipart step. Keys that differ only in case, such as "X-Call-Mode" and
        // "X-CALL-MODE", are separate map entries.
        addTimeoutHeaders(headers, request);
        addMailboxHeaders(headers, request);
        addRequestEncryptionParams(headers);
        addResponseEncryptionParams(headers, request);
        addRequestCompressionParams(headers, request);
        addFarmRequestId(headers);
        addDisabledAppEncryption(headers);
        addPhonePeMultipartRequestParams(headers, request);


        // Only GET checks for a file. A non-empty file path or a non-null URI sends the request to
        // the streaming handler and returns early, skipping the switch and the cancellation wiring
        // below.
        if (type == HttpRequestType.GET) {
            if (!isNullOrEmpty(request.getFilepath()) || request.getFileUri() != null) {
                makeMultipartRequest(client, request, headers, callback);
                return;
            }
        }
        CallWithGranularCallback<ResponseBody> call;
        switch (type) {
            case GET:
                call = prepareCallForGet(client, request, headers);
                break;
            case POST:
                call = prepareCallForPost(client, request, headers);
                break;
            case PUT:
                call = prepareCallForPut(client, request, headers);
                break;
            case PATCH:
                call = prepareCallForPatch(client, request, headers);
                break;
            case DELETE:
                call = prepareCallForDelete(client, request, headers);
                break;
            case HEAD:
                call = prepareCallForHead(client, request, headers);
                break;
            case UNKNOWN:
                // UNKNOWN is what HttpRequestType.from yields for an unrecognised method here, so
                // such requests fail before any service call is built.
                throw new IllegalArgumentException("Unknown type of request requested.");
            default:
               call = null;
        }

        // The listener needs an effectively final copy because call is assigned inside the switch
        // and cannot be captured directly.
        if(cancellationSignal != null && call != null) {
            CallWithGranularCallback<ResponseBody> callToCancel = call;
            cancellationSignal.addOnCancellationListener(() -> {
                callToCancel.cancel();
                // The listener has a Kotlin function type returning Unit, so Java must return
                // Unit.INSTANCE explicitly.
                return Unit.INSTANCE;
            });

            // Covers a signal that was cancelled before the listener was added, so the call is
            // marked cancelled before it is enqueued.
            if(cancellationSignal.isCancelled()) {
                call.cancel();
            }
        }

        // call is null when a PATCH has neither form fields nor a JSON body, or when the switch
        // falls to its default.
        if (call != null) {
            call.enqueue(callback);
        } else {
            throw new IllegalArgumentException("Couldn't prepare call");
        }
    }

    /**
     * Form-encoded is checked first, then JSON. With neither, the method returns null, and enqueue
     * turns that into an exception. If JSON is present but the media type is null, requireNonNull
     * throws NullPointerException.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPatch(@NonNull RestClient client,
                                                                       @NonNull GenericRestData request,
                                                                       @NonNull HashMap<String, String> headers) {
        CallWithGranularCallback<ResponseBody> call = null;
        if (request.isFormUrlEncoded()) {
            call = client
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPatchRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), request.getFormParams());
        } else if (request.getBodyJSON() != null) {
            RequestBody body = RequestBody.create(MediaType.parse(Objects.requireNonNull(request.getMediaType())),
                    request.getBodyJSON());
            call = client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePatchRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), body);
        }
        return call;
    }

    /**
     * The header is added only when the flag is true, so its value is always the string "true".
     */
    private void addDisabledAppEncryption(@NonNull HashMap<String, String> headers) {
        if(genericDataRequest.shouldDisableDeviceIdEncryptionForWhitelistedCalls()) {
            headers.put("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL",
                    String.valueOf(genericDataRequest.shouldDisableDeviceIdEncryptionForWhitelistedCalls()));
        }
    }

    /**
     * Added only when compression is on, so the header value is always "true".
     */
    private void addRequestCompressionParams(@NonNull HashMap<String, String> headers, @NonNull GenericRestData request) {
        if(request.shouldEnableRequestCompression()) {
            headers.put("X-REQUEST-COMPRESSION-ENABLED", String.valueOf(request.shouldEnableRequestCompression()));
        }
    }

    /**
     * Added only when response encryption is on, so the header value is always "true".
     */
    private void addResponseEncryptionParams(@NonNull HashMap<String, String> headers, @NonNull GenericRestData request) {
        if (request.shouldEnableResponseEncryption()) {
            headers.put("X-RESPONSE-ENCRYPTION-ENABLED", String.valueOf(request.shouldEnableResponseEncryption()));
        }
    }

    /**
     * Sends the params that from() stored when body encryption was requested. An empty value adds
     * no header.
     */
    private void addRequestEncryptionParams(@NonNull HashMap<String, String> headers) {
        if (getRequestEncryptionParams() != null && !TextUtils.isEmpty(getRequestEncryptionParams())) {
            headers.put("request_encryption_param", getRequestEncryptionParams());
        }
    }

    /**
     * Runs after addMailboxHeaders, so when both apply, its X-MAILBOX-AUTH-ID value is the one
     * kept. It adds an upper-case X-CALL-MODE key next to any mixed-case one.
     */
    private void addPhonePeMultipartRequestParams(@NonNull HashMap<String, String> headers, @NonNull GenericRestData request) {
        if (request.isPhonePeMultipartRequest()) {
            headers.put("X-CALL-MODE", "STREAMING");
            headers.put("X-MAILBOX-AUTH-ID", genericDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false));
        }
    }

    /**
     * Sent only when the request carries a farm request id. A null id leaves the header out.
     */
    private void addFarmRequestId(@NonNull HashMap<String, String> headers) {
        if (genericDataRequest.getFarmRequestId() != null) {
            headers.put("X-FARM-REQUEST-ID", genericDataRequest.getFarmRequestId());
        }
    }

    /**
     * Applies to single and group mailbox requests alike. It sets four headers, with the request
     * id and mailbox auth id taken from the request's system params.
     */
    private void addMailboxHeaders(@NonNull HashMap<String, String> headers, @NonNull GenericRestData request) {
        if (request.isMailboxRequest() || request.isGroupMailBoxRequest()) {
            headers.put("X-Request-ID", genericDataRequest.getSystemParams().getStringValue("request_id", false));
            headers.put(C_ACCEPT, "application/json");
            headers.put("X-Call-Mode", "POLLING");
            headers.put("X-MAILBOX-AUTH-ID", genericDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false));
        }
    }

    /**
     * Only null and zero length count as empty. A path of " " is treated as present and triggers
     * the multipart GET path.
     */
    private boolean isNullOrEmpty(@Nullable String filepath) {
        return filepath == null || filepath.length() == 0;
    }

    /**
     * The service declares HEAD with a Void-typed call because HEAD has no body, and the raw cast
     * lets that call be returned under the ResponseBody type.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForHead(@NonNull RestClient client,
                                                                      @NonNull GenericRestData request,
                                                                      @NonNull HashMap<String, String> headers) {
        return (CallWithGranularCallback) client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeHeadRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                        request.getQueryParams());

    }

    /**
     * DELETE sends only headers and query params. No body is built even when the request has one.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForDelete(@NonNull RestClient client,
                                                                        @NonNull GenericRestData request,
                                                                        @NonNull HashMap<String, String> headers) {
        return client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeDeleteRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                        request.getQueryParams());
    }

    /**
     * Has three branches: form fields; a body when both media type and JSON are present; otherwise
     * a bodiless PUT. Unlike POST and PATCH, PUT checks the media type before building the body,
     * so it never reaches requireNonNull with a null.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPut(@NonNull RestClient client,
                                                                     @NonNull GenericRestData request,
                                                                     @NonNull HashMap<String, String> headers) {
        if (request.isFormUrlEncoded()) {
            return client
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPutRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), request.getFormParams());
        } else if (request.getMediaType() != null && request.getBodyJSON() != null) {
            RequestBody body = RequestBody.create(MediaType.parse(Objects.requireNonNull(request.getMediaType())), Objects.requireNonNull(request.getBodyJSON()));
            return client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePutRequestWithBody(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), body);
        } else {
            return client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePutRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams());
        }
    }

    /**
     * Plain GET for requests with no file path or URI, because enqueue has already diverted those.
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForGet(@NonNull RestClient client,
                                                                     @NonNull GenericRestData request,
                                                                     @NonNull HashMap<String, String> headers) {
        return client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                .makeGetRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                        request.getQueryParams());
    }

    /**
     * Checks form fields first, then a JSON body. With neither, it makes a multipart upload if
     * isMultipart() is set, else a POST with no body. The checksum flag goes out as the literal
     * header value "true" or "false".
     */
    private CallWithGranularCallback<ResponseBody> prepareCallForPost(@NonNull RestClient client,
                                                                      @NonNull GenericRestData request,
                                                                      @NonNull HashMap<String, String> headers) {
        CallWithGranularCallback<ResponseBody> callWithGranularCallback;
        if (request.isFormUrlEncoded()) {
            callWithGranularCallback = client
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makeFormUrlEncodedPostRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), request.getFormParams());
        } else if (request.getBodyJSON() != null) {
            RequestBody body = RequestBody.create(MediaType.parse(Objects.requireNonNull(request.getMediaType())),
                    request.getBodyJSON());
            callWithGranularCallback = client
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .makePostRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                            request.getQueryParams(), body);
        } else {
            callWithGranularCallback = request.isMultipart() ? client
                    .getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                    .postFileWithFormData(request.getPathTransformedFullUrl(getBaseUrl()),
                            request.getShouldDisableChecksum() ? "true" : "false", headers,
                            getMultiPartListFromRequest(request), request.getQueryParams()) :
                    client.getService(getBaseUrl(), GenericRestServiceJava.class, getPriorityLevel())
                            .makePostRequestWithoutBody(request.getPathTransformedFullUrl(getBaseUrl()),
                                    headers, request.getQueryParams());
        }
        return callWithGranularCallback;
    }

    /**
     * Each timeout that is set is sent as its toString() value, for example 30 becomes "30". Null
     * timeouts add no header.
     */
    private void addTimeoutHeaders(@NonNull HashMap<String, String> headers, @NonNull GenericRestData request) {
        if (request.getConnectTimeout() != null) {
            headers.put("connection_timeout", request.getConnectTimeout().toString());
        }

        if (request.getReadTimeout() != null) {
            headers.put("read_timeout", request.getReadTimeout().toString());
        }

        if (request.getWriteTimeout() != null) {
            headers.put("write_timeout", request.getWriteTimeout().toString());
        }
    }

    /**
     * The first part is named "file". Its content type is guessed from the file name, for example
     * "report.pdf" gives "application/pdf", and an unknown extension gives a null media type. One
     * text part follows for each form-data entry, and capacity is entries plus one. A null
     * form-data map throws NullPointerException.
     */
    private List<MultipartBody.Part> getMultiPartListFromRequest(GenericRestData request) {
        String filePath = request.getFilepath();
        File file = new File(filePath);
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestBody = RequestBody.create(contentType != null ? MediaType.parse(contentType) : null, file);
        List<MultipartBody.Part> partList = new ArrayList<>(Objects.requireNonNull(request.getFormDataMap()).size() + 1);
        partList.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
        for (Map.Entry<String, String> keyValuePair : request.getFormDataMap().entrySet()) {
            partList.add(MultipartBody.Part.createFormData(keyValuePair.getKey(),
                    keyValuePair.getValue()));
        }
        return partList;
    }

    /**
     * Builds the streaming GET call and hands it to FileTypeRequestHandler together with the file
     * path, URI, client context and caller's callback, without enqueuing it here.
     */
    private void makeMultipartRequest(@NonNull RestClient client, @NonNull GenericRestData request,
                                      @NonNull HashMap<String, String> headers,
                                      @NonNull GranularCallback<ResponseBody> callback) {
        CallWithGranularCallback<ResponseBody> call = client.getService(getBaseUrl(), GenericRestServiceJava.class,
                getPriorityLevel())
                .makeStreamingMultipartGetRequest(request.getPathTransformedFullUrl(getBaseUrl()), headers,
                        request.getQueryParams());
        FileTypeRequestHandler fileTypeRequestHandler = new FileTypeRequestHandler();
        fileTypeRequestHandler.handleMultipartRequest(client.getContext(), request.getFilepath(),
                request.getFileUri(), call, callback);
    }
}
