package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * A form-post reply whose returnData (a string, if any) the app does not read.
 */
public class ReturnStringBean extends ApiBase {
}
