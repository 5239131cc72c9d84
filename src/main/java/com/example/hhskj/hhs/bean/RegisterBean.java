package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * The reply of register, the code requests, resetPassword and updateLinkman; returnData is the
 * user (register only).
 */
public class RegisterBean extends ApiBase {
    private UserBean returnData;

    public UserBean getReturnData() {
        return returnData;
    }
}
