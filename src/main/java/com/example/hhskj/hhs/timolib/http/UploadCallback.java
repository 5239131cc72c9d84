/*
 * Receives uploadFile results: the parsed bean, or the server msg for each failing status.
 */
package com.example.hhskj.hhs.timolib.http;

public interface UploadCallback<T> {

    void onSuccess(T bean);
    void onFailure(String msg);
    void onRejected(String msg);
    void onError(String msg);
}
