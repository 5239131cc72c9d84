/*
 * Receives requestStatusData results: the parsed bean on success, otherwise the server msg.
 */
package com.example.hhskj.hhs.timolib.http;

public interface StatusCallback<T> {

    void onSuccess(T bean);
    void onFailure(String msg);
    void onMessage(String msg);
}
