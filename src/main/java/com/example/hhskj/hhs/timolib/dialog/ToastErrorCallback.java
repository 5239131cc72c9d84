/*
 * Abstract request callback that shows any received message and any failure code as a toast
 * through AppUtils; subclasses supply the rest.
 */
package com.example.hhskj.hhs.timolib.dialog;

import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.http.RequestCallback;

public abstract class ToastErrorCallback<T> implements RequestCallback<T> {
    @Override
    public void onMessage(String message) {
        AppUtils.getInstance().showToast(message);
    }

    @Override
    public void onFailure(String code) {
        AppUtils.getInstance().showToast(code);
    }
}
