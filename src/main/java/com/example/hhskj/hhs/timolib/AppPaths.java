/*
 * Computes the folder paths once, when the class is first loaded, from the external storage
 * directory at that moment. The folders themselves are not created here.
 */
package com.example.hhskj.hhs.timolib;

import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.ColorInt;

import java.io.File;

/**
 * Folders on external storage and the toast colours of ToastUtils.
 */
public class AppPaths {
    /**
     * CACHE_DIR and imageDir are built from this root, so all three paths sit under one hhskj
     * folder.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hhskj";
    public static final String CACHE_DIR = ROOT_DIR + File.separator + "cache";
    public static final String imageDir = ROOT_DIR + File.separator + "image";

    /**
     * The colours are public and not final. Any caller can change them at run time, and the change
     * applies to every later toast.
     */
    @ColorInt public static int normalColor = Color.parseColor("#353A3E");
    @ColorInt public static int warningColor = Color.parseColor("#FFA900");
    @ColorInt public static int infoColor = Color.parseColor("#3F51B5");
    @ColorInt public static int successColor = Color.parseColor("#388E3C");
    @ColorInt public static int errorColor = Color.parseColor("#D50000");
    @ColorInt public static int textColor = Color.parseColor("#FFFFFF");
}
