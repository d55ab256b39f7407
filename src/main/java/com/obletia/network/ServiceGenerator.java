package com.obletia.network;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit instance on WebServices.OBLETIA_BASE_URL, shared by the Api calls and by
 * ErrorUtils, which reads error bodies with the same converter. The converter is lenient so that
 * a plain-text answer reads as a String.
 */
public class ServiceGenerator {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(WebServices.OBLETIA_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
        }
        return retrofit;
    }

    public static Api getApi() {
        return getRetrofit().create(Api.class);
    }
}
