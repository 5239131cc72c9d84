/*
 * Holds a decoded user name and a decrypted plaintext, both empty until a decrypt method fills
 * them.
 */
package com.dalbelia.crypto;

/** 解码后的用户名与解密明文。 */
public class CryptoResult {
    public String username = "";
    public String plain = "";
}
