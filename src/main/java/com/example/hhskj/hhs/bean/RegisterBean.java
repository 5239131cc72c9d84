/*
 * Same shape as LoginBean, a UserBean under returnData, which stays null for the status-only
 * replies.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * The reply of register and of the account calls that answer with a status only; register's
 * returnData is the new user with its session.
 */
public class RegisterBean extends ApiBase {
    private UserBean returnData;

    public UserBean getReturnData() {
        return returnData;
    }
}
