/*
 * Returns a plain Retrofit Call rather than an Observable. The caller runs it with execute or
 * enqueue, and no RxJava adapter is involved.
 */
package com.example.hhskj.hhs.network;

import com.example.hhskj.hhs.bean.ImageCodeBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The image captcha, fetched with a plain Retrofit call (no session, no cookies).
 */
public interface CaptchaService {

    @GET("api/captcha/image")
    Call<ImageCodeBean> getImageCode();
}
