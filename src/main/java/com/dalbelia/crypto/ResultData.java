/*
 * Plain holder of three strings, each starting empty rather than null.
 */
package com.dalbelia.crypto;

/** 加密结果：编码后的用户名、以 ==## 拼接的密文与签名。 */
public class ResultData {
    public String username = "";
    public String signData = "";
    public String paramData = "";
}
