package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * A reply whose returnData nobody reads; only status and msg count.
 */
public class ReturnObjectBean extends ApiBase {
}
