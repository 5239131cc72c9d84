package com.example.hhskj.hhs.utils;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class ValidateUtils {
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
