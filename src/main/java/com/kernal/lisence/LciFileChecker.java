/*
 * Both checks reduce to LicenseHelper.checkLicenseFile on the path; the code and key arguments are
 * not read.
 */
package com.kernal.lisence;

/** Checks a user licence file, either an *.lci file or a raw serial-number file. */
public class LciFileChecker {

	public static boolean isLciFile(String path) {
		// Case-insensitive suffix test, so "A.LCI" counts; a null path throws.
		return path.toLowerCase().endsWith(".lci");
	}

	public int checkLci(String path, String licenseCode, String authKey) {
		return LicenseHelper.checkLicenseFile(path);
	}

	public int checkRaw(String path, String licenseCode) {
		return LicenseHelper.checkLicenseFile(path);
	}
}
