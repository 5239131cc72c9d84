/*
 * Holds a user's profile, found under ApiUserDetailBean's returnData.result. It is read-only with
 * no setters, and Serializable so it can be passed to another screen as an Intent extra.
 */
package com.example.hhskj.hhs.bean;

import java.io.Serializable;

public class UserDetailBean implements Serializable {
    private String name;
    private String position;
    private String company;
    private String picture;
    private String address;
    private String weChat;
    private String email;
    private String remark;

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getCompany() {
        return company;
    }

    public String getPicture() {
        return picture;
    }

    public String getAddress() {
        return address;
    }

    public String getWeChat() {
        return weChat;
    }

    public String getEmail() {
        return email;
    }

    public String getRemark() {
        return remark;
    }
}
