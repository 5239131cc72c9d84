// Stand-in for checkauto.camera.com.util.PermissionsChecker of the camera SDK.
package checkauto.camera.com.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
	private final Activity activity;

	public PermissionsChecker(Activity activity) {
		this.activity = activity;
	}

	/** True when any of the permissions is not granted. */
	public boolean lacksPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
