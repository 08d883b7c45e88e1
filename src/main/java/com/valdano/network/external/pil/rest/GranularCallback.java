/*
 * Receives the result of a CallWithGranularCallback as exactly one of these methods per call.
 * ErrorHandlingCallAdapter picks the method from the status code or from the failure type.
 */
package com.valdano.network.external.pil.rest;

import com.valdano.network.external.pil.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.pil.rest.response.APIError;

import java.io.IOException;

import retrofit2.Response;

public interface GranularCallback<T> {
    /**
     * Only success receives the typed Response<T>; the other response handlers take Response<?>.
     */
    void success(Response<T> response, int code);
    void tokenExpired(Response<?> response, int code);
    void preConditionFailed(Response<?> response, int code);
    /**
     * error can be null. The adapter passes null for a 417 it could not parse, and passes whatever
     * parsing returned for other 4xx codes.
     */
    void clientError(APIError error, Response<?> response, int code);
    void knownClientError(APIError error, Response<?> response, int code);
    void hurdleThrown(Response<?> response, int code);
    void serverError(APIError error, Response<?> response, int code);
    void networkError(IOException e);
    void unexpectedError(Throwable t);
    void unauthenticated(Response<?> response, int code);
    void requestCancelled();
    void forBiddenError(Response<?> response, int code);
    void invalidRequest(RequestChecksumIOException e);
    void invalidResponse(ResponseChecksumIOException e);
    void requestEncryptionFailure(RequestEncryptionException e);
}
