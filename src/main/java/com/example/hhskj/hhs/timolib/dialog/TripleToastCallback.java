/*
 * Abstract upload callback that handles failure, rejection and error the same way, showing the
 * received text as a toast through AppUtils.
 */
package com.example.hhskj.hhs.timolib.dialog;

import com.example.hhskj.hhs.timolib.AppUtils;
import com.example.hhskj.hhs.timolib.http.UploadCallback;

public abstract class TripleToastCallback<T> implements UploadCallback<T> {
    @Override
    public void onFailure(String message) {
        AppUtils.getInstance().showToast(message);
    }

    @Override
    public void onRejected(String errorMessage) {
        AppUtils.getInstance().showToast(errorMessage);
    }

    @Override
    public void onError(String message) {
        AppUtils.getInstance().showToast(message);
    }
}
