/*
 * Asks for runtime permissions on behalf of a calling activity, then either opens CameraActivity
 * or simply finishes. start stores the caller and the camera options in static fields and launches
 * this activity with the permission list as an extra. onResume checks that list and requests
 * whatever is missing; proceed then runs either directly from onResume or from
 * onRequestPermissionsResult after a grant. On a refusal, a toast is shown and both this activity
 * and the caller are finished.
 */
package com.example.hhskj.hhs.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import checkauto.camera.com.CameraActivity;
import checkauto.camera.com.util.PermissionsChecker;

public class PermissionActivity extends Activity {

    public static final int PERMISSION_REQUEST_CODE = 0;
    public static final int PICK_REQUEST_CODE = 1;
    private static final int NO_RESULT_CODE = 0;

    private static final String PERMISSIONS_EXTRA = "com.dalbelia.permissiondemo";
    private static final String PACKAGE_PREFIX = "package:";

    private static int requestCode;
    /**
     * These values are static so that start can hand them to the instance it launches; a second
     * start call before proceed runs overwrites them.
     */
    private static String devCode;
    private static boolean autoCamera, openCamera;
    private static int resultCode;
    /**
     * Kept so that proceed and a refusal can finish the caller as well as this activity.
     */
    private static Activity callerActivity;

    private PermissionsChecker permissionChecker;
    private boolean checkPermissions, finishOnDecline = true;

    /**
     * The permissions array is put into the intent as an extra and read back on every check;
     * devCode and autoCamera are both stored statically and also placed in the intent.
     */
    public static void start(Activity activity, int requestCode, String devCode, boolean autoCamera, boolean openCamera, String... permissions) {
        PermissionActivity.devCode = devCode;
        PermissionActivity.autoCamera = autoCamera;
        PermissionActivity.openCamera = openCamera;
        callerActivity = activity;
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(PERMISSIONS_EXTRA, permissions);
        intent.putExtra("devcode", devCode);
        intent.putExtra("autocamera", autoCamera);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by the name "permission_layout" in this app's package; if no
        // such layout exists, the id is 0.
        int layoutId = getResources().getIdentifier("permission_layout", "layout", getPackageName());
        setContentView(layoutId);

        Intent intent = getIntent();
        // Rejects launches that did not go through start, since only start sets the permission
        // extra and the static state that proceed needs.
        if (intent == null || !intent.hasExtra(PERMISSIONS_EXTRA)) {
            throw new RuntimeException("当前Activity需要使用静态的StartActivityForResult方法启动");
        }

        permissionChecker = new PermissionsChecker(this);
        checkPermissions = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When checkPermissions is false, the check is skipped this one time and the flag is reset
        // to true for the next resume.
        if (checkPermissions) {
            String[] permissions = getRequiredPermissions();
            if (permissionChecker.lacksPermissions(permissions)) {
                requestRuntimePermissions(permissions);
            } else {
                proceed();
            }
        } else {
            checkPermissions = true;
        }
    }

    private void proceed() {
        // NO_RESULT_CODE is 0, the same value as Activity.RESULT_CANCELED, so the caller receives
        // a cancelled result.
        setResult(NO_RESULT_CODE);
        if (openCamera) {
            Intent intent2 = new Intent(this, CameraActivity.class);
            intent2.putExtra("devcode", devCode);
            intent2.putExtra("flag", autoCamera);
            // Both the caller and this activity are finished before CameraActivity starts; devCode
            // is passed as "devcode" and autoCamera as "flag".
            callerActivity.finish();
            finish();
            startActivity(intent2);
        } else {
            // finishOnDecline starts out true, so without openCamera the activity simply finishes
            // with the result set above.
            if (finishOnDecline) {
                finish();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(intent, "Select Picture");
            finish();
            callerActivity.startActivityForResult(wrapperIntent, 9);
        }
    }

    private void requestRuntimePermissions(String... permissions) {
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    private String[] getRequiredPermissions() {
        return getIntent().getStringArrayExtra(PERMISSIONS_EXTRA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only for this activity's request code with no denied entry; any other case sets
        // checkPermissions false and closes both activities.
        if (requestCode == PERMISSION_REQUEST_CODE && allGranted(grantResults)) {
            checkPermissions = true;
            proceed();
        } else {
            checkPermissions = false;
            Toast.makeText(this, "您禁止了此权限！请选择允许", Toast.LENGTH_SHORT).show();
            finish();
            callerActivity.finish();
        }
    }

    private boolean allGranted(int[] grantResults) {
        // An empty array counts as all granted.
        for (int result : grantResults) {
            // Only PERMISSION_DENIED counts as a refusal; every other value is treated as granted.
            if (result != PackageManager.PERMISSION_DENIED) continue;
            return false;
        }
        return true;
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(PACKAGE_PREFIX + getPackageName()));
        startActivity(intent);
    }
}
