/*
 * Tests for text presence on any object through toString. A number or bean counts as non-empty
 * whenever its text has at least one character.
 */
package com.example.hhskj.hhs.timolib;

public class StringUtil {
    private static StringUtil instance;

    public static StringUtil getInstance() {
        if (instance == null) {
            instance = new StringUtil();
        }
        return instance;
    }

    public boolean isNotEmpty(Object value) {
        return value != null && value.toString().length() > 0;
    }
}
