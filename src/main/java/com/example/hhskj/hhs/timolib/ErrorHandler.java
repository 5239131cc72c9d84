/*
 * Shows the same fixed toast through AppUtils for every failure. The singleton keeps no state, so
 * every call behaves identically.
 */
package com.example.hhskj.hhs.timolib;

/**
 * HttpRequester's answer to a failed request or an unreadable reply.
 */
public class ErrorHandler {
    private static ErrorHandler instance;

    public static ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    public void handleError() {
        AppUtils.getInstance().showToast("请求失败，请稍后重试");
    }
}
