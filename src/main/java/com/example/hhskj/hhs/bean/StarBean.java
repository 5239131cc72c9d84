/*
 * Every field is private with a getter only, so the match comes from parsing alone.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

/**
 * The look-alike reply: the best gallery match, its similarity (a fraction) and picture URL.
 */
public class StarBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private String name;
        private String picPath;
        private String content;
        /**
         * A primitive double, so a missing value reads as 0.0 rather than null.
         */
        private double similarity;
        private String result;

        public String getName() {
            return name;
        }

        public String getPicPath() {
            return picPath;
        }

        public String getContent() {
            return content;
        }

        public double getSimilarity() {
            return similarity;
        }

        public String getResult() {
            return result;
        }
    }
}
