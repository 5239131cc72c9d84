/*
 * Holds the string form fields that HttpRequester posts, with plain getters and setters for param1
 * to param15 and named setters that write into some of those same fields.
 */
package com.example.hhskj.hhs.timolib.http;

/**
 * Holder of up to fifteen form fields for HttpRequester's posts. toParamMap sends each non-empty
 * field under its field name, param1 to param15, so renaming a field changes the form key the
 * server receives. Null or empty fields are left out of the request.
 */
public class FormParams {

    /**
     * param1 and param13 to param15 have no named setter and are set only through their setParamN
     * methods.
     */
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String param11;
    private String param12;
    private String param13;
    private String param14;
    private String param15;

    /**
     * The getters return the stored value as is; toParamMap reads the fields directly by
     * reflection, not through these getters.
     */
    public String getParam15() {
        return param15;
    }

    public void setParam15(String param15) {
        this.param15 = param15;
    }

    public String getParam14() {
        return param14;
    }

    public void setParam14(String param14) {
        this.param14 = param14;
    }

    public String getParam11() {
        return param11;
    }

    public void setParam11(String param11) {
        this.param11 = param11;
    }

    public String getParam6() {
        return param6;
    }

    public void setParam6(String param6) {
        this.param6 = param6;
    }

    public String getParam7() {
        return param7;
    }

    public void setParam7(String param7) {
        this.param7 = param7;
    }

    public String getParam8() {
        return param8;
    }

    public void setParam8(String param8) {
        this.param8 = param8;
    }

    public String getParam9() {
        return param9;
    }

    public void setParam9(String param9) {
        this.param9 = param9;
    }

    public String getParam10() {
        return param10;
    }

    public void setParam10(String param10) {
        this.param10 = param10;
    }

    public String getParam12() {
        return param12;
    }

    public void setParam12(String param12) {
        this.param12 = param12;
    }

    public String getParam13() {
        return param13;
    }

    public void setParam13(String param13) {
        this.param13 = param13;
    }

    public String getParam4() {
        return param4;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getParam5() {
        return param5;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    // Named setters of the callers; each writes the param field whose name is the wire key.
    public void setSessionId(String sessionId) {
        // setSessionId and setParam2 write the same field, so the last call wins; e.g.
        // setSessionId("a") then setParam2("b") sends param2=b.
        this.param2 = sessionId;
    }

    public void setPassword(String password) {
        this.param3 = password;
    }

    public void setPhone(String phone) {
        // The named setter decides the key the server sees: setPhone("123") is sent as param4=123,
        // never under a key called phone.
        this.param4 = phone;
    }

    public void setCode(String code) {
        this.param5 = code;
    }

    public void setName(String name) {
        this.param6 = name;
    }

    public void setPosition(String position) {
        this.param7 = position;
    }

    public void setCompany(String company) {
        this.param8 = company;
    }

    public void setAddress(String address) {
        this.param9 = address;
    }

    public void setWeChat(String weChat) {
        this.param10 = weChat;
    }

    public void setEmail(String email) {
        this.param11 = email;
    }

    public void setRemark(String remark) {
        // Fields keep their values between posts, so reusing one FormParams for another request
        // sends the earlier values too unless each is set back to null or empty.
        this.param12 = remark;
    }
}
