/*
 * Exposes licence checking through a local Binder: a bound client casts the IBinder to AuthBinder
 * and calls authorize directly on its own thread. authorize tries the user licence file, then the
 * version file, then the date file, then the licence server, and stops at the first 0.
 */
package kernel.BusinessCard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.kernal.lisence.LciFileChecker;
import com.kernal.lisence.LicenseHelper;
import com.kernal.lisence.LicenseServer;
import com.kernal.lisence.LscFileChecker;

import java.io.File;

/** Bound in-process by BuCardBean to authorize before recognition. */
public class AuthService extends Service {

	/**
	 * One binder per service instance, returned for every bind.
	 */
	private final AuthBinder binder = new AuthBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class AuthBinder extends Binder {

		/**
		 * Runs the checks the request names: the user licence file, the version file ("assets" for
		 * the copied wtversion.lsc), the date file (a name under AndroidWT/BuCard/ or a path), and the
		 * serial number at the licence server. 0 as soon as one passes; otherwise the last failure
		 * code, or NO_LICENSE_FILE when the request names none.
		 */
		public int authorize(AuthRequest request) {
			String bucardDir = new LicenseHelper().getStoragePath() + "/AndroidWT/BuCard/";
			// The value returned when the request names no check.
			int code = LicenseHelper.NO_LICENSE_FILE;
			if (named(request.authFile)) {
				LciFileChecker checker = new LciFileChecker();
				code = LciFileChecker.isLciFile(request.authFile)
						? checker.checkLci(request.authFile, request.devCode, "12")
						: checker.checkRaw(request.authFile, request.devCode);
				if (code == 0) {
					return 0;
				}
			}
			if (named(request.versionFile)) {
				// "assets" is a keyword, not a path: it stands for wtversion.lsc in the BuCard
				// directory.
				String path = request.versionFile.equals("assets") ? bucardDir + "wtversion.lsc" : request.versionFile;
				code = new LscFileChecker().check(path, request.devCode, "12", "");
				if (code == 0) {
					return 0;
				}
			}
			if (named(request.dateFile)) {
				// A relative name is joined onto the BuCard directory, e.g. "date.lsc" gives
				// <root>/AndroidWT/BuCard/date.lsc; an absolute path is used as given.
				String path = new File(request.dateFile).isAbsolute() ? request.dateFile : bucardDir + request.dateFile;
				code = new LscFileChecker().check(path, request.devCode, "12", "");
				if (code == 0) {
					return 0;
				}
			}
			// Needs both sn and server; each check overwrites code, so a failure comes from the
			// last check run.
			if (named(request.sn) && named(request.server)) {
				code = new LicenseServer().activate(request.server, request.sn, request.devCode);
			}
			// E.g. a missing auth file (NO_LICENSE_FILE) followed by a present version file
			// (INVALID_LICENSE) returns INVALID_LICENSE.
			return code;
		}

		private boolean named(String value) {
			return value != null && !value.equals("");
		}
	}
}
