/*
 * Static format checks on the account screens' inputs; each returns false for null, and
 * String.matches and Matcher.matches require the whole text to fit, not just a part of it.
 */
package com.example.hhskj.hhs.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account screens.
 */
public class ValidateUtils {
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The image captcha: 4 letters or digits. */
    public static boolean isValidImageCode(String code) {
        return code != null && code.matches("[A-Za-z0-9]{4}");
    }

    /** 6 to 20 characters. */
    public static boolean isValidPassword(String password) {
        // Counts UTF-16 units and allows any character, so "abc123" (6) passes and "abc12" (5)
        // fails.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** The SMS code: 4 to 6 digits. */
    public static boolean isValidSmsCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }
}
