/*
 * Wraps three HttpRequester calls. Each passes its form through session, which adds the stored
 * user's sessionId, and then names the bean class for the reply. session reads the user from
 * UserManager, so these calls need a saved user.
 */
package com.example.hhskj.hhs.timolib;

import android.content.Context;

import com.example.hhskj.hhs.bean.ApiUserDetailBean;
import com.example.hhskj.hhs.bean.ReturnObjectBean;
import com.example.hhskj.hhs.bean.ReturnStringBean;
import com.example.hhskj.hhs.config.ApiUrls;
import com.example.hhskj.hhs.timolib.http.FormParams;
import com.example.hhskj.hhs.timolib.http.HttpRequester;
import com.example.hhskj.hhs.timolib.http.RequestCallback;
import com.example.hhskj.hhs.timolib.http.StatusCallback;
import com.example.hhskj.hhs.timolib.http.UploadCallback;

import java.io.File;

/**
 * The logged-in user's profile calls: each sends the stored session with the caller's data.
 */
public class UserApi {
    /**
     * These two URLs are built here from BASE_URL, whereas the user-info URL comes ready-made from
     * ApiUrls.
     */
    public static final String UPDATE_USER_URL = ApiUrls.BASE_URL + "/api/user/update";
    public static final String UPLOAD_PIC_URL = ApiUrls.BASE_URL + "/api/user/uploadPic";
    private static UserApi instance;

    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void getUserDetail(Context context, StatusCallback<?> callback) {
        HttpRequester.getInstance().requestStatusData(context, ApiUrls.SHOW_USER_INFO_URL, session(new FormParams()), ApiUserDetailBean.class, callback);
    }

    /** The picture goes as the multipart part "pic". */
    public void uploadFile(Context context, File file, UploadCallback<?> callback) {
        // The file is read from its path and its name is sent as the part's file name. The session
        // travels along in the form params.
        HttpRequester.getInstance().uploadFile(context, UPLOAD_PIC_URL, session(new FormParams()), file.getPath(), file.getName(), ReturnObjectBean.class, callback);
    }

    public void updateUser(Context context, FormParams params, RequestCallback<?> callback) {
        // The caller's params object is changed in place, so after this call it also carries the
        // sessionId.
        HttpRequester.getInstance().requestData(context, UPDATE_USER_URL, session(params), ReturnStringBean.class, callback);
    }

    private static FormParams session(FormParams params) {
        params.setSessionId(UserManager.getInstance().getUser().getSessionId());
        return params;
    }
}
