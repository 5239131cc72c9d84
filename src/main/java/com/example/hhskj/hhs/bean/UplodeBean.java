/*
 * The id sits one level down, so check returnData for null before reading linkmanId.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * The add-contact reply: returnData.linkmanId is the new contact's id.
 */
public class UplodeBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private String linkmanId;

        public String getLinkmanId() {
            return linkmanId;
        }
    }
}
