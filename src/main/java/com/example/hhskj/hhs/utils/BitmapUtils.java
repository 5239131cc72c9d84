/*
 * Decodes base64 text to bytes and then to a full-size Bitmap, with no scaling.
 */
package com.example.hhskj.hhs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmaps from the base64 images the server sends.
 */
public class BitmapUtils {

    /** The decoded image, or null when the text is no image. */
    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on invalid base64. Only the image-decoding
        // step returns null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
