/*
 * Returns the MD5 digest of the bytes, with a new MessageDigest on each call.
 */
package com.dalbelia.cipher;

import java.security.MessageDigest;

/** MD5 摘要（16 字节）。 */
public class MD5 {
    public byte[] digest(byte[] data) throws Exception {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
