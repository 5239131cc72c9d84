/*
 * Delegates to LicenseHelper.checkLicenseFile on lscPath alone; the code, key and extra arguments
 * are not read.
 */
package com.kernal.lisence;

/** Checks a version licence file (*.lsc). */
public class LscFileChecker {

	public int check(String lscPath, String licenseCode, String authKey, String extra) {
		return LicenseHelper.checkLicenseFile(lscPath);
	}
}
