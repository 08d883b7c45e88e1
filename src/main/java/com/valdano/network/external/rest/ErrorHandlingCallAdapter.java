/*
 * Plugs into Retrofit so that service methods declared to return CallWithGranularCallback<T> get a
 * wrapper around Retrofit's Call. The factory decides which return types it handles and builds one
 * adapter per method. The wrapper's enqueue maps each HTTP status or failure to exactly one
 * GranularCallback method, parsing error bodies with ErrorUtils and the Retrofit instance handed
 * over by the factory.
 */
package com.valdano.network.external.rest;

import androidx.annotation.NonNull;

import com.valdano.network.external.ErrorUtils;
import com.valdano.network.external.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.rest.response.APIError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorHandlingCallAdapter {

    public static class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, CallWithGranularCallback<?>> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull final Retrofit retrofit) {
            Class<?> rawType = getRawType(returnType);

            // Returning null tells Retrofit that this factory does not handle the type, so
            // Retrofit tries the other registered adapter factories.
            if (rawType != CallWithGranularCallback.class) {
                return null;
            }
            // A raw CallWithGranularCallback has no type argument to convert the body into, so it
            // is rejected rather than guessed.
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("CallWithGranularCallback must have generic type (e.g., CallWithGranularCallback<ResponseBody>)");
            }
            // The upper bound of the first type argument becomes the body type the converter
            // produces. For CallWithGranularCallback<ResponseBody> it is ResponseBody.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, CallWithGranularCallback<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public CallWithGranularCallback<?> adapt(@NonNull Call<Object> call) {
                    return new CallWithGranularCallbackAdapter<>(call, retrofit);
                }
            };
        }
    }

    /**
     * Retrofit runs a Call only once, so each wrapper can be enqueued once; clone gives a fresh
     * wrapper for a repeat.
     */
    static class CallWithGranularCallbackAdapter<T> implements CallWithGranularCallback<T> {
        private final Call<T> call;
        private Retrofit retrofit;

        CallWithGranularCallbackAdapter(Call<T> call, Retrofit retrofit) {
            this.call = call;
            this.retrofit = retrofit;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public void enqueue(GranularCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                    // The order of the checks decides the route. 401, 412, 417, 428, 404, 403 and
                    // 422 are tested before the general 400-499 branch, so only the remaining 4xx
                    // codes (for example 400 or 409) reach that branch. 404 goes to serverError
                    // together with 5xx. Codes outside 2xx, 4xx and 5xx fall to unexpectedError.
                    int code = response.code();
                    if (code >= 200 && code < 300) {
                        callback.success(response, code);
                    } else if (code == 401) {
                        callback.unauthenticated(response, code);
                    } else if (code == 412) {
                        callback.tokenExpired(response, code);
                    } else if (code == 417) {
                        // A 417 with a parsable body goes to knownClientError; otherwise it goes
                        // to clientError with a null error.
                        APIError error = ErrorUtils.parseError(retrofit, response);
                        if (error != null) {
                            callback.knownClientError(error, response, code);
                        } else {
                            callback.clientError(null, response, code);
                        }
                    } else if (code == 428) {
                        callback.hurdleThrown(response, code);
                    } else if (code == 404 || (code >= 500 && code < 600)) {
                        propagateServerError(callback, response, code);
                    } else if (code == 403) {
                        callback.forBiddenError(response, code);
                    } else if (code == 422) {
                        callback.preConditionFailed(response, code);
                    } else if (code >= 400 && code < 500) {
                        // Unlike the 417 branch, the parsed error is passed on even when it is
                        // null, so clientError must accept a null APIError.
                        APIError error = ErrorUtils.parseError(retrofit, response);
                        callback.clientError(error, response, code);
                    } else {
                        callback.unexpectedError(
                                new RuntimeException("Unexpected response " + response + "with code =" + code));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                    // Cancellation is checked first, so a cancelled call reports requestCancelled
                    // whatever the throwable is.
                    if (call.isCanceled()) {
                        callback.requestCancelled();
                    } else if (t instanceof RequestChecksumIOException) {
                        callback.invalidRequest(((RequestChecksumIOException) t));
                    } else if (t instanceof ResponseChecksumIOException) {
                        callback.invalidResponse(((ResponseChecksumIOException) t));
                    } else if (t instanceof RequestEncryptionException) {
                        callback.requestEncryptionFailure((RequestEncryptionException) t);
                    } else if (t instanceof IOException) {
                        callback.networkError((IOException) t);
                    } else {
                        callback.unexpectedError(t);
                    }
                }
            });
        }

        private void propagateServerError(GranularCallback<T> callback,
                                          @NonNull Response<T> response, int errorCode) {
            // Both branches pass the parse result on, so serverError receives null whenever
            // parseError returns null.
            APIError error = ErrorUtils.parseError(retrofit, response);
            if (error != null) {
                callback.serverError(error, response, errorCode);
            } else {
                callback.serverError(null, response, errorCode);
            }
        }

        @NonNull
        @Override
        public CallWithGranularCallback<T> clone() {
            // Clones the underlying Call so the copy can be enqueued even after this one has run.
            // The Retrofit instance is shared with the copy.
            return new CallWithGranularCallbackAdapter<T>(call.clone(), retrofit);
        }
    }
}
