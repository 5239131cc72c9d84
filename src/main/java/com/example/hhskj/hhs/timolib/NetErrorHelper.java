/*
 * Shows a fixed toast through AppUtils when a connection fails. ErrorHandler's toast covers a
 * failed or unreadable reply instead.
 */
package com.example.hhskj.hhs.timolib;

/**
 * Tells the user that a request did not get through.
 */
public class NetErrorHelper {
    private static NetErrorHelper instance;

    public static NetErrorHelper getInstance() {
        if (instance == null) {
            instance = new NetErrorHelper();
        }
        return instance;
    }

    public void showNetError() {
        AppUtils.getInstance().showToast("网络连接失败，请检查网络");
    }
}
