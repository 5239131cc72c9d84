// Stand-in for checkauto.camera.com.util.c of the camera SDK (obfuscated name): the permission checker under its short names.
package checkauto.camera.com.util;

import android.app.Activity;

public class c extends PermissionsChecker {

	public c(Activity activity) {
		super(activity);
	}

	/** True when any of the permissions is not granted. */
	public boolean a(String[] permissions) {
		return lacksPermissions(permissions);
	}
}
