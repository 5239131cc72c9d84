/*
 * Its fields have no setters, so only reflective parsing fills them; the user's details sit two
 * levels down, at returnData.result.
 */
package com.example.hhskj.hhs.bean;

import com.example.hhskj.hhs.timolib.http.ApiBase;

public class ApiUserDetailBean extends ApiBase {
    private ReturnDataBean returnData;

    public ReturnDataBean getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        private UserDetailBean result;

        public UserDetailBean getResult() {
            return result;
        }
    }
}
