/*
 * Status and message come from ApiBase; only the user payload is added here.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * The login reply: returnData is the user with its new session.
 */
public class LoginBean extends ApiBase {
    private UserBean returnData;

    public UserBean getReturnData() {
        return returnData;
    }
}
