/*
 * Holds the three ==##-separated segments, in order, as parseThree fills them.
 */
package com.dalbelia.crypto;

/** 以 ==## 分隔的三段数据。 */
public class PayloadParts {
    public String first = "";
    public String second = "";
    public String third = "";
}
