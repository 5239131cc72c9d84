package com.dalbelia.crypto;

/** 解码结果与解密明文。 */
public class CryptoResult {
    public String encoded = "";
    public String plain = "";
}
