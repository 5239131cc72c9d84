/*
 * Contacts sit at returnData.result; returnData or the list may be null, so check both before
 * iterating.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

import java.util.List;

public class ShowLinkmanBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private List<LinkmanBean> result;

        public List<LinkmanBean> getResult() {
            return result;
        }
    }
}
