/*
 * Declares the form-encoded POST endpoints for contacts, card and star recognition, and account
 * handling. Each returns a cold RxJava 1 Observable, which ApiClient's Retrofit turns into one
 * HTTP call per subscription. The contact and logout calls identify the user by the sessionId
 * field. The code, register and login calls go by phone number instead.
 */
package com.example.hhskj.hhs.network;

import com.example.hhskj.hhs.bean.LoginBean;
import com.example.hhskj.hhs.bean.LoginOutBean;
import com.example.hhskj.hhs.bean.RecognitionBean;
import com.example.hhskj.hhs.bean.RegisterBean;
import com.example.hhskj.hhs.bean.ShowLinkmanBean;
import com.example.hhskj.hhs.bean.UplodeBean;
import com.example.hhskj.hhs.bean.StarBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The backend's Retrofit calls.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/linkman/list")
    Observable<ShowLinkmanBean> showLinkman(@Field("sessionId") String sessionId);

    @FormUrlEncoded
    @POST("api/user/loginOut")
    Observable<LoginOutBean> loginOut(@Field("sessionId") String sessionId);

    @FormUrlEncoded
    @POST("api/linkman/add")
    Observable<UplodeBean> addLinkman(@Field("sessionId") String sessionId, @Field("name") String name,
                                      @Field("tel") String tel, @Field("wechat") String wechat,
                                      @Field("company") String company, @Field("email") String email,
                                      @Field("address") String address, @Field("remark") String remark,
                                      @Field("position") String position, @Field("picData") String picData);

    /**
     * Takes the same fields as addLinkman plus linkmanId, which names the contact on the server.
     * The reply is read as RegisterBean, not UplodeBean.
     */
    @FormUrlEncoded
    @POST("api/linkman/update")
    Observable<RegisterBean> updateLinkman(@Field("sessionId") String sessionId, @Field("linkmanId") String linkmanId,
                                           @Field("name") String name, @Field("tel") String tel,
                                           @Field("wechat") String wechat, @Field("company") String company,
                                           @Field("email") String email, @Field("address") String address,
                                           @Field("remark") String remark, @Field("position") String position,
                                           @Field("picData") String picData);

    /**
     * Removes the contact given by linkmanId. The reply is read as the same bean type that
     * loginOut uses.
     */
    @FormUrlEncoded
    @POST("api/linkman/delete")
    Observable<LoginOutBean> deleteLinkman(@Field("sessionId") String sessionId, @Field("linkmanId") String linkmanId);

    @FormUrlEncoded
    @POST("api/card/recognize")
    Observable<RecognitionBean> recognizeCard(@Field("picData") String picData);

    /**
     * The picture goes under the form field pic, not under picData as in recognizeCard.
     */
    @FormUrlEncoded
    @POST("api/star/recognize")
    Observable<StarBean> recognizeStar(@Field("pic") String base64);

    @FormUrlEncoded
    @POST("api/user/sendCode")
    Observable<RegisterBean> requestVerifyCode(@Field("phone") String phone, @Field("type") String type,
                                               @Field("logoId") String logoId, @Field("imageCode") String imageCode);

    @FormUrlEncoded
    @POST("api/user/register")
    Observable<RegisterBean> register(@Field("phone") String phone, @Field("password") String password);

    /**
     * The password must reach the server in the same form that register sent it in.
     * EncryptUtils.encrypt produces that form.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<LoginBean> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * Unlike register and login, this call identifies the account by sessionId rather than by
     * phone. It therefore only works with a logged-in session.
     */
    @FormUrlEncoded
    @POST("api/user/resetPassword")
    Observable<RegisterBean> resetPassword(@Field("password") String password, @Field("sessionId") String sessionId);
}
