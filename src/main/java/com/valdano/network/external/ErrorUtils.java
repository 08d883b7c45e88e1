package com.valdano.network.external;

import android.text.TextUtils;

import com.valdano.network.external.rest.response.APIError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    /**
     * Converts the error body of the response into an {@link APIError}.
     * Returns null when there is no error body, it cannot be parsed or it has no code.
     */
    public static APIError parseError(Retrofit retrofit, Response<?> response) {
        // The converter comes from whatever the given Retrofit instance has registered for
        // APIError, so parsing follows that instance's configuration.
        Converter<ResponseBody, APIError> converter =
                retrofit.responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;

        try {
            if (response.errorBody() != null) {
                error = converter.convert(response.errorBody());
                // A body that parses but has a null or empty code counts as no error, so callers
                // only ever get an APIError with a code.
                if (error != null && !TextUtils.isEmpty(error.code())) {
                    return error;
                }
            }
        } catch (IOException e) {
            // ignore failures/. You'd end up with
            // error as null
        }

        return null;
    }

}
