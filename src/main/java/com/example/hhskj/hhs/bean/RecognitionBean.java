/*
 * Nests the recognised cards as a list at returnData.result; each item is Serializable, so
 * FragmentHome can pass the first one whole to EditActivity as an Intent extra.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

import java.io.Serializable;
import java.util.List;

/**
 * A card recognition reply: returnData.result holds the recognised cards.
 */
public class RecognitionBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean implements Serializable {
            private String picData;

            public String getPicData() {
                return picData;
            }
        }
    }
}
