/*
 * Thin wrapper over java.util.Base64 using the standard alphabet with padding; the String methods
 * convert text through UTF-8 both ways, and decode throws IllegalArgumentException on characters
 * outside the alphabet.
 */
package com.dalbelia.cipher;

import java.nio.charset.StandardCharsets;

/** 标准 Base64；文本按 UTF-8 编码。 */
public class Base64 {
    public String encodeString(String s) {
        return encode(s.getBytes(StandardCharsets.UTF_8));
    }

    public String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public String decodeString(String s) {
        return new String(decode(s), StandardCharsets.UTF_8);
    }

    public byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
