package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * A form-post reply whose returnData the app does not read.
 */
public class ReturnObjectBean extends ApiBase {
}
