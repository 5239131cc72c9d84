/*
 * Carries one contact between the linkman replies and the screens; being Serializable, it can
 * travel whole as an Intent extra. Every field except similarity has a getter and a setter, so a
 * screen can edit a contact in place.
 */
package com.example.hhskj.hhs.bean;

import java.io.Serializable;

/**
 * A contact as the linkman endpoints give it; similarity is a fraction (0.87 = 87%).
 */
public class LinkmanBean implements Serializable {
    private String picturePath;
    private String name;
    private String tel;
    private String position;
    private String company;
    private String wechat;
    private String email;
    private String address;
    private String remark;
    /**
     * Null on a bean built in code until setLinkmanId is called.
     */
    private String linkmanId;
    /**
     * No setter: only parsing fills it, and a bean built in code keeps 0.0.
     */
    private double similarity;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLinkmanId() {
        return linkmanId;
    }

    public void setLinkmanId(String linkmanId) {
        this.linkmanId = linkmanId;
    }

    public double getSimilarity() {
        return similarity;
    }
}
