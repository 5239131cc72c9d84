/*
 * Adds a static shortcut that encodes text through a throwaway instance, using the inherited UTF-8
 * conversion.
 */
package com.dalbelia.cipher;

/**
 * Base64 on a single line. The alphabet has no '#' or '@', so the output never contains the
 * "==##" and "==@@" separators that PayloadCodec and the mains split on.
 */
public class Base64Line extends Base64 {
    public static String encodeText(String s) {
        return new Base64Line().encodeString(s);
    }
}
