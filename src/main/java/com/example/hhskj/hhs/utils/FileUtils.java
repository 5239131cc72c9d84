package com.example.hhskj.hhs.utils;

import android.media.MediaScannerConnection;

import com.example.hhskj.hhs.application.App;

/**
 * File helpers.
 */
public class FileUtils {

    /** Tells the media store about a picture written or changed at path. */
    public static void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(App.getInstance(), new String[]{path}, null, null);
    }
}
