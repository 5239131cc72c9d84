/*
 * Builds the path of a per-key record under external storage and reads its comma-separated fields
 * through LicenseHelper; the context is not kept. readLicense throws FileNotFoundException for a
 * missing or empty file and otherwise the GeneralSecurityException from decrypt, so no fields come
 * back.
 */
package com.kernal.lisence;

import android.content.Context;

/** The licence record kept under <external storage>/dalbelia/, the encrypted old_lsc text. */
public class LicenseStore {

	public LicenseStore(Context context) {
	}

	public String getLicensePath(String authKey) {
		// For key "abc" this gives <root>/dalbelia/bucardabc.lsc, with no separator between
		// "bucard" and the key.
		return new LicenseHelper().getStoragePath() + "/dalbelia/bucard" + authKey + ".lsc";
	}

	/** The record's fields: serial [1], authorisation [2], device [3], a second device at [7]..[9]. */
	public String[] readLicense(String path) throws Exception {
		String text = LicenseHelper.readLicenseFile(path);
		if (text == null) {
			throw new java.io.FileNotFoundException(path);
		}
		return new LicenseHelper().decrypt(text, "wtversion5_5").split(",");
	}
}
