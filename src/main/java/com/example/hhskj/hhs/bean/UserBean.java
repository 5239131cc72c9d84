/*
 * Serializable so the logged-in user can be put in an Intent extra; its fields have getters only
 * and come from the parsed reply.
 */
package com.example.hhskj.hhs.bean;

import java.io.Serializable;

/**
 * The logged-in user as the login and register replies give it (returnData).
 */
public class UserBean implements Serializable {
    private String sessionId;
    private String phone;

    public String getSessionId() {
        return sessionId;
    }

    public String getPhone() {
        return phone;
    }
}
