/*
 * Logout reply; status and message come from ApiBase, with no payload.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

public class LoginOutBean extends ApiBase {
}
