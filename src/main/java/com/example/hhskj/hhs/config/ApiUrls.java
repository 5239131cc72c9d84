/*
 * Each URL is built once, at class load, by appending a path to BASE_URL, so hhs.server must be
 * set before ApiUrls is first touched; later changes to it have no effect.
 */
package com.example.hhskj.hhs.config;

/**
 * The backend's address and the form-post URLs. The system property hhs.server, when set, replaces
 * the address.
 */
public class ApiUrls {
    public static final String BASE_URL = System.getProperty("hhs.server", "http://203.0.113.10:8188");

    public static final String EXAMINE_CODE_URL = BASE_URL + "/api/user/examineCode";
    public static final String AFFIRM_PW_URL = BASE_URL + "/api/user/affirmPassword";
    public static final String EXAMINE_PASSWORD_URL = BASE_URL + "/api/user/examinePassword";
    public static final String SHOW_USER_INFO_URL = BASE_URL + "/api/user/info";
}
