/*
 * Wraps the JCE AES cipher around a key that is fixed once per instance: the constructor draws 16
 * characters with SecureRandom, and every encrypt or decrypt builds a fresh Cipher from that key.
 * One instance can therefore decrypt what it encrypted.
 */
package com.dalbelia.cipher;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding under a fresh random key. The key is kept as 16 ASCII letters and
 * digits, so it survives getBytes() and new String() in any default charset.
 */
public class AESofC {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public String key;

    public AESofC() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        key = sb.toString();
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(data);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // getBytes gives one byte per ASCII character, so 16 bytes, the AES-128 length; a key of
        // any other length would make init throw.
        c.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
        return c;
    }
}
