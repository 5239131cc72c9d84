package com.example.hhskj.hhs.timolib.http;

/**
 * requestData results: status 100 onSuccess, 200 onFailure, 300 onMessage.
 */
public interface RequestCallback<T> {

    void onSuccess(T bean);
    void onFailure(String msg);
    void onMessage(String msg);
}
