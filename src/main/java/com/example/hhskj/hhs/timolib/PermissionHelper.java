/*
 * Checks each camera permission and requests only those not yet granted, under the request code
 * REQUEST_CAMERA_PERMISSIONS. It returns whether the caller can go on right away. When it returns
 * false, the answer arrives later in the activity's onRequestPermissionsResult with that code.
 */
package com.example.hhskj.hhs.timolib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and storage permissions that are not granted yet.
 */
public class PermissionHelper {
    public static final int REQUEST_CAMERA_PERMISSIONS = 1001;
    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /** True when every one is granted already. */
    public boolean requestCameraPermissions(Activity activity) {
        // Requests only the missing permissions, so the system never asks again for one already
        // granted. When all are granted, no request is made and true is returned at once.
        List<String> missing = new ArrayList<>();
        for (String permission : CAMERA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CAMERA_PERMISSIONS);
        }
        return missing.isEmpty();
    }
}
