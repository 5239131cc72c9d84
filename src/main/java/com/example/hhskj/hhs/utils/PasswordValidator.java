/*
 * Accepts a password only when the whole text fits the visible ASCII range.
 */
package com.example.hhskj.hhs.utils;

/**
 * The characters a password may hold: visible ASCII letters, digits and symbols (no spaces, no
 * Chinese or full-width characters).
 */
public class PasswordValidator {

    public static boolean isValid(String password) {
        // The + makes an empty string invalid, and null is refused before any matching.
        return password != null && password.matches("[\\x21-\\x7e]+");
    }
}
