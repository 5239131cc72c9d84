/*
 * Hashes text with MessageDigest, so the same password always gives the same 32-character text.
 * log is a plain wrapper around Log.d.
 */
package com.example.hhskj.hhs.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password as the app sends it: register and login must send the same text for one password.
 */
public class EncryptUtils {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masks each byte to 0-255 and prints it as two hex digits, so byte -1 gives ff
                // and 10 gives 0a. The 16 digest bytes make 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // The debug line of DistinguishActivity.
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
