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

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
