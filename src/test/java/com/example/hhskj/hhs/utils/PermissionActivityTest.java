/*
 * Checks PermissionActivity's round trip for the camera permission: start() launches it from a
 * plain caller activity, it asks for CAMERA, and the grant result decides between opening
 * CameraActivity with the same devcode and showing a denial toast. In both cases the permission
 * screen and its caller finish.
 */
package com.example.hhskj.hhs.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import checkauto.camera.com.CameraActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

	private Activity caller;

	private PermissionActivity askFor(boolean openCamera, int grant) {
		caller = Robolectric.setupActivity(Activity.class);
		// The devcode string is passed through unchanged to CameraActivity's extra; only the
		// openCamera flag differs between the two tests.
		PermissionActivity.start(caller, 0, "5Y2O5OWN6KEG56E", true, openCamera, Manifest.permission.CAMERA);
		PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);
		// The answer reuses the request's own code and permission list, so the activity can match
		// it to the request it made.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant});
		assertTrue(activity.isFinishing());
		assertTrue(caller.isFinishing());
		return activity;
	}

	@Test
	public void grantedPermissionsOpenTheCamera() {
		Intent camera = shadowOf(askFor(true, PackageManager.PERMISSION_GRANTED)).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals("5Y2O5OWN6KEG56E", camera.getStringExtra("devcode"));
	}

	@Test
	public void aDenialClosesBothScreens() {
		askFor(false, PackageManager.PERMISSION_DENIED);
		assertEquals("您禁止了此权限！请选择允许", ShadowToast.getTextOfLatestToast());
	}
}
