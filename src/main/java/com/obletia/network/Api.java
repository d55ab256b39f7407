/*
 * Retrofit endpoint that sends two tokens in the path of the user authentication URL and returns
 * the response body as a String.
 */
package com.obletia.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface Api {
    @GET(WebServices.QR_CODE_AUTH_URL)
    Call<String> sendBarcode(@Path("token1") String token1, @Path("token2") String token2);
}
