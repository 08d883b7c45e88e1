/*
 * Receives the outcome of a request, with one method per kind of result.
 * CallWithGranularCallbackAdapter calls exactly one of them for each enqueued call, chosen by HTTP
 * status or by the type of the failure.
 */
package com.valdano.network.external.rest;

import com.valdano.network.external.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.rest.response.APIError;

import java.io.IOException;

import retrofit2.Response;

public interface GranularCallback<T> {
    void networkError(IOException e);

    void success(Response<T> response, int code);

    void unauthenticated(Response<?> response, int code);

    /**
     * The error is null when the body could not be parsed into an APIError.
     */
    void serverError(APIError error, Response<?> response, int code);

    void clientError(APIError error, Response<?> response, int code);

    /**
     * The adapter calls this only for status 417 with a parsed, non-null error.
     */
    void knownClientError(APIError error, Response<?> response, int code);

    void forBiddenError(Response<?> response, int code);

    void unexpectedError(Throwable t);

    void tokenExpired(Response<?> response, int code);

    void hurdleThrown(Response<?> response, int code);

    void requestCancelled();

    void invalidRequest(RequestChecksumIOException exception);

    void invalidResponse(ResponseChecksumIOException exception);

    void requestEncryptionFailure(RequestEncryptionException exception);

    void preConditionFailed(Response<?> response, int code);
}
