/*
 * Abstract status callback that ignores the received message or code and shows the same fixed
 * toast text in both cases.
 */
package com.example.hhskj.hhs.timolib.dialog;

import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.http.StatusCallback;

public abstract class UserInfoToastCallback<T> implements StatusCallback<T> {
    @Override
    public void onMessage(String message) {
        AppUtils.getInstance().showToast("获取用户信息失败");
    }

    @Override
    public void onFailure(String code) {
        AppUtils.getInstance().showToast("获取用户信息失败");
    }

}
