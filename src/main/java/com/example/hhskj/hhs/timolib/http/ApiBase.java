/*
 * The two fields are private with getters only. When a reply lacks them, they stay 0 and null.
 */
package com.example.hhskj.hhs.timolib.http;

/**
 * The reply envelope's status and message; every reply bean extends it.
 */
public class ApiBase extends BaseBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
