/*
 * Turns the error body of an unsuccessful Retrofit response into an APIError, using the converter
 * of the shared Retrofit instance.
 */
package com.obletia.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {
    private static final String TAG = ErrorUtils.class.getSimpleName();

    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter = ServiceGenerator
                .getRetrofit().responseBodyConverter(APIError.class, new Annotation[0]);
        APIError error;
        try {
            // If reading the body throws an IOException, an empty APIError is returned in place of
            // the exception.
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new APIError();
        }
        return error;
    }
}
