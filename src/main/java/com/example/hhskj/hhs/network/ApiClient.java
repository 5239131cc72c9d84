/*
 * Builds the Retrofit client on the first getApi call and returns that same ApiService to every
 * later caller. All calls therefore share one base URL, one Gson converter and one RxJava 1
 * adapter.
 */
package com.example.hhskj.hhs.network;

import android.content.Context;

import com.example.hhskj.hhs.config.ApiUrls;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one accessor of the Retrofit + RxJava 1 service, on ApiUrls.BASE_URL.
 */
public class ApiClient {
    private static ApiService service;

    public static synchronized ApiService getApi(Context context) {
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(ApiUrls.BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
