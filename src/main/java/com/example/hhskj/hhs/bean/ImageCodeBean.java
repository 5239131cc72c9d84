/*
 * Its private fields have no setters, so only reflective parsing fills them, and every getter
 * returns null until then.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * An image captcha: its logoId (sent back with the typed text) and the PNG as base64.
 */
public class ImageCodeBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private String logoId;
        private String picData;

        public String getLogoId() {
            return logoId;
        }

        public String getPicData() {
            return picData;
        }
    }
}
