/*
 * Adapts Retrofit service methods that return CallWithGranularCallback<T>, so that each HTTP
 * outcome reaches one specific GranularCallback method. The nested factory is registered on a
 * Retrofit builder and wraps every matching Call in a CallWithGranularCallbackAdapter. enqueue
 * passes the work to Retrofit's asynchronous enqueue. It then sorts successful responses by status
 * code and sorts failures by cancellation state and exception type. For some codes it parses the
 * error body into an APIError through ErrorUtils, using the Retrofit instance the call came from.
 */
package com.valdano.network.external.pil.rest;

import androidx.annotation.NonNull;

import com.valdano.network.external.pil.ErrorUtils;
import com.valdano.network.external.pil.exceptions.RequestChecksumIOException;
import com.valdano.network.external.exceptions.ResponseChecksumIOException;
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException;
import com.valdano.network.external.pil.rest.response.APIError;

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
        public CallAdapter<?, CallWithGranularCallback<?>> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
            // Returning null lets Retrofit try its next registered adapter factory for any other
            // return type.
            if (getRawType(returnType) != CallWithGranularCallback.class) {
                return null;
            }
            // A raw CallWithGranularCallback with no type argument is rejected here.
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("CallWithGranularCallback must have generic type (e.g., CallWithGranularCallback<ResponseBody>)");
            }
            // The upper bound of the single type argument becomes the body type the converter
            // decodes. Both CallWithGranularCallback<Foo> and CallWithGranularCallback<? extends
            // Foo> yield Foo.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, CallWithGranularCallback<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public CallWithGranularCallback<?> adapt(@NonNull Call<Object> call) {
                    // The Retrofit instance travels with the call so that error bodies are later
                    // converted with the same converters.
                    return new CallWithGranularCallbackAdapter<>(call, retrofit);
                }
            };
        }
    }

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
        public void enqueue(final GranularCallback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                    int responseCode = response.code();
                    // Each code takes the first case that matches. This means 401, 403, 404, 412,
                    // 417, 422 and 428 are caught before the general 400–499 case. For example,
                    // 409 ends in clientError, while 404 goes down the server-error path.
                    if (responseCode >= 200 && responseCode < 300) {
                        callback.success(response, responseCode);
                    } else if (response.code() == 401) {
                        callback.unauthenticated(response, responseCode);
                    } else if (responseCode == 412) {
                        callback.tokenExpired(response, responseCode);
                    } else if (responseCode == 417) {
                        // A 417 whose body parses to an APIError becomes knownClientError.
                        // Otherwise clientError is called with a null error.
                        APIError apiError = ErrorUtils.parseError(retrofit, response);
                        if (apiError != null) {
                            callback.knownClientError(apiError, response, responseCode);
                        } else {
                            callback.clientError(null, response, responseCode);
                        }
                    } else if (responseCode == 428) {
                        callback.hurdleThrown(response, responseCode);
                    } else if (response.code() == 404
                            || (response.code() >= 500 && response.code() < 600)) {
                        // Both 404 and every code from 500 to 599 are reported as serverError.
                        propagateServerError(callback, response, responseCode);
                    } else if (response.code() == 403) {
                        callback.forBiddenError(response, responseCode);
                    } else if (response.code() == 422) {
                        callback.preConditionFailed(response, responseCode);
                    } else if (response.code() >= 400 && response.code() < 500) {
                        // Any other 4xx, such as 400 or 409, gets whatever ErrorUtils returns, and
                        // that can be null.
                        APIError error = ErrorUtils.parseError(retrofit, response);
                        callback.clientError(error, response, responseCode);
                    } else {
                        // Codes outside 200–599 that reach here, such as 304, are reported as
                        // unexpected errors rather than responses.
                        callback.unexpectedError(new RuntimeException("Unexpected response " + response + "with code =" + responseCode));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                    // Cancellation is checked first, so a cancelled call reports requestCancelled
                    // whatever exception the cancellation raised.
                    if (call.isCanceled()) {
                        callback.requestCancelled();
                    } else if(t instanceof RequestChecksumIOException){
                        callback.invalidRequest((RequestChecksumIOException) t);
                    } else if(t instanceof ResponseChecksumIOException){
                        callback.invalidResponse((ResponseChecksumIOException) t);
                    }else if(t instanceof RequestEncryptionException){
                        callback.requestEncryptionFailure((RequestEncryptionException) t);
                    }else if (t instanceof IOException) {
                        callback.networkError((IOException) t);
                    } else {
                        callback.unexpectedError(t);
                    }
                }
            });
        }

        private void propagateServerError(GranularCallback<T> callback, @NonNull Response<T> response, int responseCode) {
            APIError error = ErrorUtils.parseError(retrofit, response);
            if (error != null) {
                callback.serverError(error, response, responseCode);
            } else {
                callback.serverError(null, response, responseCode);
            }
        }

        /**
         * A Retrofit Call can run only once. Retrying therefore needs a new wrapper around
         * call.clone(), which shares the same Retrofit instance.
         */
        @Override
        public CallWithGranularCallback<T> clone() {
            return new CallWithGranularCallbackAdapter<>(call.clone(), retrofit);
        }
    }
}
